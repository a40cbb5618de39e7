/*
 * Lets the user tick friends in an alphabetised list and hands the ticks back to the caller. start
 * passes in the current selection, which seeds the SelectFriendsDataHolder singleton. Friends then
 * load through FriendsCenterManager and are bound to a sectioned adapter together with the
 * holder's selected set. Each tap flips the row and updates both adapter and holder. The OK button
 * reads the holder back into the "selected" result extra, while a search header opens the friends
 * search screen and an alphabet index jumps between sections.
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
import com.baidu.android.dragonball.business.friends.adapter.BaseMultiSelectAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.datamanager.FriendsCenterManager;
import com.baidu.android.dragonball.business.friends.datamanager.SelectFriendsDataHolder;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.sdk.tools.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Set;

/**
 * select contacts.
 *
 */
public class SelectFriendsActivity extends BaseActivity {
    /**
     * Static, so it survives across screen instances; it is called only on OK with at least one
     * friend selected, then cleared so it fires once.
     */
    private static ContactsDataListener dataListener;

    public interface ContactsDataListener {
        public void onContactsSelected();
    }

    /**
     * Filled by ButterKnife.inject in onCreate and must be set before any use.
     */
    ListView listView;

    AlphaIndexView alphaIndex;

    /**
     * Created in onCreate but attached to listView only after friends arrive.
     */
    BaseMultiSelectAlphaSectionedAdapter<Contact> adapter;

    /**
     * Starts this screen for a result; the caller's selection travels as a parcelable list under
     * "selected", the same key used for the result.
     */
    public static void start(Activity context, int requestCode, ArrayList<Contact> selected) {
        Intent intent = new Intent(context, SelectFriendsActivity.class);
        intent.putParcelableArrayListExtra("selected", selected);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v3_selectable_list);
        ButterKnife.inject(this);

        ArrayList<Contact> selected = getIntent().getParcelableArrayListExtra("selected");
        // The holder is a singleton. Clearing it before seeding from the intent keeps ticks from
        // an earlier screen out of this one; a recreated screen keeps the user's ticks.
        if (savedInstanceState == null) {
            SelectFriendsDataHolder.getInstance().clear();
            if (selected != null) {
                for (Contact contact : selected) {
                    SelectFriendsDataHolder.getInstance().setSelected(contact, true);
                }
            }
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as a list header, so it scrolls with the rows and
        // moves every adapter position down by one.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.v3_contact_item_search, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 3 searches among friends
                SearchAddTakeActionActivity.start(SelectFriendsActivity.this, 3);
            }
        });
        listView.addHeaderView(headerView);

        // Each row shows the friend's show name and a circular avatar; tick handling stays in the
        // base adapter and the click listener below.
        adapter = new BaseMultiSelectAlphaSectionedAdapter<Contact>(this, R.layout.v3_multi_selectable_contact_item) {
            @Override
            public final void bindItemView(final View view, final BaseAlphaSectionedAdapter.ViewBeanWrapper wrapper) {
                Contact contact = (Contact) wrapper.bean;

                String showName = contact.getShowName();
                TextView textView = ViewHolderUtil.get(view, R.id.dragonStr);
                textView.setText(showName);

                ImageView imageview = ViewHolderUtil.get(view, R.id.contactAvatar);
                ImageLoader.getInstance().displayImage(contact.avatarURL, imageview, ImageLoaderOptions.circleOptions);
            }
        };

        // List, click handling and index are all set up only when data arrives; a null store
        // leaves the list without an adapter.
        FriendsCenterManager.getInstance().loadFriends(new FriendsCenterManager.OnDataReadyListener() {

            @Override
            public final void onDataReady(FriendsCenterManager.FriendsStore data) {
                if (data != null) {
                    // Passing the holder's set marks friends already chosen, including ones seeded
                    // from the intent.
                    adapter.setData(data.contacts, SelectFriendsDataHolder.getInstance().getSelectedContacts());

                    listView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new SectionedBaseAdapter.OnItemClickListener() {
                        @Override
                        public final void onItemClick(View view, int position) {
                            BaseAlphaSectionedAdapter.ViewBeanWrapper valuesWrapper =
                                    (BaseAlphaSectionedAdapter.ViewBeanWrapper) adapter.getItem(position);
                            Contact contactUtilityBean = (Contact) valuesWrapper.bean;

                            View selector = ViewHolderUtil.get(view, R.id.checkbox);

                            // The wrapper flag, the checkbox view, the adapter and the holder are
                            // changed together so redraws and the OK result agree.
                            valuesWrapper.selected = !valuesWrapper.selected;
                            selector.setSelected(valuesWrapper.selected);
                            adapter.setSelected(contactUtilityBean, valuesWrapper.selected);
                            SelectFriendsDataHolder.getInstance().setSelected(contactUtilityBean, valuesWrapper.selected);
                        }
                    });

                    alphaIndex.setAdapter(new AlphaIndexView.AlphaIndexAdapter() {
                        @Override
                        public final Character[] getIndexes() {
                            return adapter.getSectionLetters();
                        }

                        @Override
                        public final void onIndexSelected(int position) {
                            // The header count is added because the header sits above the
                            // adapter's rows: with one header and a section starting at adapter
                            // position 5, the list selects position 6.
                            listView.setSelection(listView.getHeaderViewsCount() + adapter.getPositionForSection(position));
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void initTitleBar() {
        // The right button confirms the selection and the left one cancels.
        setTitle(R.string.select_friends_top_title_more);
        setRightButtonText(R.string.btn_ok);
        showLeftButton();
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        super.onTitlebarLeftButtonClick(view);
        // Cancelling returns no data; the holder is left as it is and is cleared only on the next
        // fresh start.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);

        Intent intent = new Intent();
        // The holder gives a Set, but the extra needs an ArrayList, so the contacts are copied in
        // the set's iteration order.
        Set<Contact> contacts = SelectFriendsDataHolder.getInstance().getSelectedContacts();
        ArrayList<Contact> list = new ArrayList<Contact>();
        for (Contact contact : contacts) {
            list.add(contact);
        }
        intent.putParcelableArrayListExtra("selected", list);

        setResult(Activity.RESULT_OK, intent);
        // An empty selection still returns RESULT_OK with an empty list but does not notify the
        // listener.
        if (list.size() > 0 && dataListener != null) {
            dataListener.onContactsSelected();
            dataListener = null;
        }
        finish();
    }

}
