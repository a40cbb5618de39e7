/*
 * Lays out sectioned data as a flat list in which each section takes one header row followed by
 * its item rows. Subclasses supply section counts, item counts and views, and the final methods
 * here map flat positions to a section and an index within it. Counts and mappings are cached in
 * sparse arrays until notifyDataSetChanged or notifyDataSetInvalidated clears them. getView also
 * attaches registered click listeners to item rows or their child views, reusing a tracker stored
 * on the view tag.
 */
package com.baidu.agile.framework.view.widgets.pinnedlist;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.baidu.android.dragonball.R;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	@Override
	public abstract View getSectionHeaderView(int section, View convertView);

	public abstract View getItemView(int section, int position, View convertView);

	public abstract Object getItemAt(int section, int position);

	public abstract int getSectionCount();

	public abstract int countItemsInSection(int section);

	/**
	 * Tag key under which a row or child view keeps its ItemViewClickTracker, so a recycled view
	 * reuses its tracker instead of getting a new one.
	 */
	private final int headerKey = R.id.sectioned_header_key;

	/**
	 * Key 0 targets the whole item row; any other key is a view id looked up inside the row.
	 */
	private Map<Integer, OnItemClickListener> clickListeners = new HashMap<Integer, OnItemClickListener>();
	private SparseArray<Integer> sectionForPositionCache = new SparseArray<Integer>();
	private SparseArray<Integer> positionInSectionCache = new SparseArray<Integer>();
	private SparseArray<Integer> itemCountCache = new SparseArray<Integer>();
	private SparseArray<Integer> sectionPositionCache = new SparseArray<Integer>();
	/**
	 * -1 marks the count as not yet computed; both notify methods put it back to -1.
	 */
	private int cachedCount = -1;
	private int cachedSectionCount = -1;

	private static int itemViewType = 0;
	private static int headerViewType = 0;

	@Override
	public void notifyDataSetChanged() {
		sectionForPositionCache.clear();
		positionInSectionCache.clear();
		itemCountCache.clear();
		sectionPositionCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		// Caches are cleared before super notifies observers, because observers may call getCount
		// straight away and must see the new data.
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		sectionForPositionCache.clear();
		positionInSectionCache.clear();
		itemCountCache.clear();
		sectionPositionCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}

	/**
	 * Each section adds its items plus one header row; with sections of 2 and 3 items the count is
	 * (2+1) + (3+1) = 7.
	 */
	@Override
	public final int getCount() {
		if (cachedCount >= 0) {
			return cachedCount;
		}
		int res = 0;
		for (int i = 0; i < getCachedSectionCount(); i++) {
			res += getItemCountInSection(i) + 1; // for section header
		}
		cachedCount = res;
		return res;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		getSectionForPosition(position);
		getPositionInSection(position);
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		boolean isSectionHeader = isSectionHeader(position);
		View res;
		if (isSectionHeader) {
			res = getSectionHeaderView(getSectionForPosition(position), convertView);
		} else {
			res = getItemView(getSectionForPosition(position), getPositionInSection(position), convertView);
		}

		// attach click trackers to item rows (key 0) or to child views with the given id
		Set<Integer> clickKeys = clickListeners.keySet();
		for (int clickKey : clickKeys) {
			if (res != null && !isSectionHeader) {
				if (clickKey == 0) {
					ItemViewClickTracker ivct = (ItemViewClickTracker) res.getTag(headerKey);
					if (ivct == null) {
						ivct = new ItemViewClickTracker(clickKey, res, position);
					}
					// A recycled view may have been bound to another row, so the tracker's
					// position and view are refreshed on every bind.
					ivct.position = position;
					ivct.view = res;
					res.setOnClickListener(ivct);
					res.setTag(headerKey, ivct);
				} else {
					View view = res.findViewById(clickKey);
					if (view != null) {
						ItemViewClickTracker ivct = (ItemViewClickTracker) view.getTag(headerKey);
						if (ivct == null) {
							// The tracker holds the row, not the child, so the listener always
							// receives the whole row view.
							ivct = new ItemViewClickTracker(clickKey, res, position);
						}
						ivct.position = position;
						ivct.view = res;
						view.setOnClickListener(ivct);
						view.setTag(headerKey, ivct);
					}
				}

			}
		}

		return res;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	private class ItemViewClickTracker implements View.OnClickListener {

		View view;
		int position;
		int clickKey;

		public ItemViewClickTracker(int clickKey, View view, int position) {
			this.view = view;
			this.position = position;
			this.clickKey = clickKey;
		}

		@Override
		public void onClick(View v) {
			// The listener is looked up at click time, so replacing a listener under the same key
			// also affects trackers already attached.
			OnItemClickListener oil = clickListeners.get(clickKey);
			if (oil != null) {
				oil.onItemClick(view, position);
			}
		}
	}

	public final void setOnItemClickListener(OnItemClickListener oil) {
		clickListeners.put(0, oil);
	}

	public final void setOnItemChildClickListener(OnItemClickListener oil) {
		clickListeners.put(R.id.item_child_button, oil);
	}

	/**
	 * Headers report type 1 and items type 0, the two types allowed by getViewTypeCount.
	 */
	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position)) {
			getSectionForPosition(position);
			return headerViewType + 1;
		}
		getSectionForPosition(position);
		getPositionInSection(position);
		return itemViewType;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * With sections of 2 and 3 items, rows 0 to 2 belong to section 0 and rows 3 to 6 to section
	 * 1; for position 4 the second span starts at 3 with size 4, so 1 is returned. Positions past
	 * the end return 0 and are not cached.
	 */
	@Override
	public final int getSectionForPosition(int position) {
		Integer cachedPos = sectionForPositionCache.get(position);
		if (cachedPos != null) {
			return cachedPos;
		}
		int offset = 0;
		for (int i = 0; i < getCachedSectionCount(); i++) {
			final int size = getItemCountInSection(i) + 1;
			if ((position >= offset) && (position < offset + size)) {
				sectionForPositionCache.put(position, i);
				return i;
			}
			offset += size;
		}
		return 0;
	}

	/**
	 * Returns the flat position of the section's header; with sections of 2 and 3 items, section 1
	 * starts at 3. Sections at or past getSectionCount give 0.
	 */
	public final int getPositionForSection(int section) {
		Integer cachedPos = sectionPositionCache.get(section);
		if (cachedPos != null) {
			return cachedPos;
		}
		if (section >= getSectionCount()) {
			return 0;
		}
		int offset = 0;
		for (int i = 0; i < section; i++) {
			final int size = getItemCountInSection(i) + 1;
			offset += size;
		}
		sectionPositionCache.put(section, offset);
		return offset;
	}

	public final int getPositionInSection(int position) {
		Integer cachedPos = positionInSectionCache.get(position);
		if (cachedPos != null) {
			return cachedPos;
		}
		int offset = 0;
		for (int i = 0; i < getCachedSectionCount(); i++) {
			final int size = getItemCountInSection(i) + 1;
			if ((position >= offset) && (position < offset + size)) {
				// Subtracting one skips the header, so header rows map to -1 and the first item
				// maps to 0; for position 4 this is 4 - 3 - 1 = 0.
				final int res = position - offset - 1;
				positionInSectionCache.put(position, res);
				return res;
			}
			offset += size;
		}
		return 0;
	}

	/**
	 * This method is not cached and walks from the start on every call, stopping once the running
	 * header offset equals or passes the position.
	 */
	@Override
	public final boolean isSectionHeader(int position) {
		int offset = 0;
		for (int i = 0; i < getCachedSectionCount(); i++) {
			if (position == offset) {
				return true;
			} else if (position < offset) {
				return false;
			}
			offset += getItemCountInSection(i) + 1;
		}
		return false;
	}

	@Override
	public final int getHeaderViewType() {
		return headerViewType;
	}

	/**
	 * Caches each section's item count so countItemsInSection is asked once per section until the
	 * next notify.
	 */
	private int getItemCountInSection(int section) {
		Integer cached = itemCountCache.get(section);
		if (cached != null) {
			return cached;
		}
		int count = countItemsInSection(section);
		itemCountCache.put(section, count);
		return count;
	}

	private int getCachedSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		}

		cachedSectionCount = getSectionCount();
		return cachedSectionCount;
	}
}
