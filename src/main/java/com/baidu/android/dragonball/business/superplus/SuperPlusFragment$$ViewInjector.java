/*
 * Binds SuperPlusFragment's two tab radio buttons and wires clicks on the two tab layouts to the
 * fragment's handler methods; the fragment calls this through ButterKnife.inject after inflating
 * its root view.
 */
package com.baidu.android.dragonball.business.superplus;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;

public class SuperPlusFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SuperPlusFragment target, Object source) {
    // findRequiredView fails instead of returning null when an id is missing from source, so the
    // layout must contain all four ids.
    target.feedRadio = (RadioButton) finder.findRequiredView(source, R.id.superplus_feed, "field 'mfeedBtn'");
    target.recommendRadio = (RadioButton) finder.findRequiredView(source, R.id.superplus_recommend, "field 'mRecommendBtn'");
    View view;
    view = finder.findRequiredView(source, R.id.superplus_rd_lay, "method 'onClickRecomment'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View p0
        ) {
          target.onClickRecomment();
        }
      });
    view = finder.findRequiredView(source, R.id.superplus_feed_lay, "method 'onClickFeed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View p0
        ) {
          target.onClickFeed();
        }
      });
  }

  /**
   * Clears only the two button fields; the click listeners set by inject stay on their views.
   */
  public static void reset(SuperPlusFragment target) {
    target.feedRadio = null;
    target.recommendRadio = null;
  }
}
