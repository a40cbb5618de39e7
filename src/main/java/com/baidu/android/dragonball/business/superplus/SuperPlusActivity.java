/*
 * Runs the compose screen for a new feed post. The user writes up to 140 characters of text, may
 * pick and crop one picture, tick up to four multi-choice tags and one of three pay tags, choose a
 * place, and see the visibility setting. The draft is kept in the FeedDataManager singleton, which
 * onCreate empties first. Send checks the text, shows a progress dialog and disables the send
 * button. If there is a picture, the bitmap is uploaded through CloudFileManager first, and
 * submitFeed runs only if the upload succeeds. submitFeed copies the form into the manager and
 * calls createFeed, whose feedListener either clears the draft and opens the main screen's feed
 * tab, or re-enables sending.
 */
package com.baidu.android.dragonball.business.superplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.net.CloudFileManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.CreateFeedResponse;
import com.baidu.android.sdk.log.LogUtil;
import com.baidu.android.sdk.tools.ImagePickUtil;
import com.baidu.android.sdk.tools.ImageTool;

import java.io.InputStream;

public class SuperPlusActivity extends BaseActivity {

    private static final String TAG = "SuperPlusActivity";

    /**
     * Opens the compose screen with the given text in the "description" extra, which onCreate puts
     * into the editor with the cursor at its end; a null description leaves the editor empty.
     */
    public static void start(Context context, String description) {
        Intent intent = new Intent(context, SuperPlusActivity.class);
        intent.putExtra("description", description);
        context.startActivity(intent);
    }

    /**
     * Last place chosen on the location screen; null until the first pick, and passed back to that
     * screen on each later click.
     */
    PoiResponseBo poi;
    TextView locationText;

    ImageView pictureView;
    EditText descriptionEdit;
    private CheckBox tag1CheckBox;
    private CheckBox tag2CheckBox;
    private CheckBox tag3CheckBox;
    private CheckBox tag4CheckBox;
    RadioGroup tagRadioGroup;
    private RadioButton tag5RadioButton;
    private RadioButton tag6RadioButton;
    private RadioButton tag7RadioButton;

    ProgressDialog progressDialog;
    FeedDataManager feedDataManager;
    Resources resources;

    /**
     * One slot per multi-choice checkbox (index 0 is tag1 through index 3 is tag4), holding that
     * tag's label while checked and null while unchecked.
     */
    String[] tagValues = new String[4];
    /**
     * Label of the chosen pay tag, or null when none is selected; it is set together with
     * selectedTag.
     */
    String payTagValue = null;
    /**
     * URL from the last successful picture upload in this activity; submitFeed sends it as the
     * picture's origin URL.
     */
    String uploadedUrl = null;
    private String description = null;

    InputMethodManager imm;
    /**
     * Number of the chosen pay radio button (5, 6 or 7), or 0 when none is selected; submitFeed
     * passes it to addTextTag alongside payTagValue.
     */
    int selectedTag = 0;

