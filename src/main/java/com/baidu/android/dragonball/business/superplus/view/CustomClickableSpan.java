/*
 * Makes a run of text tappable so that it opens a person's profile, a point-of-interest detail
 * page or a topic page, depending on the kind fixed at creation. Instances come only from the
 * three factory methods, which set the kind, the target id and, for points of interest and topics,
 * a contact list handed to the opened page. After opening the page, a tap marks the host view's
 * tag, so the host can tell a link tap from a tap on the rest of its text.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.dragonball.business.topics.TopicDetailActivity;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;

import java.util.ArrayList;

public class CustomClickableSpan extends ClickableSpan {

    private enum Type {PERSON, POI, TOPIC}

    private Type type;
    private long id;
    private Context context;
    private ArrayList<Contact> contacts;

    /**
     * Private, so every span is built through a factory that pairs the kind with matching
     * arguments. Person spans always carry null contacts.
     */
    private CustomClickableSpan(Context context, Type type, long id, ArrayList<Contact> contacts) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.contacts = contacts;
    }

    public static CustomClickableSpan createPersonSpan(Context context, long userId) {
        CustomClickableSpan span = new CustomClickableSpan(context, Type.PERSON, userId, null);
        return span;
    }

    public static CustomClickableSpan createPoiSpan(Context context, long poiId, ArrayList<Contact> contacts) {
        CustomClickableSpan span = new CustomClickableSpan(context, Type.POI, poiId, contacts);
        return span;
    }

    public static CustomClickableSpan createTopicSpan(Context context, long topicId, ArrayList<Contact> contacts) {
        CustomClickableSpan span = new CustomClickableSpan(context, Type.TOPIC, topicId, contacts);
        return span;
    }

    /**
     * Each branch sets the widget's tag to true after starting its page. FeedCommentView's click
     * listener acts only while that tag is null, so a link tap does not also trigger the comment's
     * own action.
     */
    @Override
    public void onClick(View widget) {
        if (type == Type.PERSON) {
            PersonalCenterActivity.startByUserId(context, id);
            widget.setTag(true);
        } else if (type == Type.POI) {
            PoiDetailActivity.IntentBuilder builder = new PoiDetailActivity.IntentBuilder();
            builder.setPoiId(id);
            builder.setUsers(contacts);
            PoiDetailActivity.start(context, builder);
            widget.setTag(true);
        } else if (type == Type.TOPIC) {
            TopicDetailActivity.startByTopicId(context, id, contacts);
            widget.setTag(true);
        }
    }

    /**
     * Keeps the link color set by the superclass but removes the underline and the background
     * highlight. Callers that want an underline add an UnderlineSpan over the same range.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.bgColor = Color.TRANSPARENT;
    }
}
