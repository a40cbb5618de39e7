/*
 * Fills InformationTextView's six view fields from a source by looking each one up by id, and can
 * clear them again. inject asks the ButterKnife finder for each required view and casts it to the
 * field's type. The quoted field name is the label findRequiredView uses if the view is missing.
 * reset sets every field back to null.
 */
package com.baidu.android.dragonball.view.widgets;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InformationTextView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, InformationTextView target, Object source) {
        target.nameView = (TextView) finder.findRequiredView(source, 2131296557, "field 'mTvName'");
        target.contentEdit = (EditText) finder.findRequiredView(source, 2131296675, "field 'mEtContent'");
        target.topLine = finder.findRequiredView(source, 2131296674, "field 'mTopLine'");
        target.bottomLine = finder.findRequiredView(source, 2131296677, "field 'mBottomLine'");
        target.loadingView = finder.findRequiredView(source, 2131296676, "field 'mLoading'");
        target.customLayout = (LinearLayout) finder.findRequiredView(source, 2131296531, "field 'mCustomLayout'");
    }

    /**
     * After this, the target no longer refers to any of these views.
     */
    public static void reset(InformationTextView target) {
        target.nameView = null;
        target.contentEdit = null;
        target.topLine = null;
        target.bottomLine = null;
        target.loadingView = null;
        target.customLayout = null;
    }
}
