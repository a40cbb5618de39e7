/*
 * Hosts a search box whose controller is picked by the integer "type" extra given to start: 1
 * searches the phone's contacts by name or number, 2 searches the friend list. Each controller
 * wraps its source records in SearchWrapper objects, stores them in the inherited allItems field,
 * and binds rows with highlighted matches and a tick icon. Tapping a row flips its tick and
 * records the choice in the shared HanFriendsDataHolder singleton. Wrapping reads that holder
 * back, so ticks made before reappear on freshly wrapped items.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.agile.framework.dataplant.DadaMagician;
import com.baidu.agile.framework.dataplant.search.TextSearcher;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.bean.PhoneContactBean;
import com.baidu.android.dragonball.business.PhoneContactUtil;
import com.baidu.android.dragonball.business.friends.adapter.BaseSearchModelController;
import com.baidu.android.dragonball.business.friends.datamanager.FriendsCenterManager;
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.dragonball.business.searchbox.BaseSearchBoxController;
import com.baidu.android.dragonball.business.searchbox.ISearchBoxContainer;
import com.baidu.android.dragonball.business.searchbox.SearchBoxActivity;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.sdk.tools.TextTool;
import com.baidu.android.sdk.tools.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Search Box Activity.
 *
 */
public class SearchAddMultiSelectActivity extends SearchBoxActivity {
    /**
     * Set in onCreate from the intent; createController maps 1 to the phone-contact controller, 2
     * to the friends controller and any other value to null.
     */
    private int type;

    /**
     * Launches this screen with type stored under the same "type" key that onCreate reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, SearchAddMultiSelectActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as 0, which matches neither branch of createController.
        type = getIntent().getIntExtra("type", 0);
        // Uses the shared divider drawable between results and also draws it next to header and
        // footer views.
        resultList.setDivider(this.getResources().getDrawable(R.drawable.v3_common_divider));
        resultList.setFooterDividersEnabled(true);
        resultList.setHeaderDividersEnabled(true);
    }

    @Override
    public final BaseSearchBoxController createController() {
        if (type == 1) {
            return new SearchAddMultiSelectPhoneContactController(this, DadaMagician.SearchType.TEXT_NUMBER);
        } else if (type == 2) {
            return new PinyinSearchAddMultiSelectFriendsController(this, DadaMagician.SearchType.TEXT);
        }

        return null;
    }

    /**
     * Empty override: a hint pushed to this screen is ignored.
     */
    @Override
    public final void setSearchHint(String hint) {

    }

    /**
     * Empty override: query text pushed to this screen is ignored.
     */
    @Override
    public final void setSearchText(String query) {

    }

    /**
     * Searches the device's phone contacts from PhoneContactUtil and lets several be ticked; each
     * tick lives both on its wrapper and in HanFriendsDataHolder.
     */
    static class SearchAddMultiSelectPhoneContactController extends BaseSearchModelController<PhoneContactBean> {
        public SearchAddMultiSelectPhoneContactController(ISearchBoxContainer container,
                DadaMagician.SearchType searchType) {
            super(container, searchType, R.layout.v3_search_contact_item_multi, R.layout.v3_search_list_item);
        }

        @Override
        public final void onItemClicked(final View view, final int position) {
            // getItem may give null, and a wrapper with no contact is skipped, so such taps change
            // nothing.
            SearchWrapper<PhoneContactBean> value = adapter.getItem(position);
            if (value != null && value.value != null) {
                PhoneContactBean contact = value.value;
                // The wrapper flag, the icon on the tapped row and the holder are updated
                // together, so a rebound row shows the same state and the choice stays in the
                // singleton after this screen.
                value.selected = !value.selected;
                ImageView selectedView = ViewHolderUtil.get(view, R.id.selecedImage);
                selectedView.setSelected(value.selected);
                HanFriendsDataHolder.getInstance().setPhoneContactSelected(contact, value.selected);
            }
        }

