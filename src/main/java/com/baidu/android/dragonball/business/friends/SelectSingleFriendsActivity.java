/*
 * Lets the user pick one contact from an alphabetically sectioned friend list and hands it back
 * either as an activity result or through a static listener. onCreate reads the preselected
 * contact from the intent, adds a search header, creates the adapter and asks FriendsCenterManager
 * for the friends. FriendsReadyListener then fills the adapter, attaches it to the list, and wires
 * row clicks and the alphabet index. A row click makes that wrapper the adapter's selection, and
 * the OK button reads it back from the adapter.
 */
package com.baidu.android.dragonball.business.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.agile.framework.view.widgets.pinnedlist.SectionedBaseAdapter;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseSingleSelectSectionAdapter;
import com.baidu.android.dragonball.business.friends.datamanager.FriendsCenterManager;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.sdk.tools.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectSingleFriendsActivity extends BaseActivity {

    /**
     * Package-private so the generated ViewInjector in the same package can assign them.
     */
    ListView friendsList;
    AlphaIndexView alphaIndex;

    /**
     * Holds the selection state; the activity reads it only when OK is pressed.
     */
    BaseSingleSelectSectionAdapter<Contact> adapter;

    /**
     * Null when the intent has no "selected" extra; passed to setData so a matching contact starts
     * out checked.
     */
    Contact selectedContact = null;

    /**
     * This is static, so it outlives any one activity instance. startWithListener sets it, and it
     * is cleared after one delivery, on cancel, and by a plain start.
     */
    private static ContactDataListener contactListener;

    // request code 2
    public static void start(Activity ctx, Contact contact) {
        // Clears any listener left over from an earlier startWithListener, so OK in this launch
        // reports only through onActivityResult.
        contactListener = null;
        Intent intent = new Intent(ctx, SelectSingleFriendsActivity.class);
        intent.putExtra("selected", contact);
        // The caller finds the chosen contact under the "selected" extra of the result intent.
        ctx.startActivityForResult(intent, 2);
    }

    public static void startWithListener(final Activity ctx, final Contact contact,
            ContactDataListener listener) {
        // Launched with startActivity, not for a result, so the caller learns the choice only
        // through the listener.
        Intent intent = new Intent(ctx, SelectSingleFriendsActivity.class);
        // Stored before launch because the new instance reads the static field when OK is pressed.
        contactListener = listener;
        if (contact != null) {
            intent.putExtra("selected", contact);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_context_select);
        // Must follow setContentView, since injection looks the views up in the inflated layout,
        // and must precede the use of friendsList below.
        ButterKnife.inject(this);
        selectedContact = getIntent().getParcelableExtra("selected");
        ViewGroup header = (ViewGroup) ((LayoutInflater)getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_search_box_select, null);
        header.setOnClickListener(new SearchClickListener(this));
        // The header is added before the adapter is set in FriendsReadyListener, and it shifts
        // list positions by one, which onIndexSelected makes up for.
        friendsList.addHeaderView(header);
        adapter = new FriendsAdapter(this, this);

        // The list has no adapter until onDataReady runs with a non-null store.
        FriendsCenterManager.getInstance().loadFriends(new FriendsReadyListener(this));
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
        // Clearing the listener on cancel means a later launch never calls a stale callback.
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
        // Cleared whether or not it was called, so each listener gets at most one delivery.
        contactListener = null;
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Callback for startWithListener callers; it receives the same contact that is put into the
     * result intent.
     */
    public interface ContactDataListener {
        public void onContactSelected(Contact contact);
    }

    /**
     * Opens the search screen when the header row is tapped.
     */
    static class SearchClickListener
      implements View.OnClickListener 
    {
        final SelectSingleFriendsActivity activity;

        SearchClickListener(final SelectSingleFriendsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(final View view) {
            // request code 3
            SearchAddTakeActionActivity.start(this.activity, 3);
        }
    }

    /**
     * Binds each row's name, circular avatar and checkbox state from the wrapped Contact.
     */
    static class FriendsAdapter extends BaseSingleSelectSectionAdapter<Contact>
    {
        final SelectSingleFriendsActivity activity;

        FriendsAdapter(final SelectSingleFriendsActivity activity, final Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public final void bindItemView(final View view, final BaseAlphaSectionedAdapter.ViewBeanWrapper viewBeanWrapper) {
            final String showName = ((Contact)viewBeanWrapper.bean).getShowName();
            ((TextView) ViewHolderUtil.get(view, R.id.name)).setText(showName);
            ImageLoader.getInstance().displayImage(((Contact)viewBeanWrapper.bean).avatarURL, (ImageView)ViewHolderUtil.get(view, R.id.head_image), ImageLoaderOptions.circleOptions);
            // The checkbox mirrors wrapper.selected, which setSelectedWrapper changes before it
            // calls notifyDataSetChanged.
            ViewHolderUtil.get(view, R.id.checkbox).setSelected(viewBeanWrapper.selected);
        }
    }

    /**
     * Receives the loaded friends and finishes wiring the list; a null store leaves the list with
     * no adapter and no index.
     */
    static class FriendsReadyListener
      implements FriendsCenterManager.OnDataReadyListener
    {
        final SelectSingleFriendsActivity activity;

        FriendsReadyListener(SelectSingleFriendsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final void onDataReady(FriendsCenterManager.FriendsStore friendsStore)
        {
            if (friendsStore == null)
            {
                return;
            }
            // setData returns early on a null or empty contact list, so sections stay unbuilt and
            // the index gets no letters.
            activity.adapter.setData(friendsStore.contacts, activity.selectedContact);
            activity.friendsList.setAdapter(activity.adapter);
            // Attached only after data arrives, so clicks before loading do nothing.
            activity.adapter.setOnItemClickListener(new FriendClickListener(this));
            activity.alphaIndex.setAdapter(new FriendsIndexAdapter(this));
        }
    }

    static class FriendClickListener implements SectionedBaseAdapter.OnItemClickListener
    {
        final FriendsReadyListener parent;

        FriendClickListener(final FriendsReadyListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onItemClick(final View view, final int n) {
            // Casts the item at position n to a wrapper and makes it the single selection; a click
            // on the row that is already selected is ignored by setSelectedWrapper.
            this.parent.activity.adapter.setSelectedWrapper((BaseAlphaSectionedAdapter.ViewBeanWrapper)this.parent.activity.adapter.getItem(n));
        }
    }

    static class FriendsIndexAdapter implements AlphaIndexView.AlphaIndexAdapter
    {
        final FriendsReadyListener parent;

        FriendsIndexAdapter(final FriendsReadyListener parent) {
            this.parent = parent;
        }

        @Override
        public final Character[] getIndexes() {
            return this.parent.activity.adapter.getSectionLetters();
        }

        @Override
        public final void onIndexSelected(final int n) {
            // Adapter positions don't count the search header, so the header count is added; for
            // example, with one header and a section that starts at adapter position 15, the list
            // scrolls to 16.
            this.parent.activity.friendsList.setSelection(this.parent.activity.friendsList.getHeaderViewsCount() + this.parent.activity.adapter.getPositionForSection(n));
        }
    }
}
