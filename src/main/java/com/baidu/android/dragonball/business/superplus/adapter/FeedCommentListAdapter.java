/*
 * Shows a list of comments by copying a given list into the adapter and binding each entry to a
 * FeedCommentView. The contact list and change listener are stored on the adapter and handed to
 * the views it creates or binds.
 */
package com.baidu.android.dragonball.business.superplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.superplus.view.FeedCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的Adapter
 */
public class FeedCommentListAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> comments;
    private FeedCommentView.OnCommentChangedListener listener;
    /**
     * Stored as given and passed to every bindComment call; null is allowed and is passed straight
     * through.
     */
    private ArrayList<Contact> contacts;

    public FeedCommentListAdapter(Context context) {
        this.context = context;
        this.comments = new ArrayList<Comment>();
    }

    public final void setListener(FeedCommentView.OnCommentChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * Clears and then copies into the adapter's own list, so a later change to the caller's list
     * does not show here; null leaves the list empty.
     */
    public final void setComments(List<Comment> comments) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not call notifyDataSetChanged, so new contacts reach rows only as they are next bound.
     */
    public final void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The listener is attached only when a view is created, so calling setListener after rows
        // exist does not update recycled views.
        FeedCommentView commentView = (FeedCommentView) view;
        if (commentView == null) {
            commentView = new FeedCommentView(context);
            commentView.setListener(listener);
        }
        // bind data
        commentView.bindComment(comments.get(position), contacts);

        return commentView;
    }
}
