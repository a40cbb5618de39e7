/*
 * Formats text for the feed screens. It turns a timestamp into a sized date label and builds a
 * placeholder tag comment. It also builds underlined, colored, clickable mention and link text.
 * The mention builders and the link builder all merge an optional tag list with one extra contact
 * and attach that list to a CustomClickableSpan. The month names are read from resources once and
 * cached in a static field for later date labels.
 */
package com.baidu.android.dragonball.business.superplus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.superplus.view.CustomClickableSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SuperPlusUtil {
    /**
     * Filled on the first formatDateLabel call and reused afterwards, so later calls keep the
     * names from that first load.
     */
    private static String[] monthNames;

    /**
     * curTime is in seconds; it is multiplied by 1000 before it is used as milliseconds.
     */
    public static CharSequence formatDateLabel(Context context, long curTime) {
        if (monthNames == null) {
            monthNames = context.getResources().getStringArray(R.array.month_names);
        }
        SpannableStringBuilder label = new SpannableStringBuilder();
        String dateStr = null;
        Resources r = context.getResources();
        // getRawOffset gives milliseconds without any daylight-saving shift; dividing by 1000
        // gives the seconds that Time.getJulianDay expects.
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        // Difference in calendar days between the timestamp and now: a time from yesterday gives
        // -1. A time three or more days back, or any future day, falls through to the month and
        // day form.
        int offsetDays = Time.getJulianDay(curTime * 1000, offset)
                - Time.getJulianDay(new Date().getTime(), offset);
        switch (offsetDays) {
            case 0:
                dateStr = r.getString(R.string.str_today);
                break;
            case -1:
                dateStr = r.getString(R.string.str_yesterday);
                break;
            case -2:
                dateStr = r.getString(R.string.str_the_day_before_yesterday);
                break;
            default:
                dateStr = "";
                break;
        }
        if (!TextUtils.isEmpty(dateStr)) {
            // 今天,昨天,前天
            label.append(dateStr);
            // The true flag makes the 16 a size in dip, not raw pixels.
            label.setSpan(new AbsoluteSizeSpan(16, true), 0, dateStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // n月n日
            Date date = new Date(curTime * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // MONTH is zero-based, so January indexes monthNames[0], and the array needs at least
            // twelve entries.
            int month = calendar.get(Calendar.MONTH);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            int start = label.length();
            label.append(day);
            // For March 5 the label becomes "5" at 14dip, a newline, then monthNames[2] at 12dip.
            label.setSpan(new AbsoluteSizeSpan(14, true), start, start + day.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            label.append("\n");
            String monthString = monthNames[month];
            start = label.length();
            label.append(monthString);
            label.setSpan(new AbsoluteSizeSpan(12, true), start, start + monthString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return label;
    }

    public static Comment createTagComment(Context context, long topicId, long userId,
            String userName) {
        // The content alternates between plain text and a user tag: text, tag, text.
        List<Object> commentContent = new ArrayList<Object>();
        String tag1 = context.getResources().getString(R.string.txt_comment_hint_placehold_tag1);
        commentContent.add(tag1);
        Comment.Tag tag = new Comment.Tag(2, userId, userName);
        commentContent.add(tag);
        String tag2 = context.getResources().getString(R.string.txt_comment_hint_placehold_tag2);
        commentContent.add(tag2);
        Comment comment = Comment.createRequest(2, topicId, commentContent);
        return comment;
    }

    /**
     * build poi mention text string
     */
    public static CharSequence buildMentionText(Context conText, long id, String mention,
            List<Contact> tagList, Contact contact) {
        // The contacts are copied into a new list, so adding the extra contact never changes the
        // caller's tagList.
        ArrayList<Contact> atuser = new ArrayList<Contact>();
        if (tagList != null) {
            atuser.addAll(tagList);
        }
        // add newly added contact
        if (contact != null) {
            atuser.add(contact);
        }

        SpannableStringBuilder sbMention = new SpannableStringBuilder();
        // Produces the same text and spans as buildMentionSpanText.
        appendClickableSpan(conText, sbMention, id, mention, atuser);
        return sbMention;
    }

    public static CharSequence buildMentionSpanText(Context conText, long id, String mention,
            List<Contact> tagList, Contact contact) {
        ArrayList<Contact> atuser = new ArrayList<Contact>();
        if (tagList != null) {
            atuser.addAll(tagList);
        }
        // add newly added contact
        if (contact != null) {
            atuser.add(contact);
        }
        SpannableStringBuilder sbMention = new SpannableStringBuilder();
        appendClickableSpan(conText, sbMention, id, mention, atuser);
        return sbMention;
    }

    public static CharSequence buildLinkText(Context conText, long id, String link,
            List<Contact> tagList, Contact contact) {
        ArrayList<Contact> atuser = new ArrayList<Contact>();
        if (tagList != null) {
            atuser.addAll(tagList);
        }
        // add newly added contact
        if (contact != null) {
            atuser.add(contact);
        }

        SpannableStringBuilder sbLink = new SpannableStringBuilder();
        // The builder is empty here, so the link spans always start at 0.
        int linkStartPos = sbLink.length();
        sbLink.append(link);
        // Uses a topic span, where the mention builders use a POI span; the color and underline
        // match those builders.
        sbLink.setSpan(CustomClickableSpan.createTopicSpan(conText, id, atuser), linkStartPos,
                linkStartPos + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbLink.setSpan(new ForegroundColorSpan(conText.getResources().getColor(
                R.color.link_text_color)), linkStartPos, linkStartPos + link.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbLink.setSpan(new UnderlineSpan(), linkStartPos, linkStartPos + link.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sbLink;
    }

    public static CharSequence buildPrefixedMentionText(Context conText, String prefix, long id,
            String mention, List<Contact> tagList, Contact contact) {
        ArrayList<Contact> atuser = new ArrayList<Contact>();
        if (tagList != null) {
            atuser.addAll(tagList);
        }
        // add newly added contact
        if (contact != null) {
            atuser.add(contact);
        }

        SpannableStringBuilder sbMention = new SpannableStringBuilder();
        // The prefix sits on its own line; with prefix "ab" the mention and its spans start at
        // offset 3.
        if (!TextUtils.isEmpty(prefix)) {
            sbMention.append(prefix);
            sbMention.append("\n");
        }

        appendClickableSpan(conText, sbMention, id, mention, atuser);
        return sbMention;
    }

    /**
     * Adds three spans over the same range: click, link color and underline.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from extending them.
     */
    private static void appendClickableSpan(Context conText, SpannableStringBuilder sbMention,
            long id, String mention, ArrayList<Contact> atuser) {
        int mentionStartPos = sbMention.length();
        sbMention.append(mention);
        sbMention.setSpan(CustomClickableSpan.createPoiSpan(conText, id, atuser), mentionStartPos,
                mentionStartPos + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbMention.setSpan(new ForegroundColorSpan(conText.getResources().getColor(
                R.color.link_text_color)), mentionStartPos, mentionStartPos + mention.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbMention.setSpan(new UnderlineSpan(), mentionStartPos, mentionStartPos + mention.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
