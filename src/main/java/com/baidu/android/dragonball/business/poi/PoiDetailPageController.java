/*
 * Drives a POI detail list by pushing server data into one PoiDetailPageAdapter. bindPoi stores
 * the id, POI, uid and contacts. loadDetails then sends independent requests for interested users,
 * visited users, comments and, if needed, the POI itself; each listener writes its result into the
 * adapter. A scroll listener hides or shows the header's count views and reports each change to a
 * ViewStateListener. Adding or replying to a comment reloads every detail on success, while a
 * delete removes only that comment. bindPoi should run before loadDetails, because every request
 * is built from poiId.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.agile.framework.application.BaiduApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.movement.activity.EventCreateActivity;
import com.baidu.android.dragonball.business.poi.adapter.PoiDetailPageAdapter;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.poi.bean.DeleteCommentRequest;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.net.APIManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.POICommentsRequest;
import com.baidu.android.dragonball.net.bean.POICommentsResponse;
import com.baidu.android.dragonball.net.bean.POIInterestedInfoRequest;
import com.baidu.android.dragonball.net.bean.POIInterestedInfoResponse;
import com.baidu.android.dragonball.net.bean.POIRequest;
import com.baidu.android.dragonball.net.bean.POIResponse;
import com.baidu.android.dragonball.net.bean.POIVisitedInfoRequest;
import com.baidu.android.dragonball.net.bean.POIVisitedInfoResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * POI页controller
 */
public class PoiDetailPageController {

    /**
     * Called by poiListener when a POI that had to be fetched arrives, so the host can refresh
     * views that need the full POI.
     */
    interface OnPoiAvailbaleListener {
        void onPoiAvailable(PoiResponseBo poi);
    }

    public interface ViewStateListener {
        // 当views状态改变的时候会回调这个方法
        // visibility表示View.VISIBLE或View.INVISIBLE。
        void onStateChanged(int visibility, TextView title, TextView subtitle);
    }

    /**
     * Id used in every request; bindPoi takes it from the POI when one is supplied, otherwise from
     * its argument.
     */
    private long poiId;
    /**
     * May be null until poiListener fills it; openEventCreate and loadDetails read whatever is
     * current.
     */
    private PoiResponseBo poi;
    private String uid;
    private ArrayList<Contact> contacts;
    private Context context;
    PoiDetailPageAdapter adapter;
    ListView listView;
    private ViewStateListener viewStateListener;
    public OnPoiAvailbaleListener poiAvailableListener;
    // 用于定位评论
    long locateTimestamp;

