/*
 * Main-screen fragment listing the user's friends in alphabetical sections, with a letter index, a
 * search header and a new-friends header that carries a badge. onCreateView builds the header rows
 * and sets the badge from the invitation tip provider's current count. onResume reloads friends
 * through FriendsCenterManager, rebuilds the adapter when data arrives, and registers tipListener
 * so count changes toggle the badge; onPause unregisters it. Row taps open the friend's page by
 * user id, and the title bar's right button opens AddFriendsActivity.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Context;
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
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseNoSelectAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.datamanager.FriendsCenterManager;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.dragonball.providers.TipProviderManager;
import com.baidu.android.sdk.tipprovider.ITipProvider;
import com.baidu.android.sdk.tools.SystemUtil;
import com.baidu.android.sdk.tools.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendsCenterFragment extends MainFragment {

    public static final String TAG = FriendsCenterManager.class.getSimpleName();
    ListView friendsList;

    AlphaIndexView alphaIndex;
    ImageView tipBadge;

    BaseNoSelectAlphaSectionedAdapter adapter;

    /**
     * Called by the tip provider while registered, between onResume and onPause; any positive
     * count shows the badge and zero hides it.
     */
    private ITipProvider.IDataChangeListener tipListener = new ITipProvider.IDataChangeListener() {
        @Override
        public void onDataChanged(int count) {
            updateTipIcon(count > 0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so fields such as adapter persist while
        // onCreateView runs again for new views.
        setRetainInstance(true);
    }

    private void updateTipIcon(boolean visible) {
        tipBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_friendscenter, null);
        ButterKnife.inject(this, root);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup searchHeader =
                (ViewGroup) layoutInflater.inflate(R.layout.cell_add_search, null);
        searchHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchAddTakeActionActivity.start(getActivity(), 3);
            }
        });
        ViewGroup newFriendsHeader =
                (ViewGroup) layoutInflater.inflate(R.layout.cell_my_new_friends, null);
        newFriendsHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewFriendsActivity.start(getActivity());
            }
        });
        // Looked up before the headers are added so updateTipIcon can run right away; the adding
        // order makes search row 0 and new friends row 1.
        tipBadge = (ImageView) newFriendsHeader.findViewById(R.id.tip_image_view);
        friendsList.addHeaderView(searchHeader);
        friendsList.addHeaderView(newFriendsHeader);
        // The listener is only registered in onResume, so the badge is first set here from the
        // current count.
        updateTipIcon(TipProviderManager.getInstance().getFriendInvitationTipProvider().getCount() > 0);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. The callback can arrive after the fragment is detached, hence
        // isAdded, and a null store leaves the previous adapter in place.
        FriendsCenterManager.getInstance().loadFriends(new FriendsCenterManager.OnDataReadyListener() {

            @Override
            public void onDataReady(FriendsCenterManager.FriendsStore store) {
                if (store != null && isAdded()) {
                    // Each load builds a fresh adapter that replaces the field; the click and
                    // index handlers below read the field, so they always use the current one.
                    adapter = new BaseNoSelectAlphaSectionedAdapter<Contact>(getActivity(),
                            R.layout.cell_friendslist_item) {

                        @Override
                        public void bindItemView(View view, BaseAlphaSectionedAdapter.ViewBeanWrapper bean) {
                            Contact contactBean = (Contact) bean.bean;
                            String name = contactBean.getShowName();
                            final TextView nameView = (TextView) ViewHolderUtil.get(view, R.id.tv_name);
                            nameView.setText(name);
                            ImageView iconView = (ImageView) ViewHolderUtil.get(view, R.id.invite_user_img);
                            ImageView bidaixiaoIcon = (ImageView) ViewHolderUtil.get(view, R.id.bidaixiao_suicidals_icon);
                            // This icon is hidden for every friend row.
                            bidaixiaoIcon.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(
                                    contactBean.avatarURL,
                                    iconView,
                                    ImageLoaderOptions.circleOptions);
                        }
                    };
                    adapter.setItems(store.contacts);

                    friendsList.setAdapter(adapter);

                    adapter.setOnItemClickListener(new SectionedBaseAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            Contact userBean = (Contact) ((BaseAlphaSectionedAdapter.ViewBeanWrapper) adapter.getItem(position))
                                    .bean;
                            PersonalCenterActivity.startByUserId(getActivity(),
                                    userBean.userid);
                        }
                    });

                    alphaIndex.setAdapter(new AlphaIndexView.AlphaIndexAdapter() {

                        @Override
                        public Character[] getIndexes() {
                            return adapter.getSectionLetters();
                        }

                        @Override
                        public void onIndexSelected(int selection) {
                            // Two header rows precede the friends, so a section starting at
                            // adapter position 3 is selected as list row 5.
                            friendsList.setSelection(friendsList.getHeaderViewsCount() + adapter.getPositionForSection(selection));
                        }
                    });
                }
            }
        });
        // Paired with the removal in onPause, so the badge is not updated while the fragment is
        // paused.
        TipProviderManager.getInstance().getFriendInvitationTipProvider().addDataChangeListener(tipListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        TipProviderManager.getInstance().getFriendInvitationTipProvider().removeDataChangeListener(tipListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected list and index, so the retained fragment does not hold the destroyed
        // views.
        ButterKnife.reset(this);
    }

    @Override
    public void initTitleBar() {
        setActivityTitleRes(R.string.mine_friend);
        setRightButtonIcon(R.drawable.icon_addfriends);
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);
        // Opens the add-friends screen after the base class has handled the click.
        SystemUtil.startActivity(getActivity(), AddFriendsActivity.class);
    }

}
