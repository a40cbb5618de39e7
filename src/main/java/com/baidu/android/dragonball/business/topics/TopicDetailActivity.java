/*
 * Shows one special topic as a header followed by a paged list of its POIs. Two static starters
 * put either a parcelled topic, or a topic id plus participants, into the intent. onCreate reads
 * these and loads the first page asynchronously through apiListener. Later pages load
 * synchronously in the pull-up background callback and are posted back to the list's thread. Both
 * paths update hasMore and append to the adapter, and the adapter's POI count sets the next
 * request's offset in buildRequest. The activity registers with PoiDataManager for interest-count
 * changes in onCreate and unregisters in onDestroy.
 */
package com.baidu.android.dragonball.business.topics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.agile.framework.manager.ActivityManager;
import com.baidu.agile.framework.view.widgets.pulllv.RefreshableListView;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.PoiDataManager;
import com.baidu.android.dragonball.business.stats.PoiShowStatListener;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;
import com.baidu.android.dragonball.business.topics.bean.TopicItemsRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicItemsResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.view.widgets.PullToRefreshListView;

import java.util.ArrayList;

public class TopicDetailActivity extends BaseActivity implements PoiDataManager.OnCountDataChangeListener {
    /**
     * Does nothing unless topic is a SpecialTopic. A non-Activity context is replaced by the top
     * activity if ActivityManager has one. If that is still not an Activity, it falls back to the
     * application context with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from outside an activity.
     */
    public static void startByTopic(Context context, Object topic) {
        if (topic instanceof SpecialTopic) {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                if (!ActivityManager.isEmpty()) {
                    context = ActivityManager.getTopActivity();
                }
                if (!(context instanceof Activity)) {
                    context = DragonBallApplication.getInstance();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            intent.setClass(context, TopicDetailActivity.class);
            intent.putExtra("TOPIC_ITEM", (SpecialTopic) topic);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same context fallback as startByTopic but passes only the id and participants. The
     * header topic then appears only once the first response supplies spTopic.
     */
    public static void startByTopicId(Context context, long topicId, ArrayList<Contact> participants) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            if (!ActivityManager.isEmpty()) {
                context = ActivityManager.getTopActivity();
            }
            if (!(context instanceof Activity)) {
                context = DragonBallApplication.getInstance();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        intent.setClass(context, TopicDetailActivity.class);
        intent.putExtra("TOPIC_ID", topicId);
        intent.putExtra("PARTICIPANTS", participants);
        context.startActivity(intent);
    }

    @Override
    public final void initTitleBar() {
        setLeftButtonIcon(R.drawable.ic_navigation_back_topic_detail);
        setTitle(R.string.topic_detail);
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }

    PullToRefreshListView listView;
    TopicDetailAdapter adapter;
    private PoiShowStatListener poiShowStatListener;
    private long topicId; // 专题id
    private ArrayList<Contact> participants; // 参与人

    // APIListener回调接口
    private NewApiManager.ApiListener<TopicItemsRequest, TopicItemsResponse> apiListener = new NewApiManager.ApiListener() {
        // Applies the first page. Only a zero error code with a non-null response changes
        // anything. On failure hasMore stays 0, so later pull-ups fetch nothing.
        @Override
        public final boolean onResponse(Object obj, NewApiManager.ErrorStatus errorStatus, Object obj2, Object result) {
            TopicItemsResponse response = (TopicItemsResponse) result;
            if (errorStatus.getCode() == 0 && response != null) {
                hasMore = response.hasMore;
                adapter.appendPois(response.items);
                adapter.setTopic(response.spTopic);
                if (hasMore == 0) {
                    listView.setNoMoreData();
                }
            }
            return false;
        }
    };
    /**
     * A value of 1 means the server has more pages, and 0 marks the list as exhausted. It starts
     * at 0, so a pull-up before the first successful response does not request anything.
     */
    int hasMore; // 是否有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_detail);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.enablePullUp(this);
        listView.setOnPullUpUpdateTask(new RefreshableListView.OnPullUpUpdateTask() {
            @Override
            public final void onPullUpStart() {
            }

            @Override
            public final void pullUpInBackground() {
                // requestSync blocks until the response arrives. The result is applied inside
                // listView.post, so the adapter and list change on the thread that owns the view.
                if (hasMore == 1) {
                    TopicItemsRequest request = buildRequest();
                    TopicItemsResponse response = null;
                    NewApiManager.ApiResponse apiResponse = NewApiManager.getInstance().requestSync(request);
                    if (apiResponse.getStatus().getCode() == 0) {
                        response = (TopicItemsResponse) apiResponse.getData();
                    }

                    final TopicItemsResponse finalResponse = response;
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response is null when the status code is non-zero. hasMore then
                            // stays 1, and the next pull-up repeats the same offset.
                            if (finalResponse != null) {
                                hasMore = finalResponse.hasMore;
                                adapter.appendPois(finalResponse.items);
                                adapter.setTopic(finalResponse.spTopic);
                                if (hasMore == 0) {
                                    listView.setNoMoreData();
                                }
                            }

                        }
                    });

                }
            }

            @Override
            public final void onPullUpEnd() {
            }
        });
        // The adapter must exist before any buildRequest call, because the request offset is read
        // from adapter.getPoiCount().
        adapter = new TopicDetailAdapter(this);
        listView.setAdapter(adapter);
        poiShowStatListener = new PoiShowStatListener(listView, this, 2, false);
        // Registered here and removed in onDestroy, so the activity stops receiving interest
        // changes once it is gone.
        PoiDataManager.getInstance().addInterestedCountListener(this);
        Intent i = getIntent();
        SpecialTopic topic = i.getParcelableExtra("TOPIC_ITEM");
        // A parcelled topic is shown as the header at once. Its stid becomes the id used for
        // paging.
        if (topic != null) {
            adapter.setTopic(topic);
            topicId = topic.getStid();
        } else {
            // The id is -1 when neither extra is present.
            topicId = i.getLongExtra("TOPIC_ID", -1);
        }

        participants = i.getParcelableArrayListExtra("PARTICIPANTS");
        adapter.setParticipants(participants);

        // With an id of -1 no request is sent, and the list stays empty apart from any header.
        if (topicId != -1) {
            NewApiManager.getInstance().request(buildRequest(), apiListener);
        }
    }

    @Override
    protected void onDestroy() {
        PoiDataManager.getInstance().removeInterestedCountListener(this);
        super.onDestroy();
    }

    @Override
    public final void onVisitedCountChanged(long poiId, int interested, int visitedCount) {
    }

    @Override
    public final void onInterestedCountChanged(long poiId, int interested, int interestedCount) {
        // Forwards the change so the matching POI row redraws with the new state and count.
        adapter.updatePoiInterest(poiId, interested, interestedCount);
    }

    /**
     * Pages by POI count only; the header is not counted. For example, after 20 POIs are loaded
     * the next request asks for 10 items starting at offset 20.
     */
    final TopicItemsRequest buildRequest() {
        TopicItemsRequest request = new TopicItemsRequest();
        request.fromNetOrCache();
        request.limit = 10;
        request.offset = adapter.getPoiCount();
        request.stid = topicId;
        return request;
    }

}
