/*
 * Adds the item's text and a per-position number-hit array to the base search state. The changed
 * flag sums up number hits the way anyHit sums up text hits. markNumberHit sets both, and
 * clearNumberHits resets both.
 */
package com.baidu.agile.framework.dataplant;

public abstract class SearchModel extends BaseSearchModel implements
		Cloneable {
	protected boolean changed;
	protected String text;
	public boolean[] numberHits;

	public final void markNumberHit(int position) {
		numberHits[position] = true;
		changed = true;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final boolean isChanged() {
		return changed;
	}

	public final void clearChanged() {
		this.changed = false;
	}

	public final boolean isNumberHit(int position) {
		return numberHits[position];
	}

	public final void clearNumberHits() {
		for (int i = 0; i < numberHits.length; i++) {
			numberHits[i] = false;
		}
		changed = false;
	}

	public final int getNumberHitCount() {
		return numberHits.length;
	}

	public final boolean hasNumberHits() {
		return numberHits != null;
	}

	/**
	 * 本类使用了Cloneable接口以便复制，请勿删除
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Sends clone through copy, so both return the same kind of copy.
		return copy();
	}

	/**
	 * 复制本类（浅复制）。
	 * 
	 * @return 与原类类型一致的新对象
	 */
	protected final SearchModel copy() {
		try {
			// Works because the class implements Cloneable; Object.clone copies every field, so
			// the copy refers to the same arrays and text.
			return (SearchModel) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);// 应该不可能发生这样的错误
		}
	}
}
