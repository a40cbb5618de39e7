/*
 * Logs a show event for each POI, and optionally each special topic, that is on screen in a list.
 * It does this when scrolling settles and whenever the adapter reports a data change. The
 * constructor registers a data-set observer on the adapter and installs itself as the scroll
 * listener. Both triggers lead to reportVisibleItems, which walks the visible positions and logs
 * through StatWrapper.
 */
package com.baidu.android.dragonball.business.stats;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;

public class PoiShowStatListener implements AbsListView.OnScrollListener {

	private DataSetObserver dataSetObserver;
	private int sourceId;
	private boolean showSpecialTopic = false;
	private Context context;
	private AbsListView listView;
	public PoiShowStatListener(ListView listView, Context context, int sourceId, boolean showSpecialTopic) {
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				// Reads the field rather than a parameter because DataSetObserver.onChanged
				// receives no view.
				reportVisibleItems(PoiShowStatListener.this.listView);
			}
		};
		this.context = context;
		this.sourceId = sourceId;
		this.showSpecialTopic = showSpecialTopic;
		this.listView = listView;
		// The list must already have an adapter when this is constructed, since getAdapter() is
		// dereferenced straight away.
		this.listView.getAdapter().registerDataSetObserver(dataSetObserver);
		this.listView.setOnScrollListener(this);
	}
	
	
	private void reportVisibleItems(AbsListView view) {
		ListAdapter adapter = view.getAdapter();
		int first = view.getFirstVisiblePosition();
		int last = view.getLastVisiblePosition();

		// The range is inclusive at both ends and each index is checked against getCount, so
		// out-of-range positions are skipped. The label is id_sourceId_position with a 1-based
		// position: POI 42 at index 0 with sourceId 3 logs "42_3_1".
		for (int i=first; i<=last; i++) {
			if (i >= 0 && i < adapter.getCount()) {
				if (adapter.getItem(i) instanceof PoiResponseBo) {
					PoiResponseBo poi = (PoiResponseBo) adapter.getItem(i);
					StatWrapper.logEvent(context, "poiShow", poi.getId() + "_" + sourceId + "_" + (i+1));
				}
				else if (showSpecialTopic && adapter.getItem(i) instanceof SpecialTopic)
				{
					SpecialTopic specialTopic = (SpecialTopic) adapter.getItem(i);
					StatWrapper.logEvent(context, "SpecialTopicAllShow", specialTopic.getStid() + "_" + sourceId + "_" + (i+1));
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reports only once the list comes to rest, so rows that pass by during a fling are not
		// logged.
		if (scrollState == SCROLL_STATE_IDLE) {
			reportVisibleItems(view);
		}
	}
	
	
}
