/*
 * Copies the list and alphabet-index views from the activity's inflated layout into its fields,
 * and later clears those fields.
 */
package com.baidu.android.dragonball.business.friends;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.android.dragonball.R;

public class SelectSingleFriendsActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given field description if the id is missing from the layout,
   * so both views are non-null once inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final SelectSingleFriendsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friendsList, "field 'mFriendsList'");
    target.friendsList = (ListView) view;
    view = finder.findRequiredView(source, R.id.alphaIndex, "field 'mAlphaIndex'");
    target.alphaIndex = (AlphaIndexView) view;
  }

  /**
   * Nulls both fields so the activity no longer holds the view objects.
   */
  public static void reset(SelectSingleFriendsActivity target) {
    target.friendsList = null;
    target.alphaIndex = null;
  }
}
