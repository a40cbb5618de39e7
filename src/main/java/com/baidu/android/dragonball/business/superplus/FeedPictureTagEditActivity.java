/*
 * Edits the tags placed on the draft picture, using FeedDataManager's tag view list and original
 * bitmap. Every way out goes through finish, which first copies the tags into the draft's first
 * picture. The help button is shown only when the activity was started with a non-zero view_type.
 * Confirming its dialog drops the draft's picture data before closing.
 */
package com.baidu.android.dragonball.business.superplus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.superplus.view.PictureTagEditView;

/**
 * 修改图片的标签
 */
public class FeedPictureTagEditActivity extends BaseActivity {

    FeedDataManager feedManager;

    private PictureTagEditView tagEditView;

    private ImageView helpButton;

    private TextView cancelButton;

    private int viewType;

    /**
     * from is stored as "view_type"; a value of 0 hides the help button.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, FeedPictureTagEditActivity.class);
        intent.putExtra("view_type", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTool.logDebug("FeedPictureTagEditActivity", "onCreate");
        setContentView(R.layout.activity_feed_tag_edit);
        feedManager = FeedDataManager.getInstance();
        tagEditView = (PictureTagEditView) findViewById(R.id.tag_view);
        // Hands the view the manager's own tag view list object rather than a copy made here,
        // together with the stored bitmap.
        tagEditView.setPictureData(feedManager.getTagViewData(), 1, feedManager.getBitmap());

        helpButton = (ImageView) findViewById(R.id.help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                        FeedPictureTagEditActivity.this);
                builder.setTitleRes(R.string.feed_edit_tips);
                builder.setNegativeButtonRes(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogTool.logDebug("FeedPictureTagEditActivity", "onClick cancel");
                            }
                        });
                builder.setPositiveButtonRes(R.string.feed_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // reset clears the pictures and tag views. finish then runs
                                // syncPictureTags, which finds no picture and does nothing.
                                feedManager.reset();
                                finish();
                            }
                        });
                builder.getDialog().show();
            }
        });
        // The view with the save id is used as a cancel button and starts hidden; if it is shown,
        // it just finishes.
        cancelButton = (TextView) findViewById(R.id.save);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent data = getIntent();
        if (data != null) {
            viewType = data.getIntExtra("view_type", 0);
        }
        // With no intent or no extra, viewType stays 0 and help is INVISIBLE, which keeps its
        // space in the layout.
        if (viewType != 0) {
            helpButton.setVisibility(View.VISIBLE);
        } else {
            helpButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTool.logDebug("FeedPictureTagEditActivity",
                "onActivityResult resultCode= " + resultCode + "; requestCode = " + requestCode);
    }

    @Override
    public final void initTitleBar() {
        LogTool.logDebug("FeedPictureTagEditActivity", "onTitleAttach");
        setTitleText(getResources().getString(R.string.feed_position_tag));
        setRightButtonIcon(R.drawable.send);
        setLeftButtonText(getResources().getString(R.string.feed_cancel));
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        super.onTitlebarLeftButtonClick(view);
        // Cancel still goes through finish, so the tags are synced even here.
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View view) {
        super.onTitleBarRightButtonClick(view);
        LogTool.logDebug("FeedPictureTagEditActivity", "onTitleBarRightButtonClick");
        // Send does no more than finish; the tag sync in finish is the step that saves the edits.
        finish();
    }

    @Override
    public void finish() {
        // The sync runs before super.finish, so every exit leaves the first picture matching the
        // edited tags.
        feedManager.syncPictureTags();
        super.finish();
    }

}
