/*
 * Binds the friends list and alphabet index of HanFriendsActivity by resource id, with ButterKnife
 * failing if either view is missing, and sets both references back to null in reset.
 */
package com.baidu.android.dragonball.business.friends;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.android.dragonball.R;

public class HanFriendsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HanFriendsActivity target, Object source) {
    target.friendsList = (ListView) finder.findRequiredView(source, R.id.friends_list, "field 'mFriendsList'");
    target.alphaIndex = (AlphaIndexView) finder.findRequiredView(source, R.id.alpha_index, "field 'mAlphaIndex'");
  }

  /**
   * Releases both view references so the activity holds no views after its layout is gone.
   */
  public static void reset(HanFriendsActivity target) {
    target.friendsList = null;
    target.alphaIndex = null;
  }
}
