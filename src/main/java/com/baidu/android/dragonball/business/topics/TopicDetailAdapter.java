/*
 * Backs the topic detail list with up to two kinds of rows: an optional SpecialTopic header at
 * position 0, followed by the accumulated POIs. topic and poiList are the source state.
 * refreshItems rebuilds items from them after each appendPois or setTopic, then notifies the list.
 * Header rows use TopicItemView and POI rows use TopicPoiItemView, each recycled by ItemType.
 * Tapping a POI opens its detail page with the participants attached.
 */
package com.baidu.android.dragonball.business.topics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends BaseAdapter {

    Context context;
    private List<Object> items = new ArrayList<Object>();
    private List<PoiResponseBo> poiList = new ArrayList<PoiResponseBo>();
    private SpecialTopic topic;
    ArrayList<Contact> participants;

    public TopicDetailAdapter(Context context) {
        this.context = context;
    }

    public final void setParticipants(ArrayList<Contact> participants) {
        this.participants = participants;
    }

    /**
     * Returns null for anything other than a topic or a POI. getItemViewType maps that to
     * IGNORE_ITEM_VIEW_TYPE, and getView returns convertView untouched.
     */
    private ItemType getItemType(final int position) {
        Object item = getItem(position);
        if (item instanceof SpecialTopic) {
            return ItemType.TopicType;
        }
        if (item instanceof PoiResponseBo) {
            return ItemType.PoiType;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Two types. The type values 0 and 1 must stay below this count, because ListView expects
        // view types from 0 to count minus 1.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(final int position) {
        ItemType itemType = getItemType(position);
        return itemType != null ? itemType.type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids. Setting or clearing the header shifts every POI's position,
        // so the ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemType itemType = getItemType(position);
        if (itemType != null) {
            if (itemType == ItemType.PoiType) {
                // The recycled view is reused only for the same type, so the cast below holds.
                if (convertView == null) {
                    convertView = new TopicPoiItemView(context);
                }
                final PoiResponseBo bo = (PoiResponseBo) items.get(position);
                ((TopicPoiItemView) convertView).setData(bo);
                // The listener is replaced on every bind, so a recycled row opens the POI it
                // currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PoiDetailActivity.IntentBuilder builder = new PoiDetailActivity.IntentBuilder();
                        builder.setPoi(bo);
                        builder.setUsers(participants);
                        PoiDetailActivity.start(context, builder);
                    }
                });

            } else if (itemType == ItemType.TopicType) {
                if (convertView == null) {
                    convertView = new TopicItemView(context);
                }
                SpecialTopic topic = (SpecialTopic) items.get(position);
                ((TopicItemView) convertView).setData(topic, true);
            }
        }
        return convertView;
    }

    enum ItemType {
        TopicType(0),
        PoiType(1);
        private int type;

        ItemType(int type) {
            this.type = type;
        }

    }

    /**
     * A null or empty list still rebuilds items and notifies the list.
     */
    public final void appendPois(List<PoiResponseBo> list) {
        if (list != null && list.size() > 0) {
            poiList.addAll(list);
        }
        refreshItems();
    }

    public final void setTopic(SpecialTopic topic) {
        this.topic = topic;
        refreshItems();
    }

    public final int getPoiCount() {
        return poiList.size();
    }

    /**
     * The header comes first and then every POI in load order. For example, a topic plus 3 POIs
     * gives 4 rows, with the POIs at positions 1 to 3.
     */
    private void refreshItems() {
        items.clear();
        if (topic != null) {
            items.add(topic);
        }
        if (poiList != null && poiList.size() > 0) {
            items.addAll(poiList);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first POI with the id by a linear scan. items holds the same object references as
     * poiList, so updating the object and notifying is enough to redraw the row. Unknown ids are
     * ignored.
     */
    public final void updatePoiInterest(long poiId, int interested, int interestedCount) {

        PoiResponseBo poi = null;
        if (poiList != null) {
            for (PoiResponseBo bo : poiList) {
                if (bo != null && bo.getId() == poiId) {
                    poi = bo;
                    break;
                }
            }
        }


        if (poi != null) {
            poi.setInterested(interested);
            poi.setInterestedCount(interestedCount);
            notifyDataSetChanged();
        }

    }
}
