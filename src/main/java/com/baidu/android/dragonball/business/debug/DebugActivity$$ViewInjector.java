/*
 * Binds DebugActivity's views: stores the clear-data radio button in its field and routes clicks
 * on the multi-select, single-select and normal buttons to the activity's onClick, which tells
 * them apart by view id. reset clears the stored button reference.
 */
package com.baidu.android.dragonball.business.debug;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;

public class DebugActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DebugActivity target, Object source) {
        // The quoted text names the binding in ButterKnife's error when the view is missing from
        // the layout.
        target.clearDataButton = (RadioButton) finder.findRequiredView(source, R.id.clear_data, "field 'mClearData'");
        View view;
        // One local variable is reused for each of the three clickable views.
        view = finder.findRequiredView(source, R.id.multi_select, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        target.onClick(v);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.single_select, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        target.onClick(v);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.normal, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        target.onClick(v);
                    }
                }
        );
    }

    public static void reset(DebugActivity target) {
        target.clearDataButton = null;
    }
}