    private View locationLayout;
    private View permissionLayoutClickable;
    private TextView permissionTypeText;
    private View permissionLayout;
    private TextView permissionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.superplus);

        feedDataManager = FeedDataManager.getInstance();
        // The manager is shared, so it is emptied before anything else reads it; otherwise a
        // picture, tags or permission left by an earlier draft would show up in this one.
        feedDataManager.clearAll();

        Intent intent = getIntent();
        if (intent != null) {
            description = intent.getStringExtra("description");
        }

        descriptionEdit = (EditText) findViewById(R.id.description);

        if (description != null) {
            descriptionEdit.setText(description);
            descriptionEdit.setSelection(description.length());
        }

        // The filter caps the text at 140 characters; descriptionWatcher shows a toast once the
        // text reaches this cap.
        descriptionEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(140)
        });

        descriptionEdit.addTextChangedListener(descriptionWatcher);

        pictureView = (ImageView) findViewById(R.id.picture);
        pictureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // imm and resources are only assigned at the end of onCreate; these listeners can
                // read them because they run on user events after onCreate has returned.
                imm.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);

                // With no picture yet, tapping starts the pick flow whose result comes back
                // through onActivityResult; once there is a picture, tapping opens tag editing
                // instead, with argument 1 (the post-crop path uses 0).
                if (feedDataManager.getFirstPicture() == null) {
                    ImagePickUtil.reset();
                    ImagePickUtil.pickImage(SuperPlusActivity.this, pictureView);
                } else {
                    FeedPictureTagEditActivity.start(SuperPlusActivity.this, 1);
                }

            }
        });

        tag1CheckBox = (CheckBox) findViewById(R.id.tag1);
        tag2CheckBox = (CheckBox) findViewById(R.id.tag2);
        tag3CheckBox = (CheckBox) findViewById(R.id.tag3);
        tag4CheckBox = (CheckBox) findViewById(R.id.tag4);

        tag1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogTool.logDebug(TAG, "onCheckedChanged");
                if (isChecked) {
                    // Each checkbox only writes its own slot, so the four tags can be combined
                    // freely, e.g. checking tag1 and tag3 gives [tag1 label, null, tag3 label,
                    // null].
                    tagValues[0] = resources.getString(R.string.feed_guide_tag1);
                } else {
                    tagValues[0] = null;
                }
            }
        });
        tag2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogTool.logDebug(TAG, "onCheckedChanged");
                if (isChecked) {
                    tagValues[1] = resources.getString(R.string.feed_guide_tag2);
                } else {
                    tagValues[1] = null;
                }
            }
        });
        tag3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogTool.logDebug(TAG, "onCheckedChanged");
                if (isChecked) {
                    tagValues[2] = resources.getString(R.string.feed_guide_tag3);
                } else {
                    tagValues[2] = null;
                }
            }
        });
        tag4CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogTool.logDebug(TAG, "onCheckedChanged");
                if (isChecked) {
                    tagValues[3] = resources.getString(R.string.feed_guide_tag4);
                } else {
                    tagValues[3] = null;
                }
            }
        });

        tagRadioGroup = (RadioGroup) findViewById(R.id.tag_group);

        tag5RadioButton = (RadioButton) findViewById(R.id.tag5);
        tag6RadioButton = (RadioButton) findViewById(R.id.tag6);
        tag7RadioButton = (RadioButton) findViewById(R.id.tag7);

        // Clicking the already selected pay tag again unselects it
        tag5RadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectedTag, not the radio's checked state, decides toggling: clicking 5 from 0
                // sets 5; clicking 5 again clears the group and resets selectedTag to 0 and
                // payTagValue to null; clicking 6 while 5 is set just switches to 6.
                if (selectedTag == 5) {
                    tagRadioGroup.clearCheck();
                    selectedTag = 0;
                    payTagValue = null;
                } else {
                    selectedTag = 5;
                    payTagValue = resources.getString(R.string.feed_guide_tag5);
                }
            }
        });

        tag6RadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedTag == 6) {
                    tagRadioGroup.clearCheck();
                    selectedTag = 0;
                    payTagValue = null;
                } else {
                    selectedTag = 6;
                    payTagValue = resources.getString(R.string.feed_guide_tag6);
                }
            }
        });

        tag7RadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedTag == 7) {
                    tagRadioGroup.clearCheck();
                    selectedTag = 0;
                    payTagValue = null;
                } else {
                    selectedTag = 7;
                    payTagValue = resources.getString(R.string.feed_guide_tag7);
                }
            }
        });

        locationLayout = findViewById(R.id.location_layout);
        permissionLayoutClickable = findViewById(R.id.permission_clickable);

        permissionLayout = findViewById(R.id.permission_layout);
        locationText = (TextView) findViewById(R.id.location_text);

        permissionText = (TextView) findViewById(R.id.permission_text);
        permissionTypeText = (TextView) findViewById(R.id.permission_type);

        locationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTool.logDebug(TAG, "onClick");

                // getType returns 1 to the location screen, and onCustomSelected does nothing, so
                // only a chosen POI changes this form.
                BusinessLocationActivity.start(SuperPlusActivity.this, poi, new BusinessMapController.OnPoiSelectedListener() {

                    @Override
                    public final void onCustomSelected(String customName, String searchKey, Location location) {

                    }

                    @Override
                    public int getType() {
                        return 1;
                    }

                    @Override
                    public final void onPoiSelected(PoiResponseBo poi) {
                        // A chosen POI updates three things: the stored poi, the location label,
                        // and the ref id in the manager. A null selection leaves the previous
                        // place in place.
                        if (poi != null) {
                            SuperPlusActivity.this.poi = poi;
                            LogTool.logDebug(TAG, "onSelected : " + poi.getTitle());
                            locationText.setText(poi.getTitle());
                            feedDataManager.setRefId(poi.getId());
                        } else {
                            LogTool.logDebug(TAG, "poi is null");
                        }
                    }
                });

            }
        });
        permissionLayoutClickable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SuperPlusActivity.this, FeedPermissionActivity.class);
                startActivity(intent);
            }
        });

        resources = getResources();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String permissionString = null;
        // Read on every resume, so changes made to the shared manager while another screen was on
        // top are shown here. Types 1 and 2 show only a label; types 3 and 4 also show the contact
        // name list. Any other value leaves these views unchanged.
        int permissionValue = feedDataManager.getPermissionType();
        LogTool.logDebug(TAG, "onResume permissionType :" + permissionValue);
        switch (permissionValue) {
            case 1:
                permissionString = resources.getString(R.string.feed_permission_anyone);
                permissionTypeText.setText(permissionString);
                permissionLayout.setVisibility(View.GONE);
                break;
            case 2:
                permissionString = resources.getString(R.string.feed_permisstion_all);
                permissionTypeText.setText(permissionString);
                permissionLayout.setVisibility(View.GONE);
                break;
            case 3:
                permissionString = resources.getString(R.string.feed_permisstion_include);
                permissionTypeText.setText(permissionString);
                permissionString = feedDataManager.getContactNames();
                permissionLayout.setVisibility(View.VISIBLE);
                permissionText.setText(permissionString);
                break;
            case 4:
                permissionString = resources.getString(R.string.feed_permisstion_exclusive);
                permissionTypeText.setText(permissionString);
                permissionString = feedDataManager.getContactNames();
                permissionLayout.setVisibility(View.VISIBLE);
                permissionText.setText(permissionString);
                break;
        }

        // When the manager holds no bitmap, for example after clearAll, the picture slot goes back
        // to the add-picture placeholder.
        if (feedDataManager.getBitmap() == null) {
            pictureView.setImageDrawable(resources.getDrawable(R.drawable.feed_pictrue_add_bg));
        }
    }

    private TextWatcher descriptionWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any exception raised while checking the length is printed and ignored, so typing is
            // never interrupted.
            try {
                String description = descriptionEdit.getText().toString();
                if (description != null && description.length() >= 140) {
                    ToastTip.showToast(SuperPlusActivity.this, R.string.feed_description_max_length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String msg = "onActivityResult resultCode= " + resultCode + "; requestCode = " + requestCode;
        LogUtil.logStart();

        // Only RESULT_OK results are handled. Request codes 1 and 3 pass an image URI to
        // cropImage: code 1 passes the camera URI, and code 3 passes the returned data URI, or
        // null. Code 2 carries the crop result.
        if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ImagePickUtil.cropImage(SuperPlusActivity.this, ImagePickUtil.getCameraImageUri());
                    break;
                case 2:
                    if (data != null) {
                        LogTool.logDebug(TAG, "data != null");
                        // The cropped bitmap is read through the application context instead of
                        // data. A null bitmap leaves the picture and manager unchanged; otherwise
                        // the bitmap is stored, shown, and tag editing opens.
                        Bitmap bitmap = ImagePickUtil.getCroppedBitmap(DragonBallApplication.getAppContext());

                        if (bitmap != null) {
                            feedDataManager.addPicture(bitmap);
                            pictureView.setImageBitmap(bitmap);
                            FeedPictureTagEditActivity.start(this, 0);
                        }
                    }
                    break;

                case 3:
                    ImagePickUtil.cropImage(SuperPlusActivity.this, data == null ? null : data.getData());
                    break;
            }
        }
    }

    @Override
    public final void initTitleBar() {
        setTitleText(getResources().getString(R.string.menu_title_superplus_publish));
        setLeftButtonText(getResources().getString(R.string.cancel));
        setRightButtonText(getResources().getString(R.string.menu_title_superplus_send));
        setRightButtonEnabled(true);
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        super.onTitlebarLeftButtonClick(view);
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View view) {
        super.onTitleBarRightButtonClick(view);
        LogTool.logDebug(TAG, "onTitleBarRightButtonClick");
        String feedDescription = descriptionEdit.getText().toString();

        // A blank description, including one made only of spaces, stops sending before any dialog
        // or upload starts.
        if (feedDescription == null || TextUtils.isEmpty(feedDescription.trim())) {
            LogTool.logDebug(TAG, "feedDescription is null");
            ToastTip.showToast(SuperPlusActivity.this, R.string.feed_must_write_description);
            return;
        }

        String string = getResources().getString(R.string.feed_publishing);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setMessage(string);
        progressDialog.show();
        // The send button stays disabled until the upload or the create request fails, so repeated
        // taps cannot start a second upload or feed while one is in progress.
        setRightButtonEnabled(false);

        Bitmap bitmap = feedDataManager.getBitmap();

        if (bitmap != null) {
            if (bitmap != null) {
                InputStream fis = ImageTool.bitmapToInputStream(bitmap);

                CloudFileManager c = CloudFileManager.getInstance();

                // submitFeed runs only after a successful upload, so the URL is already stored in
                // uploadedUrl when submitFeed reads it. A failed upload sends nothing, re-enables
                // the button and dismisses the dialog.
                c.uploadFile(fis, new CloudFileManager.OnPutFinishListener() {

                    @Override
                    public final void onFinish(boolean isSuccess, String url) {
                        LogTool.logDebug(TAG, "onFinish url = " + url + "; isSuccess=" + isSuccess);
                        if (isSuccess) {
                            uploadedUrl = url;
                            submitFeed();
                        } else {
                            setRightButtonEnabled(true);
                            ToastTip.showToast(SuperPlusActivity.this, R.string.feed_pic_upload_failed);
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }
                });
            }
        } else {
            submitFeed();
        }
    }

    /**
     * Succeeds only when the status code is 0 and the response is a CreateFeedResponse. Success
     * clears the draft, notifies publish listeners, opens the main screen on the "feed" tab and
     * closes this screen. Any other outcome re-enables sending so the user can retry.
     */
    private NewApiManager.ApiListener<Object, DBHttpResponse> feedListener = new NewApiManager.ApiListener<Object, DBHttpResponse>() {

        @Override
        public final boolean onResponse(Object object, NewApiManager.ErrorStatus status, Object value1,
                DBHttpResponse response) {
            if (status.getCode() == 0 && response instanceof CreateFeedResponse) {
                CreateFeedResponse feedResponse = (CreateFeedResponse) response;
                LogTool.logDebug(TAG, "feedResponse id = " + feedResponse.getFeedId());
                feedDataManager.clearAll();
                if (progressDialog != null) progressDialog.dismiss();
                FeedDataManager.notifyPublishListeners();
                MainActivity.startWithFragment(SuperPlusActivity.this, "feed");
                finish();
                ToastTip.showToast(SuperPlusActivity.this, R.string.feed_publish_success);
            } else {
                setRightButtonEnabled(true);
                if (progressDialog != null) progressDialog.dismiss();
            }
            return false;
        }
    };

    /**
     * Copies the form into the manager and sends the feed. Text, type, picture URL and tags are all
     * written before createFeed reads them.
     */
    final void submitFeed() {
        String feedDescription = descriptionEdit.getText().toString();
        if (feedDescription != null && !TextUtils.isEmpty(feedDescription.trim())) {
            // The text is trimmed before it is stored, so "  hi  " is sent as "hi".
            feedDataManager.setFeedText(feedDescription.trim());
        }

        feedDataManager.resetFeedType();

        if (uploadedUrl != null) {
            feedDataManager.setPictureOriginUrl(uploadedUrl);
        }
        // Tags are cleared and then rebuilt from the current selections on every submit, so a
        // retry after a failed send starts from what this screen shows now.
        feedDataManager.clearTags();

        if (tagValues != null) {
            // The whole four-slot array is handed over, null slots included.
            feedDataManager.addMultiChoiceTag(tagValues);
        }

        if (payTagValue != null) {
            LogTool.logDebug(TAG, "addPayFeedTag payTagValue = " + payTagValue);
            feedDataManager.addTextTag(selectedTag, payTagValue);
        }

        feedDataManager.createFeed(feedListener);
    }

}