        @Override
        public final void setupViews() {
            // Contacts are read on the application's thread pool; the list is built locally and
            // assigned to allItems only when complete, so the field is replaced in one step rather
            // than filled in place. A null result from getContacts leaves an empty list.
            DragonBallApplication.getInstance().getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    ArrayList<SearchWrapper<PhoneContactBean>> items = new ArrayList<SearchWrapper<PhoneContactBean>>();

                    List<PhoneContactBean> contacts = PhoneContactUtil.getInstance().getContacts();
                    if (contacts != null) {
                        for (PhoneContactBean phoneContactBean : contacts) {
                            items.add(wrapPhoneContact(phoneContactBean));
                        }
                    }
                    allItems = items;
                }

            });
        }

        @Override
        public final boolean onSubmit(final String query) {
            return false;
        }

        @Override
        public final boolean onTextChanged(final String query) {
            // If the base search returns false and the text passes TextTool.isPhoneNumber, an
            // entry whose name and phone are both the typed text is added and shown, so a number
            // absent from the contacts can still be ticked.
            boolean result = super.onTextChanged(query);

            if (!result && TextTool.isPhoneNumber(query)) {
                PhoneContactBean phoneContactBean = PhoneContactUtil.toContactBean(query, query);
                SearchWrapper<PhoneContactBean> phoneNumberWrapper = wrapPhoneContact(phoneContactBean);
                adapter.add(phoneNumberWrapper);
                showResults(true);
                result = true;
            }

            return result;
        }

        /**
         * Builds the searchable form of one contact: the name becomes the query and the phone the
         * text, with lengths seeded from both. For a name "Ann" and an 11-digit phone, onHit gets
         * 3, setCapacity 11 and initMatchState 3. Name and phone must be non-null, since length()
         * is called on each.
         */
        public final SearchWrapper<PhoneContactBean> wrapPhoneContact(PhoneContactBean phoneContactBean) {
            SearchWrapper<PhoneContactBean> wrapper = new SearchWrapper<PhoneContactBean>();
            wrapper.value = phoneContactBean;

            // Contacts the holder already has start ticked, so earlier choices show again.
            if (HanFriendsDataHolder.getInstance().containsPhoneContact(phoneContactBean)) {
                wrapper.selected = true;
            }

            wrapper.setQuery(phoneContactBean.name);
            wrapper.setText(phoneContactBean.phone);
            wrapper.onHit(phoneContactBean.name.length());
            wrapper.setCapacity(phoneContactBean.phone.length());
            TextSearcher.initMatchState(wrapper, wrapper.getQuery().length());

            return wrapper;
        }

        @Override
        public final void bindItemView(View itemView, final SearchWrapper<PhoneContactBean> wrapper) {
            TextView displayNameView = ViewHolderUtil.get(itemView, R.id.dragonStr);
            // The name is highlighted as TEXT and the phone as NUMBER, both from the wrapper's
            // match state in the controller's highlightColor.
            displayNameView.setText(DadaMagician.highlight(DadaMagician.SearchType.TEXT, wrapper, highlightColor));
            TextView phoneView = ViewHolderUtil.get(itemView, R.id.dragonId);
            phoneView.setText(DadaMagician.highlight(DadaMagician.SearchType.NUMBER, wrapper, highlightColor));
            ImageView selectedView = ViewHolderUtil.get(itemView, R.id.selecedImage);
            // Visibility and selected state are set on every bind, because list rows can be reused
            // for other items.
            selectedView.setVisibility(View.VISIBLE);
            selectedView.setSelected(wrapper.selected);
        }

    }

    /**
     * Searches the friend list from FriendsCenterManager by display name, with the same
     * toggle-and-record behaviour as the phone controller but through the holder's contact
     * methods.
     */
    static class PinyinSearchAddMultiSelectFriendsController extends BaseSearchModelController<Contact> {
        public PinyinSearchAddMultiSelectFriendsController(ISearchBoxContainer context,
                DadaMagician.SearchType searchType) {
            super(context, searchType, R.layout.v3_multi_selectable_contact_item, R.layout.v3_search_list_item);
        }

        @Override
        public final boolean onSubmit(final String constraint) {
            return false;
        }

        @Override
        public final void setupViews() {
            // Runs when the friends are ready; a null store leaves allItems unchanged, otherwise a
            // new list is built with one wrapper per friend.
            FriendsCenterManager.getInstance().loadFriends(new FriendsCenterManager.OnDataReadyListener() {

                @Override
                public final void onDataReady(FriendsCenterManager.FriendsStore data) {
                    if (data != null) {
                        allItems = new ArrayList<SearchWrapper<Contact>>();
                        for (Contact contact : data.contacts) {
                            allItems.add(wrapContact(contact));
                        }
                    }
                }
            });
        }

        @Override
        public final void onItemClicked(final View view, final int position) {
            // Same guard as the phone controller: a null wrapper or one without a contact is
            // ignored.
            SearchWrapper<Contact> value = adapter.getItem(position);
            if (value != null && value.value != null) {
                Contact contact = value.value;
                value.selected = !value.selected;
                ImageView selectedView = ViewHolderUtil.get(view, R.id.selecedImage);
                selectedView.setSelected(value.selected);
                // Kept in the holder through setContactSelected, apart from phone-contact ticks.
                HanFriendsDataHolder.getInstance().setContactSelected(contact, value.selected);
            }
        }

        public final SearchWrapper<Contact> wrapContact(Contact contact) {
            SearchWrapper<Contact> wrapper = new SearchWrapper<Contact>();
            wrapper.value = contact;

            // Assigned outright, unlike the phone wrapper, so the flag is false whenever the
            // holder lacks the contact.
            wrapper.selected = HanFriendsDataHolder.getInstance().containsContact(contact);

            // The show name is the query and the phone the text; both must be non-null, as
            // length() is called on each.
            wrapper.setQuery(contact.getShowName());
            wrapper.setText(contact.phone);
            wrapper.setCapacity(contact.phone.length());
            wrapper.onHit(contact.getShowName().length());
            TextSearcher.initMatchState(wrapper, wrapper.getQuery().length());

            return wrapper;
        }

        @Override
        public final void bindItemView(final View view, final SearchWrapper<Contact> wrapper) {
            Contact contact = wrapper.value;

            ImageView imageview = ViewHolderUtil.get(view, R.id.contactAvatar);
            // The avatar is loaded through Universal Image Loader with the circle options; only
            // the name is highlighted in this row.
            ImageLoader.getInstance().displayImage(contact.avatarURL, imageview, ImageLoaderOptions.circleOptions);

            TextView displayNameView = ViewHolderUtil.get(view, R.id.dragonStr);
            displayNameView.setText(DadaMagician.highlight(DadaMagician.SearchType.TEXT, wrapper, highlightColor));
            ImageView selectedView = ViewHolderUtil.get(view, R.id.selecedImage);
            selectedView.setVisibility(View.VISIBLE);
            selectedView.setSelected(wrapper.selected);
        }
    }

}
