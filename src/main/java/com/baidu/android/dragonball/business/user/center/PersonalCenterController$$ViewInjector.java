/*
 * Binds PersonalCenterController's header fields to view ids and routes clicks on the avatar,
 * concern button, send-message view and phone view to the controller's onClick. inject must run
 * before the controller uses these fields. reset nulls all six bound fields but leaves the click
 * listeners attached to the views.
 */
package com.baidu.android.dragonball.business.user.center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.view.widgets.InformationTextView;

public class PersonalCenterController$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalCenterController target, Object source) {
    View view;
    // findRequiredView fails when the id is not found; the text names the field and method being
    // bound, for that failure message.
    view = finder.findRequiredView(source, R.id.id_personalinfo_head_iv, "field 'mHeadIv' and method 'onClick'");
    target.avatarView = (ImageView) view;
    // All four listeners forward to the same onClick, which tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.nameView = (TextView) finder.findRequiredView(source, R.id.id_personalinfo_name_tv, "field 'mNameTv'");
    target.noteView = (TextView) finder.findRequiredView(source, R.id.id_personalinfo_notename_tv, "field 'mNoteTv'");
    target.friendLayout = (View) finder.findRequiredView(source, R.id.id_personalinfo_friendoption, "field 'mFriendLayout'");
    view = finder.findRequiredView(source, R.id.id_personalinfo_concern_btn, "field 'mConcernBtn' and method 'onClick'");
    target.concernButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.signView = (InformationTextView) finder.findRequiredView(source, R.id.id_personalinfo_sign_tv, "field 'mSignTv'");
    // The send-message and phone views are only wired for clicks; no field keeps them.
    view = finder.findRequiredView(source, R.id.id_personalinfo_sendmsg, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_personalinfo_phone, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(PersonalCenterController target) {
    target.avatarView = null;
    target.nameView = null;
    target.noteView = null;
    target.friendLayout = null;
    target.concernButton = null;
    target.signView = null;
  }
}
