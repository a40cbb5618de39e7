/*
 * Feeds a POI list screen whose rows are an optional banner row, then special topics, then POI
 * venues, each drawn by its own recycled item view. Topics, venues and banner data live in
 * separate fields. rebuildItems merges them into the items list passed to the constructor,
 * clearing and refilling it in place, so the caller's list object is the one that changes. The
 * topic and banner setters rebuild and then notify, while the POI load and refresh callbacks only
 * rebuild. Visited and interested updates change venue objects that the rows share, then notify.
 */
package com.baidu.android.dragonball.business.poi.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.dragonball.bean.BannerInfo;
import com.baidu.android.dragonball.business.banner.BannerManager;
import com.baidu.android.dragonball.business.banner.BannerView;
import com.baidu.android.dragonball.business.poi.AbstractPoiListAdapter;
import com.baidu.android.dragonball.business.poi.PoiListItemView;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.topics.TopicItemView;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends AbstractPoiListAdapter {

    /**
     * Only the most recently registered observer is remembered; registering another one replaces
     * it.
     */
    private DataSetObserver dataSetObserver;
    private List<Object> items;
    private List<SpecialTopic> topics = new ArrayList<SpecialTopic>();
    private List<PoiResponseBo> venueList= new ArrayList<PoiResponseBo>();
    private BannerListBean bannerList;

    private Context context;

    public DataListAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        dataSetObserver = observer;
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        // Cleared only when the observer being removed is the remembered one, so removing a
        // different observer keeps it.
        if (dataSetObserver == observer) {
            dataSetObserver = null;
        }
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // The remembered observer is called directly, before the superclass notification runs.
        if (dataSetObserver != null) {
            dataSetObserver.onChanged();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list view does not treat any row as clickable
        // or selectable.
        return false;
    }

    @Override
    public int getItemViewType(final int position) {
        Object object = getItem(position);
        // Ids 0, 1 and 2 match the three view types counted by getViewTypeCount, and each id has
        // its own view class in getView.
        return object instanceof PoiResponseBo ? 0 :
                object instanceof SpecialTopic ? 1 :
                        object instanceof BannerListBean ? 2 : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        View v = null;

        // A recycled view is reused only if it is of the class this row's type needs; otherwise a
        // new one is built below.
        if (type == 0 &&  (convertView instanceof PoiListItemView)) {
            v = convertView;
        } else if (type == 1 && (convertView instanceof TopicItemView)) {
            v = convertView;
        } else if (type == 2 && (convertView instanceof BannerView)) {
            v = convertView;
        }

        if (v == null) {
            if (type == 0) {
                v = new PoiListItemView(context);
            } else if (type == 1){
                v = new TopicItemView(context);
            } else if (type == 2) {
                v = new BannerView(context);
            }
        }

        if (type == 0) {
            // The stat string joins the id, the constant 1 and the position with underscores, e.g.
            // POI id 42 at position 3 gives 42_1_3. The position counts the banner and topic rows
            // above the POI.
            PoiResponseBo poi = (PoiResponseBo) getItem(position);
            ((PoiListItemView) v).setLocked();
            ((PoiListItemView) v).setItemPoi(poi);
            ((PoiListItemView) v).setStatInfo("poiClick", poi.getId() + "_" + 1 + "_" + position);
        } else if (type == 1) {
            // Topic rows use the same id_1_position form, keyed by the topic's stid.
            SpecialTopic topic = (SpecialTopic) getItem(position);
            ((TopicItemView) v).setData(topic, false);
            ((TopicItemView) v).setStatParams("SpecialTopicClick", topic.getStid() + "_" + 1 + "_" + position);
        } else if (type == 2) {
            // The banner row carries the banner list and its timestamp together, and both are
            // passed to the view.
            BannerListBean bannerList = (BannerListBean) getItem(position);
            ((BannerView) v).setBanners(bannerList.banners, bannerList.timestamp);
        }

        return v;
    }

    @Override
    public final int getPoiCount() {
        return venueList.size();
    }

    @Override
    public final void onPoiResponseListLoaded(List<PoiResponseBo> poiList) {
        // Replaces all venues and then rebuilds; a null list leaves everything unchanged.
        if (poiList != null) {
            venueList.clear();
            venueList.addAll(poiList);

            rebuildItems();
        }
    }

    @Override
    public final void onPoiResponseListRefreshed(List<PoiResponseBo> poiList) {
        if (poiList != null) {
            // Appends to the current venues instead of replacing them, with no check for venues
            // already present.
            venueList.addAll(poiList);

            rebuildItems();
        }
    }

    public final void setTopics(List<SpecialTopic> topics) {
        if (topics != null) {
            this.topics.clear();
            this.topics.addAll(topics);

            rebuildItems();
            notifyDataSetChanged();
        }
    }

    /**
     * A null list drops the banner row.
     */
    public final void setBannerList(List<BannerInfo> list, long timestamp) {
        this.bannerList = list == null ? null : new BannerListBean(list, timestamp);
        rebuildItems();
        notifyDataSetChanged();
    }

    public static boolean isBannerEnabled() {
        return BannerManager.getInstance().isEnabled();
    }

    public final void clearBanners() {
        this.bannerList = null;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Rows go in the order banner, topics, venues. With a banner, 2 topics and 3 venues, items
     * holds 6 rows: position 0 is the banner, 1 and 2 are topics, and 3 to 5 are venues.
     */
    private void rebuildItems() {
        items.clear();

        if (bannerList != null) {
            items.add(bannerList);
        }

        if (topics != null) {
            items.addAll(topics);
        }

        if (venueList != null) {
            items.addAll(venueList);
        }
    }

    @Override
    public final void updateVisitedState(long poiId, int visited, int visitedCount) {
        // updateVisited is inherited and receives venueList. items holds the same venue
        // references, so any change made to those objects shows in the rows after the notify.
        updateVisited(venueList, poiId, visited, visitedCount);
        notifyDataSetChanged();
    }

    @Override
    public final void updateInterestedState(long poiId, int interested, int interestedCount) {
        updateInterested(venueList, poiId, interested, interestedCount);
        notifyDataSetChanged();
    }

    public final void updateTopicInterested(long topicId, int interested, int interestedCount) {
        // Finds the first topic whose stid matches. If none matches, nothing changes and no notify
        // is sent.
        SpecialTopic topic = null;
        if (topics != null) {
            for (SpecialTopic spt : topics) {
                if (spt.getStid() == topicId) {
                    topic = spt;
                    break;
                }
            }
        }

        if (topic != null) {
            topic.setInterested(interested);
            topic.setInterestedCount(interestedCount);
            notifyDataSetChanged();
        }
    }

    /**
     * Wraps the banners and their timestamp as one list item, so getItemViewType can recognise the
     * banner row by its class.
     */
    private class BannerListBean {
        List<BannerInfo> banners;
        long timestamp;

        public BannerListBean(List<BannerInfo> banners, long timestamp) {
            this.banners = banners;
            this.timestamp = timestamp;
        }
    }
}
