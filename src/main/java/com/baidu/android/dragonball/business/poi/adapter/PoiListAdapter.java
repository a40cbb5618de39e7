/*
 * Shows a list of POI entries and keeps it in step with interested and visited marks. The list is
 * held by reference and is refilled in place by the load and refresh callbacks, which do not
 * notify. The two update methods do notify. In the interested list (type 2) or the visited list
 * (type 1), unmarking a POI removes it and holds it in removedPoi. Marking it again puts that same
 * object back at the head, so only the most recently removed POI can return.
 */
package com.baidu.android.dragonball.business.poi.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.dragonball.business.poi.AbstractPoiListAdapter;
import com.baidu.android.dragonball.business.poi.PoiListItemView;
import com.baidu.android.dragonball.business.poi.bean.PoiInfo;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类PoiListAdapter实现针对List&lt;PoiResponseBo&gt;列表的Adapter
 */
public class PoiListAdapter extends AbstractPoiListAdapter {

    /**
     * 2 selects the interested list and 1 the visited list in the update methods; any other value
     * leaves the list order untouched.
     */
    private int type = -1;

    private List<PoiResponseBo> pois;
    private DataSetObserver observer;
    private Context context;
    /**
     * At most one POI removed by unmarking is held here. A later removal overwrites it, and
     * reinsertion sets it back to null.
     */
    private PoiResponseBo removedPoi;

    /**
     * 构造方法
     */
    public PoiListAdapter(Context context, List<PoiResponseBo> pois, int type) {
        // The caller's list is stored, not copied, so the clear and add calls below change the
        // caller's list too.
        this.pois = pois;
        this.context = context;
        this.type = type;

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only the latest registered observer is kept for the direct call in notifyDataSetChanged.
        this.observer = observer;
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // The kept observer is cleared only when that same object is unregistered.
        if (this.observer == observer) {
            this.observer = null;
        }
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // The kept observer is called directly first, then the superclass notification runs.
        if (observer != null) {
            observer.onChanged();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return pois != null ? pois.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list does not treat any row as clickable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiListItemView view;
        // Recycled views are reused as they are; setLocked runs once, only on newly created views.
        if (convertView == null) {
            view = new PoiListItemView(context);
            view.setLocked();
        } else {
            view = (PoiListItemView) convertView;
        }
        view.setItemPoi(pois.get(position));
        return view;
    }

    /**
     * 获取总的POI数目
     */
    @Override
    public final int getPoiCount() {
        return getCount();
    }

    /**
     * 用新的POI列表替换当前数据
     */
    @Override
    public final void onPoiInfoListLoaded(List<PoiInfo> poi) {
        // Clearing in place keeps the list object shared with the caller. A null list is replaced
        // by a new one before entries are appended.
        if (pois != null) {
            pois.clear();
        } else {
            pois = new ArrayList<PoiResponseBo>();
        }
        onPoiInfoListRefreshed(poi);
    }

    /**
     * 将POI列表追加到当前数据
     */
    @Override
    public final void onPoiInfoListRefreshed(List<PoiInfo> poi) {
        // A null argument adds nothing. Each PoiInfo contributes its PoiResponseBo, appended after
        // the existing entries. The list must already exist, either from the constructor or from
        // onPoiInfoListLoaded.
        if (poi != null) {
            for (PoiInfo P : poi) {
                pois.add(P.getPoiResponseBo());
            }
        }

    }

    /**
     * 根据POI ID，towards和cnt信息，更新该POI的关注状态和关注数目
     */
    @Override
    public final void updateInterestedState(long poiId, int towards, int cnt) {

        // The order changes only in the matching list type, and only when the POI was found in the
        // list, or nothing is held, or the held POI gives a non-null result for the same update.
        PoiResponseBo p = updateInterested(pois, poiId, towards, cnt);

        // 2: 关注列表
        if (type == 2 && (p != null || removedPoi == null
                || updateInterested(Collections.singletonList(removedPoi), poiId, towards, cnt) != null)) {
            updatePoiPosition(towards, p, type, cnt);
        }

        // Runs whether or not the order changed.
        notifyDataSetChanged();

    }

    /**
     * 根据POI ID，towards和cnt信息，更新该POI的去过状态和去过数目
     */
    @Override
    public final void updateVisitedState(long poiId, int towards, int cnt) {

        PoiResponseBo p = updateVisited(pois, poiId, towards, cnt);

        // 1: 去过列表
        if (type == 1 && (p != null || removedPoi == null
                || updateVisited(Collections.singletonList(removedPoi), poiId, towards, cnt) != null)) {
            updatePoiPosition(towards, p, type, cnt);
        }

        notifyDataSetChanged();
    }

    /**
     * Example for type 2: unmarking with towards 0 while p is found makes p leave the list and be
     * held. Re-marking with towards 1 and cnt 5, while the list call gives null, sets the held POI
     * to interested 1 and count 5 and puts it back at index 0.
     */
    private void updatePoiPosition(int towards, PoiResponseBo p, int type, int cnt) {

        if (towards != 0) {

            // 列表中没有该POI，且之前移除过POI，则将其重新加入列表头部
            if (p == null && removedPoi != null) {

                if (type == 2) {

                    removedPoi.setInterested(towards);
                    removedPoi.setInterestedCount(cnt);

                } else if (type == 1) {

                    removedPoi.setVisited(towards);
                    removedPoi.setVisitedCount(cnt);

                }

                // The same held object returns, so any view still bound to it shows the new mark.
                pois.add(0, removedPoi);

                removedPoi = null;

            }
        } else {

            // 取消标志时从列表中移除该POI，并保留以便恢复
            if (p != null) {
                removedPoi = p;
                pois.remove(p);
            }
        }
    }

}
