/*
 * Holds search state for one item: a query, a char grid and one hit flag per position, with anyHit
 * summing up whether any flag was set. markHit sets both, clearHits resets both, and clearAnyHit
 * resets only the summary.
 */
package com.baidu.agile.framework.dataplant;

public abstract class BaseSearchModel {

	protected boolean anyHit;
	protected String query;
	protected char[][] chars;
	public boolean[] hitFlags;

	public final boolean isHit(final int index) {
		return hitFlags[index];
	}

	public final boolean hasHitFlags() {
		return hitFlags != null;
	}

	public final int getHitCount() {
		// Returns the array length, which is the number of positions, not how many are hit.
		return hitFlags.length;
	}

	public final void markHit(final int index) {
		hitFlags[index] = true;
		anyHit = true;
	}

	public final void clearHits() {
		for (int i = 0; i < hitFlags.length; i++) {
			hitFlags[i] = false;
		}
		anyHit = false;
	}

	public final void clearAnyHit() {
		anyHit = false;
	}

	public final boolean hasHits() {
		return anyHit;
	}

	public final void setChars(final char[][] chars) {
		this.chars = chars;
	}

	public final char[][] getChars() {
		return chars;
	}

	public final void setQuery(final String query) {
		this.query = query;
	}

	public final String getQuery() {
		return query;
	}

	/**
	 * 字符串中第index个字符被命中
	 */
	public abstract void onHit(int index);
}