    /**
     * The adapter keeps a reference to this controller, and the scroll listener set here replaces
     * any the ListView already had.
     */
    public PoiDetailPageController(Context context, ListView listView) {
        this.context = context;
        adapter = new PoiDetailPageAdapter(this.context, this);
        this.listView = listView;
        // 监听滚动事件，以更新header状态
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Header count views found lazily in the list's first child; once found they are
            // cached and never looked up again.
            private TextView titleView;
            private TextView subtitleView;
            // listview在窗口中的坐标，用于判断title是否隐藏和显示
            private int[] location = new int[2];

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Re-checks the titles once scrolling settles, in case the last onScroll ran
                // before the layout was final.
                if(scrollState == SCROLL_STATE_IDLE) {
                    // 每当滚动结束时更新一下位置
                    updateTitles(view, view.getFirstVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                updateTitles(view, firstVisibleItem);
            }

            // Does nothing without a ViewStateListener. Once row 0 has scrolled off, the titles
            // are hidden. Otherwise the title's window y is compared with the list's top: with the
            // list at y=200 and the title at y=180, the title is hidden; at y=210 it is shown.
            private void updateTitles(AbsListView view, int firstVisibleItem) {
                if(viewStateListener != null) {
                    if(firstVisibleItem > 0) {
                        // 已经滚动过了，隐藏header内容
                        setTitleVisibility(View.INVISIBLE);
                    } else {
                        if (titleView == null) {
                            // 初始化
                            ViewGroup headerView = (ViewGroup)view.getChildAt(0);
                            if(headerView != null) {
                                titleView = (TextView)headerView.findViewById(R.id.visitedCount);
                                subtitleView = (TextView)headerView.findViewById(R.id.interestedCount);
                            }
                        }
                        if (titleView != null) {
                            // The list's window position is measured once and cached; a y of 0
                            // counts as not yet measured, so it is measured again.
                            if(location[1] == 0) {
                                // 尚未取得listview的位置
                                PoiDetailPageController.this.listView.getLocationInWindow(location);
                            }
                            int[] titleLocation = new int[2];
                            titleView.getLocationInWindow(titleLocation);
                            // title滚出listview顶部时隐藏
                            setTitleVisibility(titleLocation[1] < location[1] ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                }
            }

            private void setTitleVisibility(int visibility) {
                // Fires only on a real change, so the listener hears each transition once rather
                // than on every scroll frame; subtitleView is assumed to have been found together
                // with titleView.
                if(titleView != null && visibility != titleView.getVisibility()) {
                    titleView.setVisibility(visibility);
                    subtitleView.setVisibility(visibility);
                    PoiDetailPageController.this.viewStateListener.onStateChanged(visibility, titleView, subtitleView);
                }
            }
        });
    }

    public final void setLocateTimestamp(long locateTimestamp) {
        this.locateTimestamp = locateTimestamp;
    }

    public final void setViewStateListener(ViewStateListener viewStateListener) {
        this.viewStateListener = viewStateListener;
    }

    public final void setOnPoiAvailableListener(OnPoiAvailbaleListener poiAvailableListener) {
        this.poiAvailableListener = poiAvailableListener;
    }

    // 打开创建活动页
    public final void openEventCreate() {
        // Passes the POI and contacts currently held, which may be the ones fetched by poiListener
        // rather than those from bindPoi.
        EventCreateActivity.launch(this.context, this.poi, this.contacts);
    }

    /**
     * 设置POI
     */
    public final void bindPoi(long poiId, PoiResponseBo poi, String uid, ArrayList<Contact> contactList) {
        // if poi is not null, use it instead of poiId
        this.poi = poi;
        // A supplied POI wins over the poiId argument, and only then does the adapter get a POI
        // right away; otherwise poiListener supplies it after loadDetails.
        if(this.poi != null) {
            this.poiId = this.poi.getId();
            this.adapter.setPoi(this.poi);
        } else {
            this.poiId = poiId;
        }
        this.uid = uid;
        this.contacts = contactList;
    }

    /**
     * 加载详细数据
     */
    public final void loadDetails() {
        // The requests are sent without waiting for each other; responses may come back in any
        // order, and each updates a separate part of the adapter.
        POIInterestedInfoRequest iRequest = POIInterestedInfoRequest.create(this.poiId);
        POIVisitedInfoRequest vRequest = POIVisitedInfoRequest.create(this.poiId);
        POICommentsRequest cRequest = POICommentsRequest.create(this.poiId, 0, 1000, 0);
        APIManager.getInstance().sendRequest(iRequest, interestedInfoListener);
        APIManager.getInstance().sendRequest(vRequest, visitedInfoListener);
        APIManager.getInstance().sendRequest(cRequest, commentsListener);
        // The POI is fetched only when none is held or it has no pictures; its own uid is sent
        // when a POI exists.
        if(poi == null || poi.getPicture() == null || poi.getPicture().size() == 0) {
            String uid = poi != null ? poi.getUid() : "";
            POIRequest poiRequest = POIRequest.create(this.poiId, uid);
            APIManager.getInstance().sendRequest(poiRequest, poiListener);
        }
    }

    public final ListAdapter getAdapter() {
        return adapter;
    }

    ////////////////////////////////////////////////////
    // 以下为调用server API的代码
    ////////////////////////////////////////////////////
    private APIManager.ApiListener<POIInterestedInfoResponse> interestedInfoListener = new APIManager.ApiListener<POIInterestedInfoResponse>() {
        @Override
        public void onSuccess(POIInterestedInfoResponse response) {
            // A failure leaves the adapter's interested users as they were.
            adapter.setInterestedUsers(response.getUserInfoList());
        }

        @Override
        public void onFailure() {
        }
    };

    private APIManager.ApiListener<POIVisitedInfoResponse> visitedInfoListener = new APIManager.ApiListener<POIVisitedInfoResponse>() {
        @Override
        public void onSuccess(POIVisitedInfoResponse response) {
            // A failure leaves the adapter's visited users as they were.
            adapter.setVisitedUsers(response.getUserInfoList());
        }

        @Override
        public void onFailure() {
        }
    };

    private APIManager.ApiListener<POICommentsResponse> commentsListener = new APIManager.ApiListener<POICommentsResponse>() {
        @Override
        public void onSuccess(POICommentsResponse response) {
            // Editor comments come first in the list. If the first one has empty content, the
            // whole editor list is dropped, not just that entry.
            List<Comment> comments = response.getEditorComments();
            if (comments == null) {
                comments = new ArrayList<Comment>();
            }
            if (comments.size() > 0 && TextUtils.isEmpty(comments.get(0).getContent())) {
                // 内容为空则不显示
                comments.clear();
            }
            // User comments are appended after the editor ones before sorting.
            List<Comment> temp = response.getUserComments();
            if(temp != null) {
                comments.addAll(temp);
            }
            // 按时间排序，新的在前
            Collections.sort(comments, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Comment c1 = (Comment)o1;
                    Comment c2 = (Comment)o2;
                    if (c1.getTimestamp() == c2.getTimestamp()) {
                        return 0;
                    }
                    return c1.getTimestamp() > c2.getTimestamp() ? -1 : 1;
                }
            });
            adapter.setComments(comments);

            // A nonzero locateTimestamp asks for a jump to one comment. The jump runs 400 ms later
            // on the main handler, after setComments has been applied. The timestamp is then reset
            // to 0, so a later reload (such as after adding a comment) does not jump again.
            if(locateTimestamp != 0) {
                // 需要定位cell
                BaiduApplication.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = adapter.findCommentPosition(locateTimestamp);
                        listView.setSelection(position);
                        locateTimestamp = 0;
                    }
                }, 400);
            }
        }

        @Override
        public void onFailure() {
        }
    };

    private APIManager.ApiListener<POIResponse> poiListener = new APIManager.ApiListener<POIResponse>() {
        @Override
        public void onSuccess(POIResponse response) {
            // Replaces the held POI; poiId is not changed here.
            poi = response.getPoi();
            adapter.setPoi(poi);
            if(poiAvailableListener != null) {
                poiAvailableListener.onPoiAvailable(poi);
            }
        }

        @Override
        public void onFailure() {
        }
    };

    public final void addComment(String content) {
        // The request object serves as both the tag and the payload.
        Comment request = Comment.createRequest(0, poiId, content);

        NewApiManager.getInstance().requestWithTag(request, request, addCommentListener);
    }

    private NewApiManager.ApiListener<Comment, DBHttpResponse> addCommentListener = new NewApiManager.ApiListener<Comment, DBHttpResponse>() {
        @Override
        public boolean onResponse(Object object, NewApiManager.ErrorStatus errorStatus, Comment tag, DBHttpResponse dbHttpResponse) {
            // On success everything is reloaded, which also refetches the POI when it still has no
            // pictures.
            if(errorStatus.isSuccess()) {
                loadDetails();
            }
            return false;
        }
    };


    public final void replyToComment(Comment comment, String content) {
        // A reply is a new comment that carries the replied-to comment's poster id; it shares
        // addCommentListener, so success reloads everything too.
        Comment request = Comment.createRequest(0, poiId, content, comment.getPosterID());
        NewApiManager.getInstance().requestWithTag(request, request, addCommentListener);
    }

    public final void deleteComment(Comment comment) {
        DeleteCommentRequest request = new DeleteCommentRequest(comment.getId());
        // The comment itself is the tag, so the listener can remove that exact object from the
        // adapter without reloading.
        NewApiManager.getInstance().requestWithTag(comment, request, deleteCommentListener);
    }

    private NewApiManager.ApiListener<DeleteCommentRequest, DBHttpResponse> deleteCommentListener = new NewApiManager.ApiListener<DeleteCommentRequest, DBHttpResponse>() {
        @Override
        public boolean onResponse(Object tag, NewApiManager.ErrorStatus errorStatus, DeleteCommentRequest request, DBHttpResponse dbHttpResponse) {
            if(errorStatus.isSuccess()) {
                adapter.removeComment((Comment) tag);
            }
            return false;
        }
    };
}
