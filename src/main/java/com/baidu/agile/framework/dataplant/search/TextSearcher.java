package com.baidu.agile.framework.dataplant.search;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.baidu.agile.framework.dataplant.SearchModel;
import com.baidu.android.sdk.tools.PinyinUtil;

import java.util.ArrayList;

/**
 * Searches the name (getQuery()) of each model: the typed text as it stands, or letters matched
 * against the pinyin of consecutive characters, each character by its whole syllable or its
 * initial letters (the last one also by a prefix). Matched characters are marked with markHit.
 */
public class TextSearcher {

    /** Builds the per-character table: the pinyin of a Chinese character, else the character in lower case. */
    public static void initMatchState(SearchModel model, int length) {
        String name = model.getQuery();
        char[][] chars = new char[length][];
        for (int i = 0; i < length; i++) {
            String py = PinyinUtil.toPinyin(name.charAt(i));
            chars[i] = (py == null ? String.valueOf(Character.toLowerCase(name.charAt(i))) : py).toCharArray();
        }
        model.setChars(chars);
    }

    /** Clears the marks of the last hits (markedModels), then fills it with the models that match. */
    public static <T extends SearchModel> ArrayList<T> search(String query, ArrayList<T> models, ArrayList<T> markedModels) {
        for (T model : markedModels) {
            model.clearHits();
        }
        markedModels.clear();
        String q = query.toLowerCase();
        for (T model : models) {
            model.clearHits();
            if (match(model, q)) {
                markedModels.add(model);
            }
        }
        return markedModels;
    }

    /** The name with its hit characters in the colour. */
    public static <T extends SearchModel> SpannableStringBuilder highlight(T model, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(model.getQuery());
        for (int i = 0; i < ssb.length() && i < model.getHitCount(); i++) {
            if (model.isHit(i)) {
                ssb.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    private static boolean match(SearchModel model, String q) {
        String name = model.getQuery().toLowerCase();
        int at = name.indexOf(q);
        if (at >= 0) {
            for (int i = at; i < at + q.length(); i++) {
                model.markHit(i);
            }
            return true;
        }
        char[][] chars = model.getChars();
        for (int start = 0; start < chars.length; start++) {
            if (matchFrom(model, chars, start, q, 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(SearchModel model, char[][] chars, int index, String q, int pos) {
        if (pos == q.length()) {
            return true;
        }
        if (index == chars.length) {
            return false;
        }
        char[] syllable = chars[index];
        int max = Math.min(syllable.length, q.length() - pos);
        for (int k = max; k >= 1; k--) {
            boolean whole = k == syllable.length || pos + k == q.length() || k == 1;
            if (whole && new String(syllable, 0, k).equals(q.substring(pos, pos + k))
                    && matchFrom(model, chars, index + 1, q, pos + k)) {
                model.markHit(index);
                return true;
            }
        }
        return false;
    }
}
