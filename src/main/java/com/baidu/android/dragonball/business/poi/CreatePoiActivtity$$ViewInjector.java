/*
 * Binds the views of CreatePoiActivtity for ButterKnife. inject looks up three views in the given
 * source by resource id, stores them in the activity's fields and routes clicks on both the
 * position layout and the position text to onClickPositionTextView. reset sets the same fields
 * back to null.
 */
package com.baidu.android.dragonball.business.poi;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CreatePoiActivtity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.baidu.android.dragonball.business.poi.CreatePoiActivtity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the view is absent, so a layout
    // missing any of these ids stops injection.
    view = finder.findRequiredView(source, 2131296357, "field 'mPositionLayout' and method 'onClickPositionTextView'");
    target.positionLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.onClickPositionTextView();
        }
      });
    view = finder.findRequiredView(source, 2131296356, "field 'mNameEditText'");
    target.nameEditText = (EditText) view;
    view = finder.findRequiredView(source, 2131296358, "field 'mPositionTextView' and method 'onClickPositionTextView'");
    target.positionTextView = (TextView) view;
    // Same handler as the layout above, so tapping either the row or its text opens position
    // selection.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.onClickPositionTextView();
        }
      });
  }

  /**
   * Only drops the field references; click listeners already set on the views stay in place.
   */
  public static void reset(com.baidu.android.dragonball.business.poi.CreatePoiActivtity target) {
    target.positionLayout = null;
    target.nameEditText = null;
    target.positionTextView = null;
  }
}
