/*
 * Loads feeds into the list page by page. requestPage resets paging, starts one request and
 * remembers it in pendingRequest. The listener accepts only the reply to that request: it replaces
 * the feeds when the offset was 0 and appends them otherwise, then advances offset and decides
 * hasMore. Scrolling to the end asks for the next page only while hasMore is set and nothing is
 * pending.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.android.dragonball.business.banner.BannerView;
import com.baidu.android.dragonball.business.superplus.FeedDataManager;
import com.baidu.android.dragonball.business.superplus.adapter.FeedListAdapter;
import com.baidu.android.dragonball.business.superplus.bean.Feed;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetFeedsListResponse;
import com.baidu.android.dragonball.net.bean.GetFriendsFeedsListRequest;
import com.baidu.android.dragonball.net.bean.GetUserFeedsListRequest;

import java.util.List;

/**
 * Feed list: friends' feeds (FEED_LIST, loaded as soon as the type is set) or one user's feeds
 * (PROFILE_LIST, loaded by loadFeeds). The next page loads when the list is scrolled to its end;
 * a published feed reloads the first page. A banner sits above the feeds as a list header.
 */
public class FeedListPanel extends ListView implements AbsListView.OnScrollListener,
        FeedDataManager.OnFeedPublishListener {

    /**
     * Also the full-page size: a reply with fewer than 10 feeds ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private FeedListAdapter adapter;
    private FeedItemView.Type type;
    private long userId;
    private int offset;
    private boolean hasMore;
    /**
     * The request in flight, or null. The listener compares it by identity to drop stale replies.
     */
    private Object pendingRequest;
    private Runnable onEmpty;

    public FeedListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        FeedDataManager.addPublishListener(this);
    }

    public void setType(FeedItemView.Type type) {
        this.type = type;
        // A new adapter is made each time, so a type change drops the feeds already shown.
        adapter = new FeedListAdapter(getContext(), type);
        setAdapter(adapter);
        if (type == FeedItemView.Type.FEED_LIST) {
            requestPage(0);
        }
    }

    /**
     * canView is true for oneself and friends; otherwise no feeds are shown.
     */
    public void loadFeeds(FeedItemView.Type type, long userId, boolean canView) {
        this.userId = userId;
        // setType installs the new adapter first and, for FEED_LIST, already starts page 0; the
        // request below then becomes the pending one in its place.
        setType(type);
        if (canView) {
            requestPage(0);
        }
    }

    /** Runs when the first page comes back with no feeds. */
    public void setOnEmptyListener(Runnable onEmpty) {
        this.onEmpty = onEmpty;
    }

    public void addBanner(BannerView bannerView) {
        addHeaderView(bannerView);
    }

    public void removeBanner(BannerView bannerView) {
        if (bannerView != null) {
            removeHeaderView(bannerView);
        }
    }

    @Override
    public void onFeedPublished() {
        // Before setType there is no adapter and no type, so a publish is ignored.
        if (adapter != null) {
            requestPage(0);
        }
    }

    private void requestPage(int pageOffset) {
        offset = pageOffset;
        // Cleared until the reply arrives, so onScroll cannot start a second load in the meantime;
        // a failed reply leaves it false.
        hasMore = false;
        pendingRequest = type == FeedItemView.Type.FEED_LIST
                ? GetFriendsFeedsListRequest.create(pageOffset, PAGE_SIZE)
                : GetUserFeedsListRequest.create(userId, pageOffset, PAGE_SIZE);
        NewApiManager.getInstance().request(pendingRequest, listListener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the banner header when one has been added. For example, 1 header
        // plus 10 feeds is 11 items: once the last one is visible after a full first page, the
        // next page is requested from offset 10.
        if (hasMore && pendingRequest == null && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestPage(offset);
        }
    }

    private NewApiManager.ApiListener<Object, GetFeedsListResponse> listListener =
            new NewApiManager.ApiListener<Object, GetFeedsListResponse>() {
                @Override
                public boolean onResponse(Object tag, NewApiManager.ErrorStatus status, Object request,
                        GetFeedsListResponse response) {
                    // An answer to a request that a newer one replaced is dropped.
                    if (request != pendingRequest) {
                        return false;
                    }
                    pendingRequest = null;
                    if (status.isSuccess() && response != null) {
                        List<Feed> feeds = response.getFeeds();
                        // Offset 0 means a first page or a reload, so the feeds replace the list;
                        // otherwise they are appended.
                        if (offset == 0) {
                            adapter.setFeeds(feeds);
                        } else {
                            adapter.addFeeds(feeds);
                        }
                        // A null feed list counts as 0 feeds.
                        int count = feeds == null ? 0 : feeds.size();
                        if (offset == 0 && count == 0 && onEmpty != null) {
                            onEmpty.run();
                        }
                        offset += count;
                        // For example, 10 feeds at offset 0 give offset 10 and hasMore true. Four
                        // more then give offset 14 and hasMore false, so scrolling stops loading.
                        hasMore = count >= PAGE_SIZE;
                    }
                    return false;
                }
            };
}
