/*
 * Shows received invitations in a pull-to-refresh list and switches a StateLayout between loading,
 * empty and content. The first load is sent from onResume and repeats on later resumes until a
 * successful, attached response sets loaded. A pull-down calls onUpdateStart, which calls update.
 * updateInBackground then polls the shared refreshing flag until invitationsListener clears it.
 * Whenever the adapter's data changes, the observer chooses between the empty and content states.
 */
package com.baidu.android.dragonball.business.poi;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.StateLayout;
import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.adapter.PoiInvitationListAdapter;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetReceivedInvitationsRequest;
import com.baidu.android.dragonball.net.bean.GetReceivedInvitationsResponse;
import com.baidu.android.dragonball.view.widgets.PullToRefreshListView;

/**
 * 收到的邀请列表
 */
public class PoiInvitationListFragment extends MainFragment implements RefreshableListView.OnUpdateTask {

    /**
     * Created fresh in each onCreateView; invitationsListener fills it.
     */
    private PoiInvitationListAdapter adapter;
    /**
     * refreshing is true while an invitations request is in flight. It blocks duplicate requests
     * from update() and holds updateInBackground until the request ends.
     */
    private volatile boolean refreshing = false;
    /**
     * Reset in onCreateView so a recreated view fetches again on its next resume; set only when a
     * successful response arrives while the fragment is added.
     */
    private boolean loaded = false;
    private StateLayout stateLayout;
    private TextView emptyTextView;

    /**
     * Registered on the adapter in onCreateView; with zero invitations it shows the empty state,
     * otherwise the list content.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if(adapter.getCount() == 0) {
                stateLayout.showState(R.id.state_empty_poi);
            } else {
                stateLayout.showContent();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_list, container, false);
        adapter = new PoiInvitationListAdapter(this.getActivity());
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.pull_list);
        stateLayout = (StateLayout)view.findViewById(R.id.stateview);
        emptyTextView = (TextView)view.findViewById(R.id.text_message);
        emptyTextView.setText(R.string.empty_my_invitation);
        listView.enablePullDown(getActivity());
        listView.setAdapter(adapter);
        listView.setOnUpdateTask(this);

        loaded = false;
        adapter.registerDataSetObserver(adapterObserver);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!loaded) {
            // 尚未加载过数据时请求
            refreshing = true;
            stateLayout.showState(R.id.state_loading_poi_list);
            NewApiManager.getInstance().request(GetReceivedInvitationsRequest.create().fromOnlyNet(), invitationsListener);
        }
    }

    ////////////////////////////////////////////////////
    // 以下为listview更新接口的实现
    ////////////////////////////////////////////////////
    @Override
    public void onUpdateStart() {// 更新时的提示
        // Shows the loading toast, then starts the request through update.
        showToast(R.string.loading_poi);
        update();
    }

    public void update() { // 更新任务
        // 每次更新时都重新请求所有数据
        if(!refreshing) {
            refreshing = true;
            NewApiManager.getInstance().request(GetReceivedInvitationsRequest.create().fromOnlyNet(), invitationsListener);
        }
    }

    @Override
    public void updateInBackground() { // 等待请求结束
        // Blocks the calling thread in 100 ms steps until the listener clears refreshing;
        // exceptions from sleep are swallowed and the loop keeps polling.
        while(refreshing) {
            try {
                Thread.sleep(100);
            } catch(Exception e) {}
        }
    }

    @Override
    public void onUpdateEnd() { // 更新结束
    }

    ////////////////////////////////////////////////////
    // 以下为调用server API的代码
    ////////////////////////////////////////////////////
    private NewApiManager.ApiListener<Object, GetReceivedInvitationsResponse> invitationsListener =
            new NewApiManager.ApiListener<Object, GetReceivedInvitationsResponse>() {
                @Override
                public boolean onResponse(Object requestData, NewApiManager.ErrorStatus status, Object param,
                                          GetReceivedInvitationsResponse response) {
                    // Code 0 is success. The adapter is updated only while the fragment is added;
                    // otherwise loaded stays false, so the next resume retries.
                    if(status.getCode() == 0) {
                        if(isAdded()){
                            adapter.setInvitations(response.getInvitationList());
                            loaded = true;
                        }
                    } else if(status.getCode() == -106) {
                        if(adapter.getCount() == 0) {
                            stateLayout.showState(R.id.state_empty_poi_for_invitation);
                        } else {
                            stateLayout.showContent();
                        }
                    } else {
                        // Any other code drops the loading state and keeps whatever rows are
                        // already listed.
                        stateLayout.showContent();
                    }
                    // Cleared on every path, so a waiting updateInBackground always returns.
                    refreshing = false;
                    return false;
                }
            };
}
