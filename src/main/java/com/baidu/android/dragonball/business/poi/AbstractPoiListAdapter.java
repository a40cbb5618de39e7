/*
 * Base adapter for lists of places. Subclasses must apply visited and interested changes by id and
 * report their item count. The four load and refresh hooks do nothing here, so a subclass
 * overrides only the data kinds it shows. Two helpers find an item in a list of PoiResponseBo by
 * id with a linear search and write the new flag and count onto it.
 */
package com.baidu.android.dragonball.business.poi;

import android.widget.BaseAdapter;

import com.baidu.android.dragonball.business.poi.bean.PoiInfo;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

import java.util.List;

public abstract class AbstractPoiListAdapter extends BaseAdapter {
    public abstract void updateVisitedState(long id, int visited,
            int visitedCount);

    public abstract void updateInterestedState(long id, int interested,
            int interestedCount);

    public abstract int getPoiCount();

    public void onPoiResponseListLoaded(
            final List<PoiResponseBo> poiResponseList) {
    };

    public void onPoiResponseListRefreshed(
            final List<PoiResponseBo> poiResponseList) {
    };

    public void onPoiInfoListLoaded(final List<PoiInfo> poiInfoList) {
    };

    public void onPoiInfoListRefreshed(final List<PoiInfo> poiInfoList) {
    };

    /**
     * Returns the first item whose id matches, or null for a null list or when no item matches.
     */
    private static PoiResponseBo findPoiById(
            final List<PoiResponseBo> poiResponseList, final long poiId) {
        if (poiResponseList != null) {
            for (PoiResponseBo poiResponse : poiResponseList) {
                if (poiResponse.getId() == poiId) {
                    return poiResponse;
                }
            }
        }
        return null;
    }

    /**
     * Changes the item in place and calls notifyDataSetChanged so the list redraws. Returns the
     * changed item, or null when the id is absent, in which case nothing is redrawn.
     */
    protected final PoiResponseBo updateVisited(
            final List<PoiResponseBo> poiResponseList, final long id,
            final int visited, final int visitedCount) {
        PoiResponseBo poiResponse = findPoiById(poiResponseList, id);
        if (poiResponse != null) {
            poiResponse.setVisited(visited);
            poiResponse.setVisitedCount(visitedCount);
            notifyDataSetChanged();
        }
        return poiResponse;
    }

    /**
     * Static, so it can only edit the matching item in place and cannot refresh the adapter
     * itself; a caller that needs a redraw calls notifyDataSetChanged. Returns null when the id is
     * not found.
     */
    protected static PoiResponseBo updateInterested(
            final List<PoiResponseBo> poiResponseList, final long id,
            final int interested, final int interestedCount) {
        PoiResponseBo poiResponse = findPoiById(poiResponseList, id);
        if (poiResponse != null) {
            poiResponse.setInterested(interested);
            poiResponse.setInterestedCount(interestedCount);
        }
        return poiResponse;
    }

}
