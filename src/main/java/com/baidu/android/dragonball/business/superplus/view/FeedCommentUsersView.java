/*
 * Renders one line made of a title string followed by a comma-separated list of contact names,
 * each name tinted and tappable to open that person's profile. A single SpannableStringBuilder is
 * kept and cleared on every setData call, so the view can be rebound in a reused list row. The
 * LinkMovementMethod set on the text view is what lets taps reach the name spans.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;

import java.util.List;

public class FeedCommentUsersView extends RelativeLayout {


    private TextView nameView;
    private SpannableStringBuilder builder;

    public FeedCommentUsersView(Context context) {
        super(context);
        initView(context);
    }

    public FeedCommentUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedCommentUsersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.feed_comment_user_view, this);
        nameView = (TextView) findViewById(R.id.feed_comment_user_name);
        builder = new SpannableStringBuilder();
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setData(List<Contact> list) {
        builder.clear();
        builder.append(getContext().getString(R.string.feed_comment_mark_title));
        // Tints only the title, because at this point the title is the builder's whole content.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.feed_content_color)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (list != null) {
            // length is zero before the first name, so no comma is placed in front of it. After
            // that it holds where the previous name started.
            int length = 0;
            for (Contact contact : list) {
                if (length > 0) {
                    builder.append(",");
                }
                // Example: with a 5-character title and the names "Li" and "Wu", Li covers 5..7, a
                // comma goes at 7, and Wu covers 8..10. Each range gets both a profile link span
                // and a color span.
                length = builder.length();
                builder.append(contact.getShowName());
                builder.setSpan(CustomClickableSpan.createPersonSpan(getContext(), contact.userid), length, length + contact.getShowName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.feed_shared_color)), length, length + contact.getShowName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        nameView.setText(builder);
    }
}
