/*
 * Exercises the place detail screen under Robolectric in two tests. The first seeds a second
 * user's visit and comment through direct server calls, logs in, and opens the place from the
 * recommend list. It then checks the title and comment rows, posts, replies to and deletes
 * comments, and follows the phone, address and action entries to the intents they start. The
 * second scrolls the place row out of view and checks the title bar's visited copy. The helpers
 * find rows by class or comment text and scroll the list to do so, because only visible rows exist
 * as child views.
 */
package com.baidu.android.dragonball.business.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.business.movement.activity.EventCreateActivity;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.views.AddCommentView;
import com.baidu.android.dragonball.business.poi.views.CommentView;
import com.baidu.android.dragonball.business.poi.views.PoiSummaryView;
import com.baidu.android.dragonball.business.poi.views.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the place detail page with its users and comments, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailJobTest {

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Test
    public void detailShowsThePlaceItsUsersAndCommentsAndOpensCallMapAndEvent() {
        // another user went to 后海 and left a comment there
        String other = TestSupport.otherUser("13800000002", "小红");
        // Marking place 1 as visited by the other user is what makes the title row show the
        // visited label.
        TestSupport.call(other, "userpoi/setPoiVisited", "{\"poiVisitedStatus\":[{\"poiId\":1,\"visited\":1}]}");
        // The content is itself a JSON array in a string, so it is escaped twice: once for the
        // Java literal and once inside the request JSON.
        TestSupport.call(other, "comment/postComment", "{\"content\":\"[\\\"夜景很美\\\"]\",\"atFormat\":1,\"objectType\":0,\"objectId\":1}");
        LoginActivity login = TestSupport.login("13800000001", "小明");

        // the place is opened from its row in the recommend list, at the lake of 后海
        TestSupport.fix(39.9415, 116.392);
        MainActivity main = (MainActivity) TestSupport.follow(login);
        Intent open = openFromList(main);
        PoiDetailActivity detail = (PoiDetailActivity) TestSupport.start(open);
        // Moving the clock 300 ms lets the detail list fill in before rows are read.
        TestSupport.advance(300);
        ListView list = (ListView) detail.findViewById(R.id.list_view);

        assertEquals("已去过", text(row(list, TitleView.class), R.id.view_title_text));
        CommentView theirs = comment(list, "夜景很美");
        assertEquals("小红", text(theirs, R.id.view_comment_nickname));

        // add a comment, then reply to theirs
        row(list, AddCommentView.class).performClick();
        send(detail, "一起去吧");
        // The user's own comments show "我" as nickname, not the account name.
        assertEquals("我", text(comment(list, "一起去吧"), R.id.view_comment_nickname));
        // On someone else's comment this action starts a reply, so the next send goes out as that
        // reply.
        comment(list, "夜景很美").findViewById(R.id.view_comment_action).performClick();
        send(detail, "好的");
        CommentView mine = comment(list, "好的");
        assertEquals("我", text(mine, R.id.view_comment_nickname));

        // delete one's own comment after confirming
        mine.findViewById(R.id.view_comment_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        // Only the deleted text is gone; the first own comment is still found.
        assertNull(find(list, "好的"));
        comment(list, "一起去吧");

        // call the place, open its location on the map, start an event from it
        PoiSummaryView summary = row(list, PoiSummaryView.class);
        summary.findViewById(R.id.poi_info_phone_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The call intent is taken from the detail activity, while the map intent below is read
        // from the application's started activities.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01064001111", call.getDataString());
        summary.findViewById(R.id.poi_info_address_container).performClick();
        Intent map = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(PoiMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9415, ((Location) map.getParcelableExtra("location")).getLatitude(), 1e-9);
        TestSupport.start(map);
        detail.findViewById(R.id.action_btn).performClick();
        assertEquals(EventCreateActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleBarCopiesOfVisitedAndInterestedWorkOnceThePlaceRowScrollsAway() {
        LoginActivity login = TestSupport.login("13800000001", "小明");
        TestSupport.fix(39.9415, 116.392);
        PoiDetailActivity detail = (PoiDetailActivity) TestSupport.start(openFromList(TestSupport.follow(login)));
        TestSupport.advance(300);
        ListView list = (ListView) detail.findViewById(R.id.list_view);
        // The row view is kept before scrolling so its count can be checked after the title bar
        // copy is clicked.
        View row = list.getChildAt(0);
        // Scrolls a quarter of the list height per step, at most 50 steps, until row 0 is no
        // longer first visible.
        for (int i = 0; i < 50 && list.getFirstVisiblePosition() == 0; i++) {
            list.scrollListBy(list.getHeight() / 4);
        }
        TextView copy = (TextView) detail.getTitleBar().findViewById(R.id.visited);
        // The copy's grandparent is the container that shows once the place row is out of view.
        assertEquals(View.VISIBLE, ((View) copy.getParent().getParent()).getVisibility());
        copy.performClick();
        TestSupport.settle();
        // One click on the copy sets both the scrolled-away row and the copy to 1.
        assertEquals("1", text(row, R.id.visitedCount));
        assertEquals("1", copy.getText().toString());
    }

    /**
     * Looks for the list item with the wanted title among the visible rows, scrolling half a list
     * height per round for up to 50 rounds. It returns the intent its overlay click started, so
     * the caller can start the detail itself.
     */
    private static Intent openFromList(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.poi_search_list);
        for (int i = 0; i < 50; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                if (child instanceof PoiListItemView && "后海酒吧街".equals(text(child, R.id.title))) {
                    child.findViewById(R.id.overlay).performClick();
                    return shadowOf(main).getNextStartedActivity();
                }
            }
            list.scrollListBy(list.getHeight() / 2);
        }
        throw new AssertionError("后海酒吧街 not shown");
    }

    private static void send(Activity detail, String text) {
        ((TextView) detail.findViewById(R.id.inputbox_edittext)).setText(text);
        detail.findViewById(R.id.inputbox_send_btn).performClick();
        TestSupport.settle();
    }

    private static CommentView comment(ListView list, String content) {
        CommentView c = find(list, content);
        if (c == null) {
            throw new AssertionError("no comment " + content);
        }
        return c;
    }

    private static CommentView find(ListView list, String content) {
        // Each miss sets from to the returned row's position, and the loop increment then moves
        // one past it, so the same row is never returned twice. For example, a non-matching
        // comment at position 4 makes the next search start at 5; the search ends with null once
        // no comment row is left.
        for (int from = 0; ; from++) {
            CommentView c = row(list, CommentView.class, from);
            if (c == null || content.equals(text(c, R.id.view_comment_content))) {
                return c;
            }
            from = list.getPositionForView(c);
        }
    }

    private static <T extends View> T row(ListView list, Class<T> type) {
        T row = row(list, type, 0);
        if (row == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return row;
    }

    /** The first row of that class at or after the position, scrolling from the top to find it. */
    private static <T extends View> T row(ListView list, Class<T> type, int from) {
        // Scrolls back to the top first, half a height per step, so rows that an earlier call
        // scrolled past are seen again.
        for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
            list.scrollListBy(-list.getHeight() / 2);
        }
        for (int i = 0; i < 50; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                // A child's adapter position is the first visible position plus its child index.
                if (type.isInstance(list.getChildAt(c)) && list.getFirstVisiblePosition() + c >= from) {
                    return type.cast(list.getChildAt(c));
                }
            }
            // Once the last row is visible no later match can appear, so null is returned instead
            // of scrolling further.
            if (list.getLastVisiblePosition() >= list.getCount() - 1) {
                return null;
            }
            list.scrollListBy(list.getHeight() / 2);
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
