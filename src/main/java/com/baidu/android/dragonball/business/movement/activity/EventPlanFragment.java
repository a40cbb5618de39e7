/*
 * Loads the user's event plans when the fragment's activity is created and shows a loading view,
 * an empty page or the list, depending on the response. The response list becomes the `events`
 * field, which `EventPlanAdapter` displays by reference. Tapping a row opens `EventDetailActivity`
 * for a result. That result either removes the matching event from `events` or replaces it in
 * place, and then the adapter is refreshed. Errors and filtered responses reuse a single message
 * dialog, and the add button swaps in `EventPastPlanFragment`.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.baidu.android.sdk.tools.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class EventPlanFragment extends MainFragment implements HttpAsyncListener {
    private View listLayout;
    private View emptyView;
    private LoadingView loadingView;
    private ListView listView;
    private ImageButton addButton;
    private CustomAlertDialog alertDialog;
    private EventPlanAdapter adapter;
    /**
     * Set in onActivityCreated and used later for the adapter, the detail Intent and the
     * connectivity check, so callbacks do not depend on getActivity() at that moment.
     */
    Activity activity;
    
    /**
     * The same list object the adapter shows once onSuccess has run, so edits made in
     * onActivityResult are visible after notifyDataSetChanged.
     */
    private List<Event> events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object, and so its fields, across activity recreation, while the
        // view is still rebuilt by onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_fragment_plan_layout, null);
        listLayout = view.findViewById(R.id.list_layout);
        emptyView = view.findViewById(R.id.no_content_page);
        loadingView = (LoadingView) view.findViewById(R.id.event_plan_loadingview);
        listView = (ListView) view.findViewById(R.id.event_plan_listView);
        addButton = (ImageButton) view.findViewById(R.id.add_new_plan_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                // No addToBackStack call is made, so the back key does not undo this replacement.
                transaction.replace(R.id.menu_fragment_frame, new EventPastPlanFragment());
                transaction.commit();
            }
        });

        // Starts empty so the id scans in onActivityResult have a list to walk before any response
        // arrives. onSuccess replaces it.
        events = new ArrayList<Event>();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog was built with the activity being left, so it is dropped here and rebuilt on
        // the next showMessageDialog.
        alertDialog = null;
    }

    /**
     * Reuses one dialog, built with the currently attached activity. Nothing is shown while detached,
     * because getActivity() is needed to build it.
     */
    private void showMessageDialog(String message) {
        if (isAdded()) {
            if (alertDialog == null) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());

                builder.setPositiveButtonRes(R.string.common_ok, null);
                builder.setTitleRes(R.string.common_dialog_title_tips);
                alertDialog = builder.getDialog();
            }
            alertDialog.setMessage(message);
            alertDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // This fragment is the listener, so the reply arrives in onSuccess, onError or onFiltered.
        EventRequestManager.getEvents(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Reads the parcelable stored under "event", the same key the row click puts into the
            // Intent.
            Event event = (Event) data.getExtras().get("event");
            if (requestCode == 100) {
                switch (resultCode) {
                    case 1:
                        // the event is gone: drop it from the list
                        int _index = -1;
                        // Finds the first entry whose id matches the returned event. For example,
                        // with ids [5, 8, 9] and a returned id of 8, the index is 1.
                        for (int i = 0; i < events.size(); i++) {
                            if (events.get(i).getEventId() == event.getEventId()) {
                                _index = i;
                                break;
                            }
                        }
                        if (_index != -1) {
                            events.remove(_index);
                            adapter.notifyDataSetChanged();
                            // Removing the last entry swaps the list for the empty page.
                            if (events.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        // the event was changed: replace it in place
                        int index = -1;
                        for (int i = 0; i < events.size(); i++) {
                            if (events.get(i).getEventId() == event.getEventId()) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            // Removing and then adding at the same index keeps the row order and
                            // puts the returned object in that slot.
                            events.remove(index);
                            events.add(index, event);
                            adapter.notifyDataSetChanged();
                        }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSuccess(int action, Object object) {
        switch (action) {
            // Only action 30001 is handled. Any other action leaves the views unchanged.
            case 30001:
                if (object != null && object instanceof GetEventsResponse) {
                    GetEventsResponse event = (GetEventsResponse) object;
                    loadingView.setVisibility(View.GONE);
                    // A positive total with a null eventList hides the loading view but changes
                    // neither the list nor the empty page.
                    if (event.total > 0) {
                        final List<Event> plans = event.eventList;
                        if (plans != null) {
                            this.events = plans;
                            adapter = new EventPlanAdapter(activity, events);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // Row positions index into `plans`, the same object as `events`, so
                            // they stay aligned after removals made in onActivityResult.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Bundle bundle = new Bundle();
                                    Event event = plans.get(i);
                                    if (event != null) {
                                        bundle.putParcelable("event", plans.get(i));
                                        Intent intent = new Intent(activity, EventDetailActivity.class);
                                        intent.putExtra("eventId",
                                                event.getEventId());
                                        intent.putExtra("listtodetail", "listtodetail");
                                        intent.putExtras(bundle);
                                        // Request code 100 is the one that onActivityResult checks
                                        // before editing the list.
                                        startActivityForResult(intent, 100);
                                    }
                                }
                            });
                            emptyView.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                }
        }
    }

    @Override
    public final void onError(int action) {
        showMessageDialog("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5.");
        loadingView.setVisibility(View.GONE);
        // isAdded guards the connectivity check, and showNoData reads resources, which needs an
        // attached fragment.
        if (isAdded() && !NetUtil.isNetworkConnected(activity)) {
            showNoData();
        }
    }

    @Override
    public final void onFiltered(int action, Object object) {
        // Filtered responses get the same dialog as errors, but without the connectivity check.
        showMessageDialog("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5.");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void showNoData() {
        // Passes the no-network string to showErrorMessage, which is inherited from MainFragment.
        showErrorMessage(getResources().getString(R.string.common_no_network));
    }
}
