/*
 * Lets the user pick contacts for a shared selection kept in HanFriendsDataHolder. On a fresh
 * start it seeds that holder from the participants in the launching intent. It then shows friends
 * loaded by FriendsCenterManager in a sectioned multi-select list with an alphabet index, and
 * writes every tap back into the holder. Three header rows open the search-add and phone-contact
 * screens. onResume refreshes the header counts from the holder and, once data has loaded,
 * re-syncs each row's selected flag with it. Confirming returns RESULT_OK with an empty intent, so
 * the selection travels through the holder and not through the result.
 */
package com.baidu.android.dragonball.business.friends;

import android.app.Activity;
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
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.sdk.tools.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HanFriendsActivity extends BaseActivity{
    
    /**
     * Intent extra key under which launchForResult stores the preselected participants and
     * onCreate reads them back.
     */
    private static final String SELECT_FRIENDS = "select_friends";
    
    /**
     * Assigned by the generated injector during ButterKnife.inject in onCreate, so both views are
     * null before that call.
     */
    ListView friendsList;
    AlphaIndexView alphaIndex;
    /**
     * Created in onCreate, but it gets its data and is attached to the list only inside the
     * loadFriends callback.
     */
    BaseMultiSelectAlphaSectionedAdapter<Contact> adapter;
    
    private ArrayList<Participant> selectedParticipants;

    private TextView firstCountView;
    
    private TextView secondCountView;
    
    /**
     * Set only after a non-empty friend list has been bound; until then onResume skips the resync
     * over the adapter's wrappers.
     */
    boolean needsRefresh = false;
    
    /**
     * The caller gets the outcome in onActivityResult under requestCode; the list passed here
     * becomes the initial selection.
     */
    public static void launchForResult(Activity context, int requestCode, ArrayList<Participant> selectedFriends) {
        Intent intent = new Intent(context, HanFriendsActivity.class);
        intent.putParcelableArrayListExtra(SELECT_FRIENDS, selectedFriends);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_friends);
        ButterKnife.inject(this);
        
        // The holder is cleared only on a fresh start; when the activity is recreated from saved
        // state, it keeps the selections already made.
        if (savedInstanceState == null) {
            HanFriendsDataHolder.getInstance().clear();
        }
        
        //需要添加header
        selectedParticipants = getIntent().getParcelableArrayListExtra(SELECT_FRIENDS);
        // Seeding is guarded the same way, so a recreation does not seed the holder again from the
        // original intent over the user's later choices.
        if (savedInstanceState == null) {
            HanFriendsDataHolder.getInstance().addParticipants(selectedParticipants);
        }
        
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the views become list headers, not children of a
        // layout in this activity.
        ViewGroup searchHeader = (ViewGroup) inflater.inflate(R.layout.item_search_add_bar, null);
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索添加
                SearchAddMultiSelectActivity.start(HanFriendsActivity.this, 2);
            }
        });
        // The count text inside this header is filled in onResume; a tap opens search-add with
        // mode 1, while the search bar above uses mode 2.
        ViewGroup firstCountHeader = (ViewGroup) inflater.inflate(R.layout.item_han_friend1, null);
        firstCountView = (TextView) firstCountHeader.findViewById(R.id.count);
        firstCountHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索添加
                SearchAddMultiSelectActivity.start(HanFriendsActivity.this, 1);
            }
        });
        // Its count view shows the holder's phone contact count; a tap opens the phone contacts
        // screen.
        ViewGroup secondCountHeader = (ViewGroup) inflater.inflate(R.layout.item_han_friend2, null);
        secondCountView = (TextView) secondCountHeader.findViewById(R.id.count);
        secondCountHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机通讯录
                HanByPhoneContactsActivity.start(HanFriendsActivity.this);
            }
        });
        // Headers are added here, before the adapter is set in the load callback, which older
        // ListView versions require. Their number also shifts list positions in onIndexSelected.
        friendsList.addHeaderView(searchHeader);
        friendsList.addHeaderView(firstCountHeader);
        friendsList.addHeaderView(secondCountHeader);
        
        // Each row shows the contact's display name and a circular avatar, with views looked up
        // through ViewHolderUtil's per-row cache.
        adapter = new BaseMultiSelectAlphaSectionedAdapter<Contact>(this, R.layout.item_contact) {
            @Override
            public final void bindItemView(View view, BaseAlphaSectionedAdapter.ViewBeanWrapper wrapper) {
                final Contact bean = (Contact) wrapper.bean;
                String name = bean.getShowName();
                
                TextView nameTv = (TextView) ViewHolderUtil.get(view, R.id.name);
                nameTv.setText(name);
                
                ImageView iv = (ImageView) ViewHolderUtil.get(view, R.id.contact_img);
                ImageLoader.getInstance().displayImage(bean.avatarURL, iv, ImageLoaderOptions.circleOptions);
            }
        };
        // The adapter is attached only when a non-null store arrives; with a null store the list
        // shows only its headers.
        FriendsCenterManager.getInstance().loadFriends(new FriendsCenterManager.OnDataReadyListener() {
            @Override
            public void onDataReady(FriendsCenterManager.FriendsStore store) {
                if (store != null) {
                    // The full contact list is bound together with the holder's contacts, which
                    // serve as the initial selection.
                    adapter.setData(store.contacts, HanFriendsDataHolder.getInstance().getContacts());
                    friendsList.setAdapter(adapter);
                    adapter.setOnItemClickListener(new SectionedBaseAdapter.OnItemClickListener() {
                        @Override
                        public final void onItemClick(View view, int position) {
                            BaseAlphaSectionedAdapter.ViewBeanWrapper wrapper = (BaseAlphaSectionedAdapter.ViewBeanWrapper) adapter.getItem(position);
                            Contact contact = (Contact) wrapper.bean;
                            View selectView = ViewHolderUtil.get(view, R.id.checkbox);
                            
                            // One tap flips the flag and pushes it to the checkbox view, the
                            // adapter and the holder, so all four agree. An unselected row becomes
                            // selected, and a second tap clears it everywhere.
                            wrapper.selected = !wrapper.selected;
                            selectView.setSelected(wrapper.selected);
                            adapter.setSelected(contact, wrapper.selected);
                            HanFriendsDataHolder.getInstance().setContactSelected(contact, wrapper.selected);
                        }
                    });
                    alphaIndex.setAdapter(new AlphaIndexView.AlphaIndexAdapter() {
                        
                        @Override
                        public Character[] getIndexes() {
                            return adapter.getSectionLetters();
                        }

                        @Override
                        public void onIndexSelected(int index) {
                            // Adapter positions exclude the headers, so their count is added. With
                            // the three headers and a section starting at adapter position 10, the
                            // list jumps to position 13.
                            friendsList.setSelection(friendsList.getHeaderViewsCount() + adapter.getPositionForSection(index));
                        }
                    });
                    // An empty store leaves needsRefresh false, because there are no wrappers to
                    // resync.
                    if(!store.contacts.isEmpty()){
                        needsRefresh = true;
                    }
                }
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A positive count is appended in brackets, so 4 gives the label followed by "[4]"; zero
        // or less shows the plain label.
        int phonecount = HanFriendsDataHolder.getInstance().getPhoneCount();
        if (phonecount > 0) {
            firstCountView.setText(getString(R.string.han_phone_friends) + "[" + phonecount + "]");
        } else {
            firstCountView.setText(R.string.han_phone_friends);
        }
        int phoneContactCount = HanFriendsDataHolder.getInstance().getPhoneContactCount();
        if (phoneContactCount > 0) {
            secondCountView.setText(getString(R.string.han_phone_contacts) + "[" + phoneContactCount + "]");
        } else {
            secondCountView.setText(R.string.han_phone_contacts);
        }
        if(needsRefresh){//刷新的时候需要把已经选择的状态同步一下，需要进行反向查找，全部同步了
            // Each flag is recomputed from the holder with containsContact, so a contact removed
            // from the holder on another screen also shows as unselected here.
            for (BaseAlphaSectionedAdapter.ViewBeanWrapper wrapper : adapter.getAllWrappers()) {
                Contact contact = (Contact) wrapper.bean;
                wrapper.selected = HanFriendsDataHolder.getInstance().containsContact(contact);
            }
            adapter.notifyDataSetChanged(); 
        }
    };
    
    @Override
    public final void initTitleBar() {
        setTitle(R.string.han_friends);

        setLeftButtonIcon(R.drawable.btn_back_bg_selector);

        setRightButtonText(R.string.ok_color);
        
    }
    
    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);
        // The result intent carries no extras; the caller must take the chosen contacts from the
        // holder.
        setResult(RESULT_OK, new Intent());
        finish();
    }
    
    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // Leaving without setResult yields RESULT_CANCELED, but selections already written to the
        // holder stay there.
        finish();
    }

}
