/*
 * Shows the comment area under a feed: a header naming participants, and a list of comments fed by
 * FeedCommentListAdapter. setData sets visibility from the feed, gives the adapter the contacts
 * used by comment links and the comment list, and fills or hides the header. The whole view is
 * hidden when the feed has neither comments nor participants.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.superplus.adapter.FeedCommentListAdapter;
import com.baidu.android.dragonball.business.superplus.bean.Feed;

import java.util.ArrayList;

public class FeedCommentsListView extends RelativeLayout {

	private FeedCommentUsersView userView;
	private ListView listView;
	private FeedCommentListAdapter adapter;
	private Feed feed;

	public FeedCommentsListView(Context context) {
		super(context);
		initView(context);
	}

	public FeedCommentsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FeedCommentsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.feed_comment_list_view, this);
		userView = (FeedCommentUsersView) findViewById(R.id.feed_comment_list_head);
		listView = (ListView) findViewById(R.id.feed_comment_list);
		adapter = new FeedCommentListAdapter(context);
		listView.setAdapter(adapter);
	}

	/**
	 * The listener is stored by the adapter, not by this view.
	 */
	public void setCommentChangeListener(FeedCommentView.OnCommentChangedListener listener) {
		adapter.setListener(listener);
	}

	public void setData(Feed feed) {
		this.feed = feed;
		if (hasComments() || hasParticipants()) {
			this.setVisibility(VISIBLE);
		} else {
			this.setVisibility(GONE);
		}
		// The contact list is the participants plus the author. It is replaced only when the feed
		// is non-null, so with a null feed the adapter keeps its previous contacts.
		if (this.feed != null) {
			ArrayList<Contact> users = new ArrayList<Contact>();
			if (this.feed.getParticipants() != null) {
				users.addAll(this.feed.getParticipants());
			}
			users.add(this.feed.getAuthorUser());
			adapter.setContacts(users);
		}
		if (hasComments()) {
			adapter.setComments(this.feed.getComments());
		} else {
			// Passing null when there are no comments clears rows left over from an earlier feed.
			adapter.setComments(null);
		}

		if (hasParticipants()) {
			userView.setVisibility(VISIBLE);
			userView.setData(this.feed.getParticipants());
		} else {
			// The header is cleared as well as hidden, so stale names do not stay in a reused
			// view.
			userView.setData(null);
			userView.setVisibility(GONE);
		}
	}

	/**
	 * An empty list counts the same as null, so a feed with zero comments hides the list.
	 */
	private boolean hasComments() {
		return feed != null && feed.getComments() != null && feed.getComments().size() > 0;
	}

	private boolean hasParticipants() {
		return feed != null && feed.getParticipants() != null && feed.getParticipants().size() > 0;
	}
}
