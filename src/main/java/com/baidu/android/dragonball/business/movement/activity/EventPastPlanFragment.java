/*
 * Shows the list of events the user created earlier, fetched from the server. onActivityCreated
 * starts the request with this fragment as listener; onSuccess fills the ListView or shows the
 * empty view, while onFiltered and onError show an alert. Each of these three callbacks hides the
 * loading view. The switch button swaps this fragment for EventPlanFragment in the same frame, and
 * a tap on a row opens EventDetailActivity for that event.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.agile.framework.view.widgets.LoadingView;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.MainFragment;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.movement.adapter.EventPlanAdapter;
import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.network.EventRequestManager;
import com.baidu.android.dragonball.business.movement.network.GetEventsResponse;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起过的事件列表
 */
public class EventPastPlanFragment extends MainFragment implements HttpAsyncListener {
    
    private EventPlanAdapter planAdapter;
    private View listContainer;
    private View emptyView;
    private LoadingView loadingView;
    private ListView planList;
    private ImageButton switchPlanButton;
    Activity activity;
    private List<Event> events;
    /**
     * Built lazily by showMessage, reused for later messages and dropped in onDetach.
     */
    private CustomAlertDialog alertDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment survives configuration changes; onCreateView still rebuilds the views and
        // onActivityCreated runs again, which sends a new request.
        setRetainInstance(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.event_plan_fragment, null);
        listContainer = contentView.findViewById(R.id.event_plan_list_container);
        emptyView = contentView.findViewById(R.id.empty_container);
        loadingView = (LoadingView) contentView.findViewById(R.id.events_loading);
        planList = (ListView) contentView.findViewById(R.id.event_past_plan_list);
        switchPlanButton = (ImageButton) contentView.findViewById(R.id.switch_past_plan);
        switchPlanButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                // The replacement takes this fragment's place in the frame, sliding in from the
                // right.
                transaction.replace(R.id.menu_fragment_frame, new EventPlanFragment());
                transaction.commit();
            }
        });
        // Starts empty each time the view is built; onSuccess swaps in the server list.
        events = new ArrayList<Event>();
        return contentView;
    }
    
    private void showMessage(String msg) {
        // Callbacks can arrive after the fragment is detached; then no dialog is shown.
        if (isAdded()) {
            if (alertDialog == null) {
                CustomAlertDialog.Builder bdBuilder = new CustomAlertDialog.Builder(getActivity());
                bdBuilder.setPositiveButtonRes(R.string.OK, null);
                bdBuilder.setTitleRes(R.string.alert);
                alertDialog = bdBuilder.getDialog();
            }
            alertDialog.setMessage(msg);
            alertDialog.show();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog belongs to the detached activity; a new one is built for the next activity.
        alertDialog = null;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the adapter and the detail Intent built later in callbacks.
        activity = getActivity();
        EventRequestManager.getPastEvents(this);
    }

    @Override
    public final void onSuccess(int tag, Object msg) {
        Log.e("Baidu", "onSuccess");

        switch (tag) {
            case 30001:
                if (msg != null && msg instanceof GetEventsResponse) {
                    GetEventsResponse response = (GetEventsResponse) msg;
                    loadingView.setVisibility(View.GONE);
                    // A total of 0 shows the empty container and hides the list; a positive total
                    // with a null list leaves both as they were, with only the loading view
                    // hidden.
                    if (response.total > 0) {
                        final List<Event> events = response.eventList;
                        if (events != null) {
                            this.events = events;
                            planAdapter = new EventPlanAdapter(activity, this.events);
                            planAdapter.setCompactMode();
                            planList.setAdapter(planAdapter);
                            planAdapter.notifyDataSetChanged();
                            planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //传入activity
                                    Bundle args = new Bundle();
                                    // Reads from the captured local list, the same one stored in
                                    // this.events, so positions match the adapter.
                                    Event event = events.get(position);
                                    if(event != null){
                                        args.putParcelable("event", event);
                                        Intent eventDetailIntent = new Intent(EventPastPlanFragment.this.activity, EventDetailActivity.class);
                                        eventDetailIntent.putExtra("event", event);
                                        EventPastPlanFragment.this.startActivity(eventDetailIntent);
                                    }
                                }
                            });
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onFiltered(int what, Object obj) {
        Log.e("Baidu", "onError");

        // A filtered reply is shown to the user the same way as an error.
        showMessage("网络错误，请稍后重试.");
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public final void initTitleBar() {
        // Sets the host activity's title from a string resource.
        setActivityTitle(getResources().getString(R.string.search_friends_progress));
    }

    @Override
    public final void onError(int what) {
        Log.e("Baidu", "onException");
        showMessage("网络错误，请稍后重试.");
        // Hides the loading view so the alert is not shown over a spinner that never stops.
        loadingView.setVisibility(View.GONE);
    }
    
}
