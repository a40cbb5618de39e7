package com.baidu.android.dragonball.business.user.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.business.user.center.PersonalCenterDataManager;
import com.baidu.android.dragonball.business.user.center.PersonalCenterFragment;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.menu.MenuFragment;
import com.baidu.android.dragonball.net.CloudFileManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.DeleteContactRequest;
import com.baidu.android.dragonball.net.bean.GetContactProfileRequest;
import com.baidu.android.dragonball.net.bean.GetContactProfileResponse;
import com.baidu.android.dragonball.net.bean.UpdateContactProfileRequest;
import com.baidu.android.dragonball.net.bean.UpdateUserInfoRequest;
import com.baidu.android.dragonball.view.widgets.InformationLayout;
import com.baidu.android.dragonball.view.widgets.InformationLayout.InformationState;
import com.baidu.android.dragonball.view.widgets.InformationTextView;
import com.baidu.android.sdk.tools.ImagePickUtil;
import com.baidu.android.sdk.tools.ImageTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The controller for the user details and profile edit.
 * This is an UI controller provided for the hosting activity or fragment.
 * 
 */
public class UserDetailsController {
    /** The activity context for UI operations. */
    private Activity activity;
    
    /**
     * Set from the loaded contact or after a successful avatar upload. If it is empty, the
     * enlarged-avatar dialog shows the default icon.
     */
    private String avatarUrl;

    /** The name text view. */
    InformationTextView nameView;

    /** The note text view. */
    InformationTextView noteView;

    /** The constellation text view. */
    InformationTextView constellationView;

    /** The sex text view. */
    InformationTextView sexView;

    /** The phone text view. */
    InformationTextView phoneView;

    /** The signature text view. */
    InformationTextView signatureView;
    
    /** The main information view. */
    InformationLayout informationLayout;
    
    /** The delete button. */
    TextView deleteButton;
    
    /** The user head icon. */
    ImageView userHeadIcon;
    
    /** The user head edit icon. */
    ImageView userHeadEditIcon;

    /** If this is the profile of current user(me). */
    private boolean isSelf = false;

    /** The current state. */
    private InformationState state = InformationState.LOAD;

    /** The listener to inform the caller that this contact is deleted. */
    private Runnable finishListener;
    
    /** The avatar(head icon) dialog. */
    private CustomAlertDialog avatarDialog = null;

    /** Whether the avatar been changed. */
    private boolean avatarChanged = false;

    /** The contact id of current contact in the layout. */
    private long contactId;

    /** The http listener. */
    private HttpListener httpListener = new HttpListener();

    /**
     * Default constructor.
     * @param activity The hosting activity of this controller.
     * @param view The root inflated view for the hosting activity to generate various Views.
     */
    public UserDetailsController(Activity activity, View view) {
        this.activity = activity;

        // do the view mapping using ButterKnife.
        ButterKnife.inject(this, view);
    }

