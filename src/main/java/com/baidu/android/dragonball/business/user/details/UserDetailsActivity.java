package com.baidu.android.dragonball.business.user.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.view.widgets.InformationLayout;
import com.baidu.android.sdk.tools.ImagePickUtil;

/**
 * The Activity for user details and edit.
 * 
 */
public class UserDetailsActivity extends BaseActivity { 
    /** The title resource ID. */
    private int titleResId = R.string.menu_user_center;
    
    /**
     * Filled by ButterKnife.inject in onCreate from R.id.main_layout. It must be set before the
     * controller is built, because the controller binds its own views from it.
     */
    View rootView;

    /** The controller which do the actual job. */
    private UserDetailsController controller;
    
    /** The contact id of current contact in the layout. */
    private long userId;
    
    /**
     * Start me.
     * 
     * @param context The context to start from.
     * @param userId The userId(or contactId) of user.
     */
    public static void start(Context context, long userId)
    {
        // The "userid" extra key must match the key read with getLongExtra in onCreate.
        Intent intent = new Intent();
        intent.setClass(context, UserDetailsActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_details_activity);
        ButterKnife.inject(this);

        // Created after ButterKnife.inject so that rootView is already bound.
        controller = new UserDetailsController(this, rootView);
        controller.setFinishListener(new Runnable() {
            @Override
            public void run() {
                UserDetailsActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // -1 is the fallback when the extra is absent. The controller and the title bar both
            // treat it as the logged-in user's own profile.
            userId = intent.getLongExtra("userid", -1);
            controller.loadContact(userId);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // clear temporary image in cache.
        ImagePickUtil.clearTempImage();
    }

    @Override
    public final void initTitleBar() {
        setLeftButtonIcon(R.drawable.back_btn);
        setTitle(titleResId);

        int rightResId = R.string.edit;
        // controller must already exist when this runs, since its state picks the button label.
        if (controller.getState() == InformationLayout.InformationState.EDIT) {
            rightResId = R.string.edit_finished;
        }

        // The right button is shown only for the user's own profile: -1, or the logged-in userid.
        // This is the same test that loadContact uses.
        if (userId == -1 || userId == LoginManager.INSTANCE.getUserInfo().userid) {
            setRightButtonText(rightResId);
        }
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);

        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);

        // Same own-profile guard as in initTitleBar, so a contact's profile is never toggled from
        // the title bar.
        if (userId == -1 || userId == LoginManager.INSTANCE.getUserInfo().userid) {
            controller.toggleEditMode(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Forwards results so the controller can handle its image request codes 1 to 3.
        controller.handleActivityResult(requestCode, resultCode, data);
    }

}
