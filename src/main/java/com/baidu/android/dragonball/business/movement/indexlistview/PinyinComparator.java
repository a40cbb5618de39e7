/*
 * Orders Participant objects for an indexed list, first by sortLetters, with "@" before and "#"
 * after any other letter. Ties are broken by the displayed name: friendNoteName if it is
 * non-empty, else noteName, else nickname. Both participants need non-null sortLetters.
 */
package com.baidu.android.dragonball.business.movement.indexlistview;

import android.text.TextUtils;

import com.baidu.android.dragonball.business.movement.bean.Participant;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Participant ct1 = (Participant) o1;
		Participant ct2 = (Participant) o2;
		// A null first argument sorts before any participant. A null second argument with a
		// non-null first one falls through to the final return 1, so nulls come first either way.
		if(ct1 == null&&ct2 == null){
			return 0;
		} else if(ct1 == null){
			return -1;
		}
		if(ct1 != null&&ct2 != null) {
			// An "@" or "#" decides the order unless both sort letters are equal.
			if (!ct1.sortLetters.equals(ct2.sortLetters) && (ct1.sortLetters.equals("@") || ct2.sortLetters.equals("#"))) {
				return -1;
			} else if (!ct1.sortLetters.equals(ct2.sortLetters) && (ct1.sortLetters.equals("#") || ct2.sortLetters.equals("@"))) {
				return 1;
			} else {
				// Ordinary letters compare as strings; for example "B" against "C" gives a
				// negative result.
				int letterCompareResult = ct1.sortLetters.compareTo(ct2.sortLetters);
				if(letterCompareResult == 0){//首字母相同
					String s1 = ct1.friendNoteName!= null && !TextUtils.isEmpty(ct1.friendNoteName) ? 
								ct1.friendNoteName : (ct1.noteName!= null && !TextUtils.isEmpty(ct1.noteName) ? 
										ct1.noteName : ct1.nickname);
					String s2 = ct2.friendNoteName != null && !TextUtils.isEmpty(ct2.friendNoteName) ? 
								ct2.friendNoteName : (ct2.noteName != null && !TextUtils.isEmpty(ct2.noteName) ? 
										ct2.noteName : ct2.nickname);
					if(s1 != null && s2 != null){
						return s1.compareTo(s2);
					} else {
						// A null name sorts before a non-null one, and two nulls are equal.
						return s1 == s2 ? 0 : (s1 == null ? -1 : 1);
					}
				} else {
					return letterCompareResult;
				}
			} 
		}
		return 1;
	}
}
