/*
 * Configures and feeds one POI list selected by a type code. The constructor picks a title, empty
 * message, adapter and request for that type, and registers with the PoiDataManager singleton for
 * count and banner changes; release must be called to undo those registrations. refresh sends
 * asynchronous requests from offset 0, adding topics and banners for type 0. loadMore fetches the
 * next page synchronously. handleResponse dispatches on the response class, updates hasMore, fills
 * the adapter and reports through OnPoiChangeListener, and it does nothing while that listener is
 * unset.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.view.View;

import com.baidu.android.dragonball.business.poi.adapter.DataListAdapter;
import com.baidu.android.dragonball.business.poi.adapter.PoiListAdapter;
import com.baidu.android.dragonball.business.poi.bean.GetInterestedPoisRequest;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListRequest;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListResponse;
import com.baidu.android.dragonball.business.poi.bean.GetVisitedPOIsRequest;
import com.baidu.android.dragonball.business.poi.bean.IPoiRequest;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiInfo;
import com.baidu.android.dragonball.business.poi.bean.PoiInfoListResponse;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.bean.VisitedPOIsResponse;
import com.baidu.android.dragonball.business.superplus.adapter.SimplePoiListAdapter;
import com.baidu.android.dragonball.business.topics.bean.TopicListRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicListResponse;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetBannerRequest;
import com.baidu.android.dragonball.net.bean.GetBannerResponse;

import java.util.ArrayList;
import java.util.List;
import com.baidu.android.dragonball.R;

/**
 * POI列表的数据控制
 */
public class PoiListController implements PoiDataManager.OnBannerRemoveListener, PoiDataManager.OnCountDataChangeListener {

    /**
     * Only types 0, 1, 2, 4 and 5 are configured; any other type leaves adapter and request null.
     */
    private int type = -1;

    private Context context;
    private IPoiRequest request;
    private AbstractPoiListAdapter adapter;
    /**
     * Starts false, so loadMore does nothing until a response has set it.
     */
    private boolean hasMore;

    private int emptyMessageRes;
    private int titleRes;
    /**
     * Stays -1 except for type 0, which also sets searchClickListener.
     */
    private int searchIconRes = -1;
    private View.OnClickListener searchClickListener;
    private PoiDataManager dataManager;

    // 访问人数改变的监听
    private PoiDataManager.OnCountDataChangeListener countChangeListener = new PoiDataManager.OnCountDataChangeListener() {
        @Override
        public void onVisitedCountChanged(long poiId, int newTotalCount, int newTodayCount) {
            ((DataListAdapter) adapter).updateTopicInterested(poiId, newTotalCount, newTodayCount);
        }

        @Override
        public void onInterestedCountChanged(long poiId, int newTotalCount, int newTodayCount) {

        }
    };


    /**
     * 異步加載listener
     */
    public interface OnPoiChangeListener {
        void onLoadStart();   // 请求成功，开始处理数据

        void onLoadEmpty();  // 加载结果为空

        void onDataLoaded();  // 加载到数据

        void onKeywordChanged(String keyword); // 请求出错时回调错误信息

        boolean shouldHandleRequest(GetPoiListRequest request); // 询问是否处理对应的列表请求
    }

    private OnPoiChangeListener poiChangeListener;

    public final void setOnPoiChangeListener(OnPoiChangeListener l) {
        this.poiChangeListener = l;
    }

    public static PoiListController create(int type, Context context) {
        return new PoiListController(type, context);
    }

    /**
     * The type is passed to the shared data manager before the per-type setup runs.
     */
    private PoiListController(int type, Context context) {
        this.context = context;
        dataManager = PoiDataManager.getInstance();
        dataManager.setInvitationStatus(type);
        this.type = type;

        switch (type) {
            case 0:
                titleRes = R.string.poi_title_recommend;
                emptyMessageRes = R.string.poi_empty_recommend;
                adapter = new DataListAdapter(this.context, new ArrayList<>());
                request = new GetPoiListRequest();
                searchIconRes = R.drawable.poi_search_icon;

                searchClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SearchPoiActivity.launch(PoiListController.this.context);
                    }
                };
                //广告相关
                PoiDataManager.addBannerRemoveListener(this);   // 添加移除广告位的监听

                // Only type 0 registers this listener and the banner listener above.
                dataManager.addVisitedCountListener(countChangeListener);
                break;

            case 1:
                titleRes = R.string.poi_title_visited;
                emptyMessageRes = R.string.poi_empty_visited;
                adapter = new PoiListAdapter(this.context, new ArrayList<>(), 1);
                request = new GetVisitedPOIsRequest();
                break;

