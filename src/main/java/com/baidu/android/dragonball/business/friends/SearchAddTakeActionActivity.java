/*
 * Hosts a search box like the multi-select screen, but rows lead to actions instead of ticks. The
 * "type" extra picks the controller: 3 searches friends, 1 or 2 search phone contacts. Each
 * controller wraps its records in SearchWrapper objects held in the inherited allItems field and
 * binds highlighted rows. Tapping a row opens that person's profile screen, and phone rows carry
 * an extra button that opens the invite screen for the number; no selection state is kept.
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
import com.baidu.android.dragonball.business.searchbox.BaseSearchBoxController;
import com.baidu.android.dragonball.business.searchbox.ISearchBoxContainer;
import com.baidu.android.dragonball.business.searchbox.SearchBoxActivity;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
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
public class SearchAddTakeActionActivity extends SearchBoxActivity {
    /**
     * Read from the intent in onCreate; createController maps 3 to friends, 1 and 2 to phone
     * contacts, and anything else to null.
     */
    private int type;

    /**
     * Launches this screen, storing type under the "type" key that onCreate reads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, SearchAddTakeActionActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, which no branch of createController accepts.
        this.type = getIntent().getIntExtra("type", 0);
        // Shared divider drawable, also drawn beside header and footer views.
        this.resultList.setDivider(this.getResources().getDrawable(R.drawable.v3_common_divider));
        this.resultList.setFooterDividersEnabled(true);
        this.resultList.setHeaderDividersEnabled(true);
    }

    @Override
    public final BaseSearchBoxController createController() {
        if (type == 3) {
            return new PinyinSearchFriendsController(SearchAddTakeActionActivity.this, DadaMagician.SearchType.TEXT);
        } else if (type == 2 || type == 1) {
            return new PinyinSearchPhoneContactController(this, DadaMagician.SearchType.TEXT_NUMBER);
        }

        return null;
    }

    /**
     * Empty override, so a hint set on this screen has no effect.
     */
    @Override
    public final void setSearchHint(String hint) {

    }

    /**
     * Empty override, so query text set on this screen has no effect.
     */
    @Override
    public final void setSearchText(String query) {

    }

    /**
     * Searches phone contacts; a tap opens the contact's profile by phone and the row's operate
     * button starts an invite.
     */
    static class PinyinSearchPhoneContactController extends BaseSearchModelController<PhoneContactBean> {
        public PinyinSearchPhoneContactController(ISearchBoxContainer context, DadaMagician.SearchType searchType) {
            super(context, searchType, R.layout.v3_search_invite_friend_list_item, R.layout.v3_search_list_item);
        }

        @Override
        public final void onItemClicked(final View view, final int position) {
            SearchWrapper<PhoneContactBean> value = adapter.getItem(position);
            // Null wrappers or wrappers without a contact are ignored.
            if (value != null && value.value != null) {
                PhoneContactBean contactUtilityBean = value.value;

                // The profile screen gets the contact's updateTime together with its phone number.
                PersonalCenterActivity.startByPhone(context, contactUtilityBean.updateTime, contactUtilityBean.phone);
            }
        }

        @Override
        public final void setupViews() {
            // Contacts are loaded on the application's thread pool into a local list that replaces
            // allItems only once complete; a null result gives an empty list.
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
            // Submitting is not acted on; false is returned for any query.
            return false;
        }

        @Override
        public final boolean onTextChanged(final String query) {
            boolean result = super.onTextChanged(query);

            // When the base search returns false and the text looks like a phone number, an entry
            // named and numbered with the typed text is added and shown, so a number not in the
            // contacts can still be tapped or invited.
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
         * Sets the name as query and the phone as text and seeds match state from their lengths; a
         * name "Bo" with a 7-digit phone gives onHit 2, setCapacity 7 and initMatchState 2. No
         * selection flag is set here, since this screen keeps none.
         */
        public final SearchWrapper<PhoneContactBean> wrapPhoneContact(PhoneContactBean phoneContactBean) {
            SearchWrapper<PhoneContactBean> wrapper = new SearchWrapper<PhoneContactBean>();
            wrapper.value = phoneContactBean;
            wrapper.setQuery(phoneContactBean.name);
            wrapper.setText(phoneContactBean.phone);
            wrapper.onHit(phoneContactBean.name.length());
            wrapper.setCapacity(phoneContactBean.phone.length());
            TextSearcher.initMatchState(wrapper, wrapper.getQuery().length());

            return wrapper;
        }

        @Override
        public final void bindItemView(final View itemView, final SearchWrapper<PhoneContactBean> wrapper) {
            TextView displayNameView = ViewHolderUtil.get(itemView, R.id.dragonStr);
            // The name is highlighted as TEXT and the phone as NUMBER, using the wrapper's match
            // state.
            displayNameView.setText(DadaMagician.highlight(DadaMagician.SearchType.TEXT, wrapper, highlightColor));
            TextView phoneView = ViewHolderUtil.get(itemView, R.id.dragonId);
            phoneView.setText(DadaMagician.highlight(DadaMagician.SearchType.NUMBER, wrapper, highlightColor));

            // A new listener is attached on every bind, so a reused row invites the number of the
            // wrapper bound last rather than an earlier one.
            ViewHolderUtil.get(itemView, R.id.operate).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhoneContactBean phoneContactBean = wrapper.value;

                    // Opens the invite screen with the number, 0L as the first value and 2 as the
                    // last argument.
                    FriendsInviteActivity.start(context, 0L, phoneContactBean.phone, 2);
                }
            });
        }

    }

    /**
     * Searches friends by display name; each row shows avatar and highlighted name, and a tap
     * opens the friend's profile by user id.
     */
    static class PinyinSearchFriendsController extends BaseSearchModelController<Contact> {
        public PinyinSearchFriendsController(ISearchBoxContainer context, DadaMagician.SearchType searchType) {
            // Uses a different item and search layout from the phone controller.
            super(context, searchType, R.layout.v3_search_friend_list_add_item, R.layout.v3_search_contact);
        }

        @Override
        public final void onItemClicked(final View view, final int position) {
            SearchWrapper<Contact> value = adapter.getItem(position);
            // Null wrappers or wrappers without a contact are skipped.
            if (value != null && value.value != null) {
                Contact contact = value.value;

                PersonalCenterActivity.startByUserId(context, contact.getUserId());
            }
        }

        @Override
        public final boolean onSubmit(final String constraint) {
            return false;
        }

        @Override
        public final void setupViews() {
            // Once friends are loaded, allItems is replaced with a new list of wrapped contacts; a
            // null store leaves it unchanged.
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

        /**
         * Show name becomes the query and phone the text, with lengths seeded from both; both must
         * be non-null because length() is called on them.
         */
        public final SearchWrapper<Contact> wrapContact(Contact contact) {
            SearchWrapper<Contact> wrapper = new SearchWrapper<Contact>();
            wrapper.value = contact;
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
            // Avatar is loaded through Universal Image Loader as a circle; only the name carries
            // highlighting here.
            ImageLoader.getInstance().displayImage(contact.avatarURL, imageview, ImageLoaderOptions.circleOptions);
            TextView displayNameView = ViewHolderUtil.get(view, R.id.dragonStr);
            displayNameView.setText(DadaMagician.highlight(DadaMagician.SearchType.TEXT, wrapper, highlightColor));
        }
    }
}
