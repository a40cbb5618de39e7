package com.baidu.agile.framework.dataplant.search;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.baidu.agile.framework.dataplant.SearchModel;

import java.util.ArrayList;

/**
 * Searches the typed digits inside each model's number (getText()), marking them with markNumberHit.
 */
public class NumberSearcher {

    /** Clears the marks of the last hits (markedModels), then fills it with the models that match. */
    public static <T extends SearchModel> ArrayList<T> search(String query, ArrayList<T> models, ArrayList<T> markedModels) {
        for (T model : markedModels) {
            model.clearNumberHits();
        }
        markedModels.clear();
        for (T model : models) {
            model.clearNumberHits();
            int at = model.getText() == null ? -1 : model.getText().indexOf(query);
            if (at >= 0) {
                for (int i = at; i < at + query.length(); i++) {
                    model.markNumberHit(i);
                }
                markedModels.add(model);
            }
        }
        return markedModels;
    }

    /** The number with its hit digits in the colour. */
    public static <T extends SearchModel> SpannableStringBuilder highlight(T model, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(model.getText());
        for (int i = 0; i < ssb.length() && i < model.getNumberHitCount(); i++) {
            if (model.isNumberHit(i)) {
                ssb.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }
}