            case 2:
                titleRes = R.string.poi_title_interested;
                emptyMessageRes = R.string.poi_empty_interested;
                adapter = new PoiListAdapter(this.context, new ArrayList<>(), 2);
                request = new GetInterestedPoisRequest();
                break;

            case 4:
                titleRes = R.string.poi_title_recommend;
                emptyMessageRes = R.string.poi_empty_nearby;
                adapter = new DataListAdapter(this.context, new ArrayList<>());
                request = new GetPoiListRequest();
                break;

            //---------- 超级+ 获取所有poi接口  ----------
            case 5:
                titleRes = R.string.poi_title_recommend;
                emptyMessageRes = R.string.poi_empty_all;
                adapter = new SimplePoiListAdapter(this.context);
                request = new GetPoiListRequest();
                break;

            default:
                break;
        }

        // Page size of 10 for each request built here; skipped for unrecognised types, whose
        // request is null.
        if(request != null) {
            request.setLimit(10);
        }

        // Every controller registers itself for interested counts, so each one must be released.
        dataManager.addInterestedCountListener(this);
    }

    // 访问人数改变
    @Override
    public void onVisitedCountChanged(long poiId, int newTotalCount, int newTodayCount) {
        // Adapter is null for unrecognised types, so count updates are ignored there.
        if (adapter != null) {
            adapter.updateVisitedState(poiId, newTotalCount, newTodayCount);
        }
    }

    // 想去人数改变
    @Override
    public void onInterestedCountChanged(long poiId, int newTotalCount, int newTodayCount) {
        if (adapter != null) {
            adapter.updateInterestedState(poiId, newTotalCount, newTodayCount);
        }
    }

    // 广告位被移除
    @Override
    public void onBannerRemoved() {
        ((DataListAdapter) adapter).clearBanners();
    }

    public int getSearchIconRes() {
        return searchIconRes;
    }

    public View.OnClickListener getSearchClickListener() {
        return searchClickListener;
    }

    // 释放时移除监听
    public final void release() {
        // Removes all three registrations, including the two that only type 0 adds.
        dataManager.removeInterestedCountListener(this);
        PoiDataManager.removeBannerRemoveListener(this);
        dataManager.removeVisitedCountListener(countChangeListener);

    }

    /**
     * The replacement is used as is; the constructor's limit of 10 is not applied to it.
     */
    public final void setRequest(IPoiRequest request) {
        this.request = request;
    }

    /**
     * Only changes the request, which must be a GetPoiListRequest; nothing is sent until refresh
     * is called.
     */
    public final void searchPois(String keyWord, Location location) {
        ((GetPoiListRequest) request).setKeyword(keyWord);
        ((GetPoiListRequest) request).setLocation(location);
        ((GetPoiListRequest) request).setOperation(3);
    }

    /**
     * Ignored when the current request is not a GetPoiListRequest.
     */
    public final void setLocation2(Location location) {
        if (request instanceof GetPoiListRequest) {
            ((GetPoiListRequest) request).setLocation(location);
        }
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getEmptyMessageRes() {
        return emptyMessageRes;
    }

    public final AbstractPoiListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * 加载下一页数据，同步请求
     */
    public final void loadMore() {
        // The offset equals the number of POIs already in the adapter: with 20 shown, the request
        // starts at 20 and asks for 10 more.
        if (hasMore) {
            request.setOffset(adapter.getPoiCount());
            NewApiManager.ApiResponse response = NewApiManager.getInstance().requestSync(request);
            if (response != null && response.getStatus().getCode() == 0) {
                // Pages fetched here are passed with isRefresh true, so they go to the adapter's
                // Refreshed methods, while asynchronous refresh responses go to the Loaded
                // methods.
                handleResponse((DBHttpResponse) response.getData(), true);
            }
        }
    }

    /**
     * 刷新数据，异步请求
     */

    public final void refresh() {
        //更新特别专题和banner
        if(type == 0) {
            // Type 0 also asks for the first two topics; their response goes through
            // handleResponse's topic branch.
            TopicListRequest topicListRequest = new TopicListRequest();
            topicListRequest.setLimit(2);
            topicListRequest.setOffset(0);
            NewApiManager.getInstance().request(topicListRequest, topicListListener);

            // Banners are requested only when DataListAdapter has them enabled.
            if(DataListAdapter.isBannerEnabled()) {
                NewApiManager.getInstance().request(GetBannerRequest.create(), bannerListener);
            }
        }

        // 更新poi
        request.setOffset(0);
        // Resetting the offset makes refresh always start from the first page, even after loadMore
        // has advanced it.
        NewApiManager.getInstance().request(request, poiListListener);
    }

    private NewApiManager.ApiListener<Object, DBHttpResponse> poiListListener =
            new NewApiManager.ApiListener<Object, DBHttpResponse>() {
                @Override
                public boolean onResponse(Object requestData, NewApiManager.ErrorStatus status, Object param,
                                          DBHttpResponse response) {
                    // Without a poiChangeListener the response is dropped. A GetPoiListRequest
                    // response can also be refused by the listener through shouldHandleRequest.
                    if (poiChangeListener != null) {
                        if (param instanceof GetPoiListRequest) {
                            // 判断是否需要处理
                            if (!poiChangeListener.shouldHandleRequest((GetPoiListRequest) param)) {
                                return false;
                            }
                        }
                        if (status.getCode() == 0) {
                            poiChangeListener.onLoadStart();
                            handleResponse(response, false);
                        } else { // 请求失败，回调错误信息
                            // On failure the status message is delivered through onKeywordChanged,
                            // and the adapter is left unchanged.
                            poiChangeListener.onKeywordChanged(status.getMessage());
                        }
                    }
                    return false;
                }
            };

    private NewApiManager.ApiListener<GetBannerRequest, GetBannerResponse> bannerListener =
            new NewApiManager.ApiListener<GetBannerRequest, GetBannerResponse>() {
                @Override
                public boolean onResponse(Object tag, NewApiManager.ErrorStatus errorStatus, GetBannerRequest request, GetBannerResponse response) {
                    // Banners are set only for a successful, non-empty result and only on a
                    // DataListAdapter; otherwise the existing banners stay as they were.
                    if(response != null && errorStatus.isSuccess() && response.getBannerInfos() != null
                            && response.getBannerInfos().size() > 0) {
                        // 有广告数据时显示广告位
                        if(adapter instanceof DataListAdapter) {
                            ((DataListAdapter) adapter).setBannerList(response.getBannerInfos(), response.getInterval());
                        }
                    }
                    return false;
                }
            };

    private NewApiManager.ApiListener<Object, DBHttpResponse> topicListListener =
            new NewApiManager.ApiListener<Object, DBHttpResponse>() {
                @Override
                public boolean onResponse(Object requestData, NewApiManager.ErrorStatus status, Object param,
                                          DBHttpResponse response) {
                    // Failures are ignored; on success the topics reach the adapter only while a
                    // poiChangeListener is set, because handleResponse checks for it.
                    if(status.getCode() == 0) {
                        handleResponse(response, false);
                    }
                    return false;
                }
            };

    /**
     * Decides hasMore and where the rows go from the response class. For visited and info-list
     * responses, end==1 means no more pages and any other value means more. GetPoiListResponse
     * instead uses hasMore==1, and a null value keeps the previous flag. Topic responses return
     * without calling onDataLoaded or onLoadEmpty.
     */
    private void handleResponse(DBHttpResponse response, boolean isRefresh) {
        if (poiChangeListener != null) {
            List<PoiInfo> pis = null;
            if (response instanceof VisitedPOIsResponse) {
                VisitedPOIsResponse visitedResponse = (VisitedPOIsResponse) response;
                hasMore = (visitedResponse.getEnd() == 1) ? false : true;
                pis = visitedResponse.getPois();
            } else if (response instanceof PoiInfoListResponse) {
                PoiInfoListResponse infoLlistResponse = (PoiInfoListResponse) response;
                hasMore = (infoLlistResponse.getEnd() == 1) ? false : true;
                pis = infoLlistResponse.getPois();
            } else if (response instanceof GetPoiListResponse) {
                GetPoiListResponse poiListResponse = (GetPoiListResponse) response;
                if (poiListResponse.getHasMore() != null) {
                    hasMore = (poiListResponse.getHasMore() == 1) ? true : false;
                }
                List<PoiResponseBo> pos = poiListResponse.getPois();
                if (pos != null && pos.size() > 0) {
                    if(isRefresh) {
                        adapter.onPoiResponseListRefreshed(pos);
                    } else {
                        adapter.onPoiResponseListLoaded(pos);
                    }
                    poiChangeListener.onDataLoaded();
                } else {
                    poiChangeListener.onLoadEmpty();
                }
                // Returning here keeps the shared PoiInfo handling below from reporting this
                // response a second time as empty.
                return;
            } else if (response instanceof TopicListResponse) {
                if(adapter instanceof DataListAdapter) {
                    ((DataListAdapter) adapter).setTopics(((TopicListResponse) response).getSpecialTopics());
                }
                return;
            }
            // A null or empty list reports onLoadEmpty and leaves the adapter untouched; so does
            // any response class not matched above.
            if (pis != null && pis.size() > 0) {
                if(isRefresh) {
                    adapter.onPoiInfoListRefreshed(pis);
                } else {
                    adapter.onPoiInfoListLoaded(pis);
                }
                poiChangeListener.onDataLoaded();
            } else {
                poiChangeListener.onLoadEmpty();
            }
        }
    }


}
