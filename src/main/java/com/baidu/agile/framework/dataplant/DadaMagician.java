/*
 * Sends searches and highlighting to the text or number searcher according to the search type. A
 * mixed search runs both searchers on separate copies of the models and marked models. It keeps
 * text results whose changed flag is unset and number results without hits, then joins them, text
 * results first.
 */
package com.baidu.agile.framework.dataplant;

import android.text.SpannableStringBuilder;

import com.baidu.agile.framework.dataplant.search.NumberSearcher;
import com.baidu.agile.framework.dataplant.search.TextSearcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DadaMagician {

	/**
	 * 搜索的类型
	 * <p/>
	 * <pre>
	 * TEXT 文字部分
	 * NUMBER 数字部分
	 * TEXT_NUMBER 既有文字也有数字
	 * </pre>
	 */
	public enum SearchType {
		TEXT, NUMBER, TEXT_NUMBER
	}

	/**
	 * Synchronized on the class, so only one search runs at a time; a null type throws
	 * RuntimeException.
	 */
	public synchronized static <T extends SearchModel> ArrayList<T> search(SearchType type,
			String queryStr, ArrayList<T> models, ArrayList<T> markedModels) {
		ArrayList<T> mResultList;
		if (null != type) {
			switch (type) {
			case TEXT:
				mResultList = TextSearcher.search(queryStr, models, markedModels);
				break;
			case NUMBER:
				mResultList = NumberSearcher.search(queryStr, models, markedModels);
				break;
			case TEXT_NUMBER:
				mResultList = new ArrayList<T>();
				// Null or empty models give an empty result without calling either searcher.
				if (null == models || models.size() == 0)
					break;
				// 混合搜索中使用到的复制源
				ArrayList<T> copyModels_cn = new ArrayList<T>();
				ArrayList<T> copyModels_cm = new ArrayList<T>();
				ArrayList<T> copyModels_mn = new ArrayList<T>();
				ArrayList<T> copyModels_mc = new ArrayList<T>();
				// Copies come from Object.clone, so each copy has its own anyHit and changed
				// values but shares its original's hitFlags and numberHits arrays.
				copyModels(models, copyModels_cn);
				copyModels(models, copyModels_mn);
				copyModels(markedModels, copyModels_mc);
				copyModels(markedModels, copyModels_cm);

				// CHINESE
				ArrayList<T> chineseResultList = new ArrayList<T>(
						TextSearcher
								.search(queryStr, copyModels_cn, copyModels_cm));
				// The index steps back after each removal so the element shifted into slot i is
				// checked too; for example, removing index 2 of five items means index 2 is
				// checked again.
				for (int i = 0; i < chineseResultList.size(); i++) {
					T s = chineseResultList.get(i);
					if (s.isChanged()) {
						chineseResultList.remove(i);
						i--;
					}
				}
				mResultList.addAll(chineseResultList);

				// Number
				ArrayList<T> numberResultList = new ArrayList<T>(
						NumberSearcher.search(queryStr, copyModels_mn, copyModels_mc));
				for (int i = 0; i < numberResultList.size(); i++) {
					T s = numberResultList.get(i);
					if (s.hasHits()) {
						numberResultList.remove(i);
						i--;
					}
				}
				mResultList.addAll(numberResultList);
				break;
			default:
				mResultList = new ArrayList<T>();
				break;
			}
		} else {
			throw new RuntimeException("SearchType must be not null");
		}
		return mResultList;
	}

	public static <T extends SearchModel> SpannableStringBuilder highlight(
			SearchType type, T model, int color) {

		SpannableStringBuilder ssb;
		// Only TEXT and NUMBER are highlighted; TEXT_NUMBER gets an empty builder, and a null type
		// throws NullPointerException from the switch.
		switch (type) {
		case TEXT:
			ssb = TextSearcher.highlight(model, color);
			break;
		case NUMBER:
			ssb = NumberSearcher.highlight(model, color);
			break;
		default:
			ssb = new SpannableStringBuilder();
		}
		return ssb;
	}

	@SuppressWarnings("unchecked")
	private static <T extends SearchModel> void copyModels(
			Collection<T> fromModels,
			Collection<T> copyToModels) {
		Iterator<T> iterator = fromModels.iterator();
		// Each element's copy() result is added to the target in iteration order.
		while (iterator.hasNext()) {
			while (iterator.hasNext())
				copyToModels.add((T) iterator.next().copy());
		}
	}
}
