/*
 * Lists the phone's contacts with an alphabet index so the user can tick several of them, and
 * keeps the choices in HanFriendsDataHolder. onCreate binds the views, adds a header that opens
 * SearchAddMultiSelectActivity, and builds the adapter in a background task from
 * PhoneContactUtil's contacts and the holder's phone contacts. onPostExecute attaches the adapter
 * to the list and the index. Taps toggle a contact in the adapter and the holder together, and
 * onResume copies the holder's state back into every row. Both title buttons just finish.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.agile.framework.view.widgets.pinnedlist.SectionedBaseAdapter;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.PhoneContactBean;
import com.baidu.android.dragonball.business.PhoneContactUtil;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseMultiSelectAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.sdk.tools.SystemUtil;
import com.baidu.android.sdk.tools.ViewHolderUtil;

import java.util.List;

public class HanByPhoneContactsActivity extends BaseActivity {

    public static void start(Context context) {
        SystemUtil.startActivity(context, HanByPhoneContactsActivity.class);
    }

    /**
     * Assigned by ButterKnife.inject; it is null before that call and after the injector's reset.
     */
    ListView contactsList;

    AlphaIndexView alphaIndex;

    /**
     * Null until the background task assigns it; UI code touches it only from onPostExecute
     * onward, or once needsRefresh is set.
     */
    BaseMultiSelectAlphaSectionedAdapter<PhoneContactBean> contactsAdapter;
    // Set once the adapter is loaded, so onResume can re-sync the selection state.
    boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_han_by_phone_contacts);

        // Must run after setContentView and before contactsList is used below; otherwise the field
        // is still null.
        ButterKnife.inject(this);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup headerView = (ViewGroup) mInflater.inflate(
                R.layout.header_phone_contact_list, null);
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchAddMultiSelectActivity.start(HanByPhoneContactsActivity.this, 1);
            }
        });
        // The header shifts list rows by getHeaderViewsCount, which the index handler below adds
        // back.
        contactsList.addHeaderView(headerView);

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                contactsAdapter = new BaseMultiSelectAlphaSectionedAdapter<PhoneContactBean>(
                        HanByPhoneContactsActivity.this, R.layout.hanimg_user_contact_list_item) {

                    @Override
                    public void bindItemView(View view, BaseAlphaSectionedAdapter.ViewBeanWrapper wrapper) {
                        final PhoneContactBean contact = (PhoneContactBean) wrapper.bean;
                        String nameStr = contact.name;
                        TextView name = (TextView) ViewHolderUtil.get(view, R.id.name);
                        TextView info = (TextView) ViewHolderUtil.get(view, R.id.info);
                        name.setText(nameStr);
                        info.setText(contact.phone);
                    }
                };

                // Both the cached contacts and the holder's phone contacts go to setData here, off
                // the UI thread.
                List<PhoneContactBean> cachedContacts =
                        PhoneContactUtil.getInstance().getContacts();
                contactsAdapter.setData(cachedContacts,
                        HanFriendsDataHolder.getInstance().getPhoneContacts());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // If the adapter was never assigned, no listeners are set and needsRefresh stays
                // false, so onResume skips the re-sync.
                if (null != contactsAdapter) {
                    contactsList.setAdapter(contactsAdapter);
                    contactsAdapter.setOnItemClickListener(new SectionedBaseAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            BaseAlphaSectionedAdapter.ViewBeanWrapper<PhoneContactBean> wrapper =
                                    (BaseAlphaSectionedAdapter.ViewBeanWrapper<PhoneContactBean>) contactsAdapter.getItem(position);
                            final PhoneContactBean contact = wrapper.bean;
                            View checkBox = ViewHolderUtil.get(view, R.id.checkbox);
                            // Flips the row's flag, then mirrors it in the checkbox, the adapter
                            // and the holder so all three agree; e.g. tapping a selected contact
                            // clears it everywhere.
                            wrapper.selected = !wrapper.selected;
                            checkBox.setSelected(wrapper.selected);
                            contactsAdapter.setSelected(contact, wrapper.selected);
                            HanFriendsDataHolder.getInstance().setPhoneContactSelected(contact,
                                    wrapper.selected);
                        }
                    });

                    alphaIndex.setAdapter(new AlphaIndexView.AlphaIndexAdapter() {

                        @Override
                        public Character[] getIndexes() {
                            return contactsAdapter.getCachedSectionCount();
                        }

                        @Override
                        public void onIndexSelected(int index) {
                            // Adapter positions don't count the header, so its count is added:
                            // with one header and section 2 starting at adapter position 10, the
                            // list jumps to row 11.
                            contactsList.setSelection(contactsList.getHeaderViewsCount() + contactsAdapter.getPositionForSection(index));
                        }
                    });

                    // Set last, and only once the adapter is attached, so onResume never iterates
                    // a null adapter.
                    needsRefresh = true;
                }
            }

        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            for (BaseAlphaSectionedAdapter.ViewBeanWrapper<PhoneContactBean> wrapper : contactsAdapter.getAllWrappers()) {
                PhoneContactBean contact = wrapper.bean;
                // The holder wins: each row's flag is overwritten from it, which picks up changes
                // made while this screen was not in front.
                wrapper.selected = HanFriendsDataHolder.getInstance().containsPhoneContact(contact);
            }
            // Redraws the rows so the checkboxes show the refreshed flags.
            contactsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initTitleBar() {
        setTitle(R.string.friends_list_phone_contacts);
        setLeftButtonIcon(R.drawable.icon_back);
        setRightButtonText(R.string.btn_ok);
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);
        // The OK button only closes the screen, because each tap already stored its selection in
        // the holder.
        finish();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }
}
