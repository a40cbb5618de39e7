/*
 * Binds and releases the two views HanByPhoneContactsActivity uses. inject looks up the list and
 * the alphabet index by resource id through ButterKnife's finder, which requires both to exist.
 * reset sets them back to null.
 */
package com.baidu.android.dragonball.business.friends;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;

public class HanByPhoneContactsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HanByPhoneContactsActivity target, Object source) {
    target.contactsList = (ListView) finder.findRequiredView(source, 2131296354, "field 'mContactsList'");
    target.alphaIndex = (AlphaIndexView) finder.findRequiredView(source, 2131296355, "field 'mAlphaIndex'");
  }

  public static void reset(HanByPhoneContactsActivity target) {
    target.contactsList = null;
    target.alphaIndex = null;
  }
}