    /**
     * Set the listener to inform the caller that this contact is deleted from
     * our list.
     * 
     * @param finishListener The listener.
     */
    public final void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Load detailed information for the given contact and display on UI.
     * @param userId The contact ID to be loaded.
     */
    public final void loadContact(long userId) {
        // Request tags used with httpListener: 0 loads the profile, 1 updates own info, 2 updates
        // a contact note, 3 deletes a contact.
        setState(InformationState.LOAD);

        this.contactId = userId;

        // -1 or the logged-in id marks the own profile. contactId is replaced with the real
        // logged-in id so the load request never sends -1.
        if (userId == -1 || userId == LoginManager.INSTANCE.getUserInfo().userid) {
            // load user profile.
            isSelf = true;
            this.contactId = LoginManager.INSTANCE.getUserInfo().userid;
            deleteButton.setText(R.string.logout);

            // Check if this is my own contact. In this condition we do not
            // display note name for the user.
            noteView.setVisibility(View.GONE); 
            
            informationLayout.setCustomView(R.id.user_details_item_phone,
                    View.inflate(activity, R.layout.item_delimiter, null));
        } else {
            // We will always display edit button for contact profile.
            final ImageView actionView = (ImageView) View.inflate(activity,
                    R.layout.item_edit_delimiter, null);
            // For a contact, only the note is editable. Leaving edit mode calls saveProfile(null),
            // which takes the non-self branch and sends a tag 2 note update.
            actionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean editMode = false;
                    int editSrc = R.drawable.edit_btn_selector;
                    InformationState targetState = InformationState.NORMAL;

                    if (InformationState.NORMAL == state) {
                        targetState = InformationState.EDIT;
                        editSrc = R.drawable.edit_finish_btn_selector;
                        editMode = true;
                    } else {
                        // need to save the profile on server side.
                        saveProfile(null);
                    }

                    // Changes only the views chosen by applyState, unlike setState, which changes
                    // the whole layout.
                    applyState(targetState);
                    noteView.setSoftInputShown(editMode);

                    actionView.setImageResource(editSrc);
                }
            });

           informationLayout.setCustomView(R.id.user_details_item_note, actionView);
        }

        // Send the http request for user details loading.
        NewApiManager.getInstance().requestWithTag(Integer.valueOf(0), 
                GetContactProfileRequest.create(contactId), httpListener);
    }
    
    /**
     * Apply the specified state, all the views registered will be updated.
     * @param state The new state for the view.
     */
    public final void applyState(InformationState state) {
        this.state = state;
        // Limits the state change to the note row, so other fields stay read-only while a contact
        // note is edited.
        this.informationLayout.setStateForViews(state, new int[]{R.id.user_details_item_note});
    }
    
    /**
     * Update the view state.
     * @param state The new state for views.
     */
    public final void setState(InformationState state) {
        this.state = state;
        // Applies the state to every view in the layout.
        this.informationLayout.setInformationState(state);
    }
    
    /**
     * Http listener, handles all kinds of Http operations.
     */
    private class HttpListener extends NewApiManager.ApiListener {
        /** The call back to run after http request. */
        private Runnable callback;

        /**
         * Tags follow the numbering in loadContact. Every path returns false. Responses with a
         * non-zero error code are ignored, leaving the state unchanged.
         */
        @Override
        public final boolean onResponse(Object tag, NewApiManager.ErrorStatus error,
                Object response, Object originalResponse) {
            // Assumes originalResponse is always a DBHttpResponse. Tag 0 further assumes a
            // GetContactProfileResponse.
            DBHttpResponse httpResponse = (DBHttpResponse) originalResponse;

            if (error.getCode() == 0) {
                if (tag.equals(Integer.valueOf(0))) {
                    // handle user details loading.
                    setState(InformationState.NORMAL);

                    Contact userContact = ((GetContactProfileResponse) httpResponse).getContact();
                    if (userContact != null) {
                        // display the user head icon.
                        if (!TextUtils.isEmpty(userContact.avatarURL)) {
                            ImageLoader.getInstance().displayImage(userContact.avatarURL, 
                                    userHeadIcon);
                            avatarUrl = userContact.avatarURL;
                            avatarDialog = null;
                        }

                        nameView.setContent(userContact.nickname);
                        noteView.setContent(userContact.friendNoteName);
                        phoneView.setContent(userContact.phone);
                        signatureView.setContent(userContact.slogan);
                        // 0 means unset, and the selection is left as it is. Server values are
                        // 1-based and selection indexes are 0-based: constellation 3 becomes index
                        // 2. saveProfile adds the 1 back.
                        if (0 != userContact.constellation) {
                            constellationView.setSelectionIndex(userContact.constellation - 1);
                        }

                        // Same 1-based to 0-based mapping as constellation: sex 1 becomes index 0.
                        if (0 != userContact.sex) {
                            sexView.setSelectionIndex(userContact.sex - 1);
                        }
                    }
                } else if (tag.equals(Integer.valueOf(1))) {
                    // handle user information update.
                    setState(InformationState.NORMAL);
                    // The callback runs once and is then cleared, so a later tag 1 response
                    // without a new callback runs nothing.
                    if (callback != null) {
                        callback.run();
                        callback = null;
                    }
                } else {
                    // Tags 2 and 3 refresh the personal center. Unknown tags return early without
                    // notifying.
                    if (tag.equals(Integer.valueOf(2))) {
                        // handle user note update.
                        setState(InformationState.NORMAL);
                    } else if (tag.equals(Integer.valueOf(3))) {
                        // delete completed, inform the caller.
                        if (finishListener != null) {
                            finishListener.run();
                        }
                    } else {
                        return false;
                    }

                    // update UI.
                    PersonalCenterDataManager.getInstance().notifyListener(PersonalCenterFragment.TAG);
                }
            }

            return false;
        }

        /**
         * Set the callback.
         * @param event The callback for Http operations.
         * @return The http listener object to support partial chaining.
         */
        public final HttpListener setCallback(Runnable event) {
            // Returns this so it can be passed straight to request.
            this.callback = event;
            return this;
        }
    }

    /** 
     * Save user profile to server side.
     * @param avatarUrl The user avatar URL.
     */
    private void saveProfile(final String avatarUrl) {
        // Own profile sends a full copy of the logged-in user info under tag 1. A contact sends
        // only the note under tag 2. A null or empty avatarUrl keeps the copied avatar.
        if (isSelf) {
            NewApiManager manager = NewApiManager.getInstance();
            Integer type = 1;
            UserInfo info = new UserInfo(LoginManager.INSTANCE.getUserInfo());
            info.nickname = nameView.getContent();
            // Converts back to the 1-based server value: index 2 is sent as 3.
            info.constellation = constellationView.getSelectionIndex() + 1;
            info.personalitySignature = signatureView.getContent();
            // Gender is sent as a string: index 0 becomes "1".
            info.gender = "" + (sexView.getSelectionIndex() + 1);
            if (!TextUtils.isEmpty(avatarUrl)) {
                info.avatarURL = avatarUrl;
            }
            manager.requestWithTag(type, new UpdateUserInfoRequest(info),
                            httpListener.setCallback(new Runnable() {
                                @Override
                                public void run() {
                                    // Local user info is updated only after the server reports
                                    // success. The check skips the work once reset has nulled the
                                    // views.
                                    if (UserDetailsController.this.nameView != null) {
                                        UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
                                        userInfo.avatarURL = avatarUrl;
                                        userInfo.nickname = UserDetailsController.this.nameView.getContent();
                                        LoginManager.INSTANCE.updateUserInfoToNative(activity, userInfo);
                                        PersonalCenterDataManager.getInstance().notifyListener(MenuFragment.TAG);
                                        PersonalCenterDataManager.getInstance().notifyListener(PersonalCenterFragment.TAG);
                                    }
                                }
                            }));
        } else {
            Integer type = 2;

            NewApiManager.getInstance().requestWithTag(type,
                    new UpdateContactProfileRequest(contactId, noteView.getContent()), httpListener);
        }
    }

    /**
     * Handle the on click events.
     * @param view The component on which the click event took place.
     */
    public final void handleClick(View view) {
        // Both the delete button and the user icon are routed here by the injector.
        switch (view.getId()) {
            case R.id.user_details_delete_btn:
                // On the own profile the delete button logs out, since deleteButton was relabeled
                // in loadContact.
                if (isSelf) {
                    LoginManager.INSTANCE.logout(activity);
                } else {
                    // delete the current contact.
                    new CustomAlertDialog.Builder(activity).setTitleRes(R.string.loading)
                            .setMessageRes(R.string.delete_contact_confirm_msg)
                            .setPositiveButtonRes(R.string.dialog_apply, new DialogInterface.OnClickListener() {
                                // Sends delete under tag 3. Its success response calls
                                // finishListener.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Send the http request.
                                    NewApiManager.getInstance()
                                            .requestWithTag(Integer.valueOf(3), 
                                                    new DeleteContactRequest(contactId), httpListener);
                                }
                            })
                            .setNegativeButtonRes(R.string.quit, null).showDialog();
                }
                break;

            case R.id.user_details_usericon:
                // In edit mode, tapping picks a new image. The result comes back through
                // handleActivityResult.
                if (state == InformationState.EDIT && isSelf) {
                    // in edit status
                    ImagePickUtil.pickImage(activity, userHeadIcon);
                } else {
                    // in normal status
                    if (avatarDialog != null) {
                        // The dialog is built once and reused on later taps.
                        avatarDialog.show();
                        return;
                    }

                    ImageView avatarView = new ImageView(activity);
                    avatarView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (TextUtils.isEmpty(avatarUrl)) {
                        // display default icon.
                        avatarView.setImageResource(R.drawable.default_head_icon_con);
                    } else {
                        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, 
                                DisplayImageOptions.createSimple());
                    }

                    avatarDialog = new CustomAlertDialog.Builder(activity)
                            .setCustomView(avatarView).hideCustomPanel()
                            .makeBackgroundTransparent()
                            .setOverlayClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping outside the image closes the dialog.
                                    avatarDialog.dismiss();
                                }
                            }).showDialog();
                }
                break;
            default:
                break;
        }
    }

    public final InformationState getState() {
        return state;
    }
    
    /**
     * Entering edit mode shows the edit icon and hides and disables the delete button. Leaving it
     * either uploads a changed avatar first and saves with the returned file name, or saves with
     * the current logged-in avatar.
     */
    public final void toggleEditMode(View view) {
        int resId = R.string.edit;

        if (state == InformationState.NORMAL) {
            resId = R.string.edit_finished;

            setState(InformationState.EDIT);
            userHeadEditIcon.animate().alpha(1.0f).setDuration(300).start();
            deleteButton.animate().alpha(0.0f).setDuration(300).start();
            deleteButton.setClickable(false);
        } else if (state == InformationState.EDIT) {
            informationLayout.resetFocus();

            if (avatarChanged) {
                final ProgressDialog progressDialog = ProgressDialog.show(activity, activity
                        .getResources().getString(R.string.loading), activity
                        .getResources().getString(R.string.sending_new_avatar));

                CloudFileManager.getInstance().uploadFile(
                        ImagePickUtil.getCroppedImageFile(activity), new CloudFileManager.OnPutFinishListener() {
                            @Override
                            public final void onFinish(boolean isSuccess, String fileName) {
                                // Only a successful upload leaves edit mode. On failure the state
                                // stays EDIT.
                                if (isSuccess) {
                                    avatarChanged = false;
                                    setState(InformationState.NORMAL);
                                    userHeadEditIcon.animate().alpha(0.0f).setDuration(300).start();
                                    deleteButton.animate().alpha(1.0f).setDuration(300).start();
                                    deleteButton.setClickable(true);

                                    saveProfile(fileName);
                                    progressDialog.dismiss();
                                    // Keeps the enlarged-avatar view pointing at the uploaded
                                    // file.
                                    avatarUrl = fileName;
                                    avatarDialog = null;
                                } else {
                                    progressDialog.dismiss();
                                }
                            }
                        });
            } else {
                setState(InformationState.NORMAL);
                userHeadEditIcon.animate().alpha(0.0f).setDuration(300).start();
                deleteButton.animate().alpha(1.0f).setDuration(300).start();
                deleteButton.setClickable(true);

                saveProfile(LoginManager.INSTANCE.getUserInfo().avatarURL);
            }
        }

        // The label changes only for a TextView. From LOAD, resId stays R.string.edit.
        if (view instanceof TextView) {
            TextView textView = (TextView) view; 
            textView.setText(resId);
        }
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 and -1 are the values of Activity.RESULT_CANCELED and RESULT_OK.
        if (0 == resultCode) {
            // cancel option, do not handle action.
            return;
        }

        if (resultCode != -1) {
            // The result may be error, just return.
            return;
        }

        switch (requestCode) {
            // Camera (1) and gallery (3) results both go on to cropping. Only the crop result (2)
            // sets avatarChanged.
            case 1:
                // camera activity return.
                ImagePickUtil.cropImage(activity, ImagePickUtil.getCameraImageUri());
                break;

            case 2:
                // crop icon return.
                if (data != null) {
                    Bitmap avaBitmap = ImagePickUtil.getCroppedBitmap(
                            DragonBallApplication.getAppContext());
                    if (avaBitmap != null) {
                        userHeadIcon.setImageBitmap(ImageTool.createAvatarBitmap(avaBitmap));
                        // Makes the next exit from edit mode upload the new avatar before saving.
                        avatarChanged = true;
                    }
                }
                break;

            case 3:
                // image activity return.
                ImagePickUtil.cropImage(
                        activity, (data == null) ? null : data.getData());
                break;

            default:
                break;
        }
    }
}
