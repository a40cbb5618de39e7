package com.baidu.android.dragonball.business.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseSingleSelectSectionAdapter;
import com.baidu.android.dragonball.business.friends.datamanager.FriendsCenterManager;

/**
 * Lists friends in alphabetic sections and lets the user pick at most one. The choice goes back as
 * the "selected" extra and, when a listener is registered, to that listener as well.
 */
public class SelectSingleFriendsActivity extends BaseActivity {

    ListView friendsList;
    AlphaIndexView alphaIndex;

    BaseSingleSelectSectionAdapter<Contact> adapter;

    Contact selectedContact = null;

    /**
     * This is static, so it outlives any one activity instance. startWithListener sets it, and it
     * is cleared after one delivery, on cancel, and by a plain start.
     */
    private static ContactDataListener contactListener;

    // request code 2
    public static void start(Activity ctx, Contact contact) {
        contactListener = null;
        Intent intent = new Intent(ctx, SelectSingleFriendsActivity.class);
        intent.putExtra("selected", contact);
        // The "selected" extra is put even when contact is null. The result arrives in the caller
        // under request code 2.
        ctx.startActivityForResult(intent, 2);
    }

    public static void startWithListener(final Activity ctx, final Contact contact,
            ContactDataListener listener) {
        Intent intent = new Intent(ctx, SelectSingleFriendsActivity.class);
        // This is set before the activity starts, and a second call replaces the earlier listener.
        contactListener = listener;
        if (contact != null) {
            intent.putExtra("selected", contact);
        }
        // The activity is not started for a result, so the caller learns the choice only through
        // the listener.
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_context_select);
        ButterKnife.inject(this);
        // This may be null, and then no row starts selected.
        selectedContact = getIntent().getParcelableExtra("selected");
        ViewGroup header = (ViewGroup) ((LayoutInflater)getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_search_box_select, null);
        header.setOnClickListener(new SelectSingleFriendsActivity$1(this));
        friendsList.addHeaderView(header);
        adapter = new SelectSingleFriendsActivity$2(this, this);

        // The adapter, the item clicks and the alpha index are wired only when the friends data
        // arrives, in onDataReady.
        FriendsCenterManager.getInstance().loadFriends(new SelectSingleFriendsActivity$3(this));
    }

    @Override
    public final void initTitleBar() {
        setTitle(R.string.near_title_contact);
        setRightButtonText(R.string.btn_ok);
        showLeftButton();
    }

    @Override
    public void onTitlebarLeftButtonClick(View titleBar) {
        super.onTitlebarLeftButtonClick(titleBar);
        contactListener = null;
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View titleBar) {
        super.onTitleBarRightButtonClick(titleBar);
        Intent intent = new Intent();
        BaseAlphaSectionedAdapter.ViewBeanWrapper selectedWrapper = adapter.getSelectedWrapper();
        // With no selection the activity still returns RESULT_OK, but the intent has no "selected"
        // extra and the listener is not called, only cleared.
        if (selectedWrapper != null) {
            intent.putExtra("selected", (Contact)selectedWrapper.bean);
            if (contactListener != null) {
                contactListener.onContactSelected((Contact) selectedWrapper.bean);
            }
        }
        // Cleared so that a later start cannot deliver to a stale listener.
        contactListener = null;
        setResult(RESULT_OK, intent);
        finish();
    }

    public interface ContactDataListener {
        public void onContactSelected(Contact contact);
    }
}
