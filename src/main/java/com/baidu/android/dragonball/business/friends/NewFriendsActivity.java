/*
 * Lists friend invitations and reloads them on every onResume, with typeMask 7, into
 * FriendsAdapter. Tapping a row opens the personal center for the invitation's contact. A long
 * press offers a delete: a system recommendation (type 4) is ignored, and any other invitation is
 * removed through FriendsInvitationCotroller. FriendApiListener handles the result, dropping the
 * affected row found by identity on success or showing a toast on failure.
 */
package com.baidu.android.dragonball.business.friends;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.friends.adapter.FriendsAdapter;
import com.baidu.android.dragonball.business.friends.bean.FriendInvitation;
import com.baidu.android.dragonball.business.friends.bean.GetInviationsRequest;
import com.baidu.android.dragonball.business.friends.bean.GetInviationsResponse;
import com.baidu.android.dragonball.business.friends.bean.IgnoreSysRecommendResponse;
import com.baidu.android.dragonball.business.friends.bean.RemoveInvitationsResponse;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;

public class NewFriendsActivity extends BaseActivity {

    private ListView listView;
    FriendsAdapter adapter;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers outside an activity, such as a service or the
     * application context, start this screen.
     */
    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, NewFriendsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

    /**
     * Storing the new intent keeps getIntent current when an existing instance is reused; the list
     * still reloads in the onResume that follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetInviationsRequest request = new GetInviationsRequest();
        request.typeMask = 7;
        // invitationListener is a field initializer, so it already exists when the first onResume
        // fires.
        NewApiManager.getInstance().request(request, invitationListener);
    }

    @Override
    public final void initTitleBar() {
        setLeftButtonIcon(R.drawable.btn_back_bg_selector);
        setTitle(R.string.new_friends);
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        listView = (ListView) findViewById(R.id.new_friends_list);
        adapter = new FriendsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posistion, long id) {
                FriendInvitation invitation = adapter.getInvitation(posistion);
                // Rows with no invitation or no contact are ignored, because the personal center
                // needs the contact's id and phone.
                if (invitation == null || invitation.contact == null)  return;
                PersonalCenterActivity.startWithInvitation(NewFriendsActivity.this, invitation.contact.userid, invitation.contact.phone, invitation);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int posistion, long id) {
                final FriendInvitation invitation = adapter.getInvitation(posistion);
                if (invitation == null) return false;
                // The menu has one entry, so index 0 in the click handler is always delete.
                CharSequence[] items = new CharSequence[1];
                items[0] = getString(R.string.delete);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // type 4 is a system recommendation, which is ignored rather than removed
                                if (invitation.type.intValue() == 4) {
                                    // The listener keeps the invitation chosen when the menu
                                    // opened, and removes its row on success.
                                    FriendsInvitationCotroller.INSTANCE.ignoreSys(invitation, new FriendApiListener(posistion, invitation));
                                } else {
                                    FriendsInvitationCotroller.INSTANCE.removeInvitation(invitation, new FriendApiListener(posistion, invitation));
                                }
                                break;
                        }
                        // The dialog closes after any choice, whether or not a request was sent.
                        dialog.dismiss();
                    }
                };
                Dialog dialog = new CustomAlertDialog.Builder(NewFriendsActivity.this).setTitleRes(R.string.dialog_title).setItemsList(items, onClickListener).getDialog();
                dialog.show();
                // Returning true consumes the long press once the menu is shown.
                return true;
            }
        });
    }

    NewApiManager.ApiListener<GetInviationsRequest, GetInviationsResponse> invitationListener = new NewApiManager.ApiListener() {
        @Override
        public boolean onResponse(Object request, NewApiManager.ErrorStatus status, Object extra, Object data) {
            GetInviationsResponse response = (GetInviationsResponse) data;
            if (status.getCode() == 0 && response != null) {
                // A successful reply replaces the whole list; on error the previously shown
                // invitations stay.
                adapter.setInvitations(response.invitations);
            }
            return false;
        }
    };
    /**
     * On success, removes the row holding the saved invitation. A failure toast appears only for ignore
     * or remove responses.
     */
    class FriendApiListener extends NewApiManager.ApiListener {
        private int position;
        /**
         * Kept so the row can be found again by identity when the reply arrives, since positions
         * may shift in the meantime.
         */
        private FriendInvitation invitation;

        /**
         * This constructor leaves invitation unset; only the two-argument form supplies the row to
         * remove.
         */
        public FriendApiListener(int posistion) {
           this.position = posistion;
        }

        FriendApiListener(int posistion, FriendInvitation invitation) {
            this(posistion);
            this.invitation = invitation;
        }

        /**
         * Compares by reference, not equals. If an earlier delete removed a row above, an
         * invitation opened at position 2 is found at 1. After a reload replaces the list, it
         * gives -1 and nothing is removed.
         */
        private int indexOfInvitation(FriendInvitation target) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getInvitation(i) == target) return i;
            }
            return -1;
        }

        @Override
        public boolean onResponse(Object request, NewApiManager.ErrorStatus status, Object res, Object response) {
            DBHttpResponse httpResponse = (DBHttpResponse) response;
            // A success removes the row only if the invitation is still in the adapter.
            if (status.getCode() == 0) {
                int index = indexOfInvitation(invitation);
                if (index >= 0) adapter.removeInvitation(index);
            } else if (response instanceof IgnoreSysRecommendResponse || response instanceof RemoveInvitationsResponse) {
                Toast.makeText(NewFriendsActivity.this, R.string.delete_invitation_fail, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }
}
