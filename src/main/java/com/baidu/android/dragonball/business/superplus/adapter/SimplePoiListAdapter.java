/*
 * Lists POIs, each shown in a BusinessPoiItemView, from a list that is filled through the load and
 * refresh callbacks of AbstractPoiListAdapter. The visited and interested updates are ignored by
 * this adapter.
 */
package com.baidu.android.dragonball.business.superplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.dragonball.business.poi.AbstractPoiListAdapter;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.superplus.view.BusinessPoiItemView;

import java.util.ArrayList;
import java.util.List;

public class SimplePoiListAdapter extends AbstractPoiListAdapter {
    private Context context;

    /**
     * Created empty at construction, so the count is 0 until data is loaded.
     */
    private List<PoiResponseBo> poiList = new ArrayList<PoiResponseBo>();

    public SimplePoiListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getPoiCount() {
        return poiList.size();
    }

    /**
     * Visited counts are not tracked by this adapter, so the call has no effect.
     */
    @Override
    public final void updateVisitedState(long poiId, int isVisited, int num) {
        // do nothing
    }

    @Override
    public final void updateInterestedState(long poiId, int isInterested, int num) {
        // do nothing
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    private PoiResponseBo getPoi(int position) {
        if (position < 0 || position >= poiList.size()) {
            return null;
        } else {
            return poiList.get(position);
        }
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;

        if (convertView == null) {
            convertView = new BusinessPoiItemView(context);
        }

        if (convertView != null) {
            PoiResponseBo poi = getPoi(position);
            ((BusinessPoiItemView) convertView).setData(poi);
        }

        return convertView;
    }

    /**
     * Replaces the whole list; null keeps the old contents. No notifyDataSetChanged call is made
     * here.
     */
    @Override
    public final void onPoiResponseListLoaded(List<PoiResponseBo> poiResponseList) {
        if (poiResponseList != null) {
            poiList.clear();
            poiList.addAll(poiResponseList);
        }
    }

    /**
     * Appends the new entries after the current ones rather than replacing them; null is ignored.
     * No notifyDataSetChanged call is made here either.
     */
    @Override
    public final void onPoiResponseListRefreshed(List<PoiResponseBo> newPoiResponseList) {
        if (newPoiResponseList != null) {
            poiList.addAll(newPoiResponseList);
        }
    }
}
