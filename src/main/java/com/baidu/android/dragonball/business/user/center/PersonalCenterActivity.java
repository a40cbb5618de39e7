/*
 * Hosts PersonalCenterFragment in a common frame layout and offers static starters that pack the
 * extras the fragment reads: userId, phone, invitation and invitationId. Each starter adds
 * FLAG_ACTIVITY_NEW_TASK, so it can be called from a Context that is not an activity. The fragment
 * is configured before the transaction commits: its tip icon is disabled and a title bar style is
 * queued, which the fragment applies in onResume.
 */
package com.baidu.android.dragonball.business.user.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.android.dragonball.BaseInputBoxActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.friends.InvitationTypeUtil;
import com.baidu.android.dragonball.business.friends.bean.FriendInvitation;
import com.baidu.android.dragonball.utils.ListScrollTask;
import com.baidu.android.sdk.tools.SystemUtil;

public class PersonalCenterActivity extends BaseInputBoxActivity implements ListScrollTask.IScrollListActivity {

    private PersonalCenterFragment mFragment;

    public static void startByUserId(Context context, long userId) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("userId", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startByPhone(Context context, long userId, String phone) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithInvitation(Context context, long userId, String phone,
                                           FriendInvitation invitation) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("invitation", InvitationTypeUtil.getInvitationType(invitation));
        // A null invitation stores id 0; the fragment falls back to -1 only when this extra is
        // missing.
        intent.putExtra("invitationId", invitation != null ? invitation.invitationId : 0L);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        // A userId of -1 stands for the signed-in user; both the fragment and the controller map
        // it to that user's id.
        PersonalCenterActivity.startByUserId(context, -1);
    }

    @Override
    public final void initTitleBar() {
        setTitlebarBackground(R.drawable.div_titlebar_bg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_frame);

        mFragment = new PersonalCenterFragment();
        // Set up before the fragment is attached, so the queued title bar style is in place when
        // the fragment first resumes.
        mFragment.disableTipIcon();
        mFragment.setTitlebarStyle();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.id_fragment_container_default, mFragment);

        // The fragment is added fresh on every onCreate, replacing whatever the container held.
        ft.commit();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // Closes the screen after the base handling of the left title bar button.
        finish();
    }

    @Override
    public final int getTopOffset() {
        // A negative 44dp offset in pixels, returned to ListScrollTask as this screen's top
        // offset.
        return -SystemUtil.dip2px(this, 44);
    }
}
