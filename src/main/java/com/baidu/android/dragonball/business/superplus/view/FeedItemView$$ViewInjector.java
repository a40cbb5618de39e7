/*
 * Binds FeedItemView's child views and click handlers to fields and methods of that view, and
 * clears the fields again. inject looks up each id in the source through ButterKnife's Finder and
 * casts the view to the field's type. For clickable ids it also attaches an anonymous listener
 * that calls a method on the target. reset only nulls the fields that inject assigned, so the
 * listeners stay on the views. inject needs the layout already inflated into the source, because
 * every lookup requires the view to be present.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.agile.framework.view.widgets.AutoWrapLayout;
import com.baidu.android.dragonball.R;

public class FeedItemView$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so an id missing from the source makes inject fail
   * at once instead of leaving a field null. The third argument only names the field and method
   * for that failure's message.
   */
  public static void inject(final ButterKnife.Finder finder, final FeedItemView target, Object source) {
    // Reused for each id that needs both a field assignment and a click listener, so the view
    // stays in hand after the cast.
    View view;
    view = finder.findRequiredView(source, R.id.views_item_feed_avatar, "field 'mAvatarImage' and method 'onClickAvatar'");
    target.avatarImage = (ImageView) view;
    // The anonymous listener captures the final target, so a tap still calls openAuthorProfile on
    // that FeedItemView even after reset has nulled its fields.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.openAuthorProfile();
        }
      });
    target.timeTextView = (TextView) finder.findRequiredView(source, R.id.views_item_feed_time, "field 'mTimeTextView'");
    // The nickname is wired to the same target method as the avatar, so tapping either one opens
    // the same author profile.
    view = finder.findRequiredView(source, R.id.views_item_feed_nickname, "field 'mNickNameTextView' and method 'onClickAvatar'");
    target.nickNameTextView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.openAuthorProfile();
        }
      });
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.views_item_feed_title, "field 'mTitleTextView'");
    target.subTimeTextView = (TextView) finder.findRequiredView(source, R.id.views_item_feed_sub_time, "field 'mSubTimeTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.views_item_feed_content, "field 'mContentTextView'");
    // Tapping the picture opens the gallery through showGallery; the field itself is typed as a
    // plain ImageView.
    view = finder.findRequiredView(source, R.id.views_item_feed_content_bitmap, "field 'mContentImage' and method 'onClickImage'");
    target.contentImage = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.showGallery();
        }
      });
    view = finder.findRequiredView(source, R.id.views_item_feed_join, "field 'mJoinTextView' and method 'onClickJoinButton'");
    target.joinTextView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.joinFeed();
        }
      });
    // The joined and join ids get separate handlers: one asks to cancel participation, the other
    // sends a participate request.
    view = finder.findRequiredView(source, R.id.views_item_feed_joined, "field 'mJoinedTextView' and method 'onClickJoinedButton'");
    target.joinedTextView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.confirmCancelParticipate();
        }
      });
    view = finder.findRequiredView(source, R.id.views_item_feed_del, "field 'mDelTextView' and method 'onClickDelButton'");
    target.delTextView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.confirmDeleteFeed();
        }
      });
    view = finder.findRequiredView(source, R.id.views_item_feed_position, "field 'mPositionTextView' and method 'onClickPositionBtn'");
    target.positionTextView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.openBusinessLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.views_item_feed_comment, "field 'mCommentTextView' and method 'onAddcomment'");
    target.commentTextView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.showCommentInput();
        }
      });
    // These casts name custom view classes, so a layout that puts a different class at one of
    // these ids throws ClassCastException here.
    target.commentsListView = (FeedCommentsListView) finder.findRequiredView(source, R.id.views_item_feed_comments_list, "field 'mCommentsListView'");
    target.labelGroup = (AutoWrapLayout) finder.findRequiredView(source, R.id.views_feed_item_label_group, "field 'mLabelGroup'");
    target.topicLabel = (TextView) finder.findRequiredView(source, R.id.views_item_feed_topic_label, "field 'mTopicLabel'");
    target.tagView = (PictureTagEditView) finder.findRequiredView(source, R.id.views_item_feed_tag_view, "field 'mTagView'");
    // line and topGroup are stored as plain View without a cast, because the target only needs
    // visibility and width from them.
    target.line = finder.findRequiredView(source, R.id.item_feed_line, "field 'mLine'");
    target.topGroup = finder.findRequiredView(source, R.id.views_item_feed_top_group, "field 'mTopGroup'");
  }

  /**
   * Nulls all eighteen fields that inject assigned. The click listeners set on the views are left
   * in place.
   */
  public static void reset(FeedItemView target) {
    target.avatarImage = null;
    target.timeTextView = null;
    target.nickNameTextView = null;
    target.titleTextView = null;
    target.subTimeTextView = null;
    target.contentTextView = null;
    target.contentImage = null;
    target.joinTextView = null;
    target.joinedTextView = null;
    target.delTextView = null;
    target.positionTextView = null;
    target.commentTextView = null;
    target.commentsListView = null;
    target.labelGroup = null;
    target.topicLabel = null;
    target.tagView = null;
    target.line = null;
    target.topGroup = null;
  }
}
