/*
 * Drives the profile header. requestProfile decides whether the shown user is the signed-in one
 * and sends a profile request tagged 0. The shared apiListener passes the reply to
 * updateContactView, which fills the views and settles the type. Clicks on the avatar, message,
 * phone and concern views are then gated by that type and by phone. Concern changes go out tagged
 * 1, and the button switches at once instead of waiting for the reply.
 */
package com.baidu.android.dragonball.business.user.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.bean.FocusOnStatusData;
import com.baidu.android.dragonball.business.user.details.UserDetailsActivity;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetContactProfileRequest;
import com.baidu.android.dragonball.net.bean.GetContactProfileResponse;
import com.baidu.android.dragonball.net.bean.SetFocusOnRequest;
import com.baidu.android.dragonball.view.widgets.InformationLayout;
import com.baidu.android.dragonball.view.widgets.InformationTextView;
import com.baidu.android.sdk.tools.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalCenterController {
    private Activity activity;
    private String phone;
    private OnHttpSucCallback httpSucCallback;
    ImageView avatarView;
    TextView nameView;
    TextView noteView;
    View friendLayout;
    Button concernButton;
    InformationTextView signView;
    long userId;
    /**
     * Starts as UNKNOW; requestProfile sets OWN or UNKNOW, and updateContactView may move it to
     * STRANGER or FRIEND.
     */
    private Type type = Type.UNKNOW;

    NewApiManager.ApiListener<Object, DBHttpResponse> apiListener =
            new NewApiManager.ApiListener<Object, DBHttpResponse>() {

                @Override
                public final boolean onResponse(Object tag, NewApiManager.ErrorStatus errorStatus, Object request, DBHttpResponse response) {

                    // Only a zero code is handled; any other code leaves the views and callback
                    // untouched.
                    if (errorStatus.getCode() == 0) {
                        // Tag 0 is the profile request from requestProfile and tag 1 a concern
                        // change from onClick; the Object tag is compared with equals against
                        // boxed Integers.
                        if (tag.equals(0)) {
                            GetContactProfileResponse getResponse = (GetContactProfileResponse) response;
                            Contact contact = getResponse.getContact();
                            // Views are filled before the callback runs, so the fragment's
                            // onSuccess sees them updated; contact may be null at both steps.
                            updateContactView(contact);
                            if (httpSucCallback != null) {
                                httpSucCallback.onSuccess(contact);
                            }
                        } else if (tag.equals(1)) {
                            Log.d("jdoe", "set ok");
                        }
                    }
                    return false;
                }
            };

    private void updateContactView(Contact contact) {
        signView.setInformationState(InformationLayout.InformationState.NORMAL);
        // A null contact hides note, sign and concern. If phone is also empty, the avatar moves
        // down 65dp and the friend row is hidden, the same layout used for the own profile.
        if (contact == null) {
            if(TextUtils.isEmpty(phone)) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
                params.topMargin = SystemUtil.dip2px(activity, 65);
                avatarView.setLayoutParams(params);
                friendLayout.setVisibility(View.GONE);
            }
            noteView.setVisibility(View.GONE);
            signView.setVisibility(View.GONE);
            concernButton.setVisibility(View.GONE);
            return;
        }
        loadAvatar(contact.avatarURL);
        // A userid of 0 keeps the id given earlier, so later concern requests still target it.
        if (contact.userid != 0) {
            userId = contact.userid;
        }
        if(!TextUtils.isEmpty(contact.slogan)) {
            signView.setContent(contact.slogan);
            signView.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
        }
        if(contact.relationship == 1) { //陌生人
            // Strangers get the default name when the nickname is empty, and never get a concern
            // button.
            type = Type.STRANGER;
            if(TextUtils.isEmpty(contact.nickname)) {
                nameView.setText(activity.getResources().getString(R.string.default_username));
            } else {
                nameView.setText(contact.nickname);
            }
            concernButton.setVisibility(View.GONE);
        } else {
            // Example: nickname "Ann", sex 2 and constellation 5 give "Ann | " + gender[1] + " · "
            // + constellation[4]; a sex or constellation of 0 or less adds nothing.
            StringBuilder builder = new StringBuilder(contact.nickname == null ? "" : contact.nickname);
            if(contact.sex > 0) {
                builder.append(" | ")
                        .append(activity.getResources().getStringArray(R.array.gender)[contact.sex-1]);
            }
            if(contact.constellation > 0) {
                builder.append(" · ")
                        .append(activity.getResources().getStringArray(R.array.constellation)[contact.constellation-1]);
            }
            nameView.setText(builder);
            // OWN can only come from requestProfile, so this branch relies on it having run first;
            // any other earlier type becomes FRIEND.
            if(type == Type.OWN) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
                params.topMargin = SystemUtil.dip2px(activity, 65);
                avatarView.setLayoutParams(params);
                friendLayout.setVisibility(View.GONE);
            } else {
                type = Type.FRIEND;
                if(!TextUtils.isEmpty(contact.friendNoteName)) {
                    noteView.setText(contact.friendNoteName);
                    noteView.setVisibility(View.VISIBLE);
                } else {
                    noteView.setVisibility(View.GONE);
                }
                // Phone is taken from the contact only for friends, and the SMS and dial clicks
                // read it.
                phone = contact.phone;
                updateConcernButton(contact.focusOn);
            }
        }
    }


    public PersonalCenterController(Activity activity, View view, long userId, String phone) {
        this.activity = activity;
        this.userId = userId;
        this.phone = phone;
        ButterKnife.inject(this, view);
    }

    public final String getPhone() {
        return phone;
    }

    /**
     * A userId of -1 or the signed-in id means the own profile, requested by id alone. Any other
     * id is requested with both id and phone, and type is reset to UNKNOW until the reply arrives.
     */
    public final void requestProfile() {
        GetContactProfileRequest getContactRequest = null;
        // type is OWN here only on a repeat call, so the signed-in user's avatar shows before the
        // reply.
        if (type == Type.OWN) {
            loadAvatar(LoginManager.INSTANCE.getUserInfo().avatarURL);
        }
        if(userId == LoginManager.INSTANCE.getUserInfo().userid
                || userId == -1) {
            // Replaces -1 with the real id so later clicks and concern requests carry it.
            userId = LoginManager.INSTANCE.getUserInfo().userid;
            type = Type.OWN;
            getContactRequest = GetContactProfileRequest.create(userId);
        } else {
            type = Type.UNKNOW;
            getContactRequest = GetContactProfileRequest.create(userId, phone);
        }
        NewApiManager.getInstance().requestWithTag(0, getContactRequest, apiListener);
    }

    /**
     * The last loaded url is kept in the view tag, so loading the same url again does nothing.
     */
    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(R.drawable.icon_default_avatar_blue);
        } else if (!url.equals(avatarView.getTag())) {
            ImageLoader.getInstance().displayImage(url, avatarView);
            avatarView.setTag(url);
        }
    }

    private void updateConcernButton(int focusOnStatus) {
        int concernDrawableId = R.drawable.icon_concern;
        int concernTextId = R.string.you_concern;
        // Any status other than 1 shows the not-yet-concerned drawable and text.
        if(1 == focusOnStatus) {
            concernDrawableId = R.drawable.icon_concerned;
            concernTextId = R.string.you_concerned;
        }

        Drawable drawable= activity.getResources().getDrawable(concernDrawableId);
        // setCompoundDrawables needs bounds already set on the drawable; here they are its minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        concernButton.setText(concernTextId);
        concernButton.setCompoundDrawables(drawable, null, null, null);

        // The click handler reads the current status back from this tag, and this is the only
        // place it is set; the button shows once it is.
        concernButton.setTag(focusOnStatus);
        concernButton.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches by view id; every action checks type or phone, which updateContactView settles
     * from the profile reply.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_personalinfo_head_iv: {
                // Taps on the avatar do nothing for STRANGER or UNKNOW.
                if(type == Type.FRIEND || type == Type.OWN) {
                    UserDetailsActivity.start(activity, userId);
                }
                break;
            }
            case R.id.id_personalinfo_sendmsg: {
                // Only a FRIEND with a non-empty, all-digit phone can be texted; a phone such as
                // "+123" fails isDigitsOnly and shows a toast instead.
                if(!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)
                        && type == Type.FRIEND) {
                    SystemUtil.sendSms(activity, phone);
                } else {
                    ToastTip.showToast(activity, activity.getResources().getString(R.string.can_not_send_sms));
                }
                break;
            }
            case R.id.id_personalinfo_phone: {
                if(!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)
                        && type == Type.FRIEND) {
                    SystemUtil.dial(activity, phone);
                } else {
                    ToastTip.showToast(activity, activity.getResources().getString(R.string.can_not_dial));
                }
                break;
            }
            case R.id.id_personalinfo_concern_btn: {
                final int oldConcernStatus = (Integer) concernButton.getTag();
                // A status of 1 becomes 0, and any other value becomes 1.
                final int newConcernStatus = oldConcernStatus == 1 ? 0 : 1;
                // Dropping a concern asks first and acts only on the positive button; adding one
                // acts at once.
                if (newConcernStatus == 0) {
                    new CustomAlertDialog.Builder(activity)
                            .setTitleRes(R.string.alert_dialog_title)
                            .setMessageRes(R.string.concern_cancel_tips)
                            .setPositiveButtonRes(R.string.known, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NewApiManager.getInstance().requestWithTag(1,
                                            new SetFocusOnRequest(new FocusOnStatusData(userId, newConcernStatus)),
                                            apiListener);
                                    // The button shows the new status without waiting for the
                                    // tag-1 reply, which only logs on success.
                                    updateConcernButton(newConcernStatus);
                                }
                            })
                            .setNegativeButtonRes(R.string.cancel, null)
                            .showDialog();
                } else {
                    NewApiManager.getInstance().requestWithTag(1, new SetFocusOnRequest(
                                    new FocusOnStatusData(userId, newConcernStatus)),
                            apiListener);
                    updateConcernButton(newConcernStatus);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * UNKNOW covers a request for someone else that has not been answered yet.
     */
    private enum Type {
        OWN, FRIEND, STRANGER, UNKNOW;
    }

    /**
     * Only one callback is kept; setting another replaces it.
     */
    public final void setHttpSucCallback(OnHttpSucCallback lisener) {
        this.httpSucCallback = lisener;
    }

    public interface OnHttpSucCallback{
        public void onSuccess(Contact myContact);
    }
}
