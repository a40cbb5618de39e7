/*
 * Drives one end-to-end scenario. A user logged in at a fixed location scrolls the home list until
 * a topic card is laid out, then opens the topic by clicking the first image of the card's pager.
 * The test then checks the detail title, the second page of places and the interested toggle.
 * Helpers find the card, map it back to its SpecialTopic through the header-wrapping adapter,
 * replay a drag gesture and read TextView text. The home list and card stay referenced after the
 * detail screen starts, so the last assertions re-read the topic at the card's list position.
 */
package com.baidu.android.dragonball.business.topics;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.view.widgets.ImageViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Topic detail: opened from the topic card of the recommend list, the topic and its
 * places page by page; marking the topic interesting and undoing it, on both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Test
    public void topicFromTheRecommendListPagesItsPlacesAndTogglesInterest() {
        LoginActivity login = TestSupport.login("13800000001", "阿甲");
        TestSupport.fix(39.94, 116.395);
        MainActivity main = (MainActivity) TestSupport.follow(login);
        ListView home = (ListView) main.findViewById(R.id.poi_search_list);
        // More than three rows must be present before scrolling, so the search loop below has
        // content to move through.
        TestSupport.waitUntil(() -> home.getCount() > 3);
        // Scrolls at most ten half-heights and stops as soon as a card is attached; if none
        // appears, card stays null and the next line that uses it throws.
        for (int i = 0; i < 10 && topicCard(home) == null; i++) {
            home.scrollListBy(home.getHeight() / 2);
        }
        TopicItemView card = topicCard(home);
        SpecialTopic shown = topicOf(home, card);
        ImageViewPager pages = (ImageViewPager) card.findViewById(R.id.image_pager);
        pages.getChildAt(0).performClick();
        TopicDetailActivity detail = (TopicDetailActivity) TestSupport.follow(main);
        // Position 0 of the detail adapter is the topic header; a null convertView makes getView
        // build a fresh row.
        assertEquals(shown.getTitle(), text(detail.adapter.getView(0, null, null), R.id.special_title));

        // 10 places, and the rest when pulled up at the end of the list
        ListView list = detail.listView;
        int places = detail.adapter.getPoiCount();
        assertEquals(10, places);
        // Scrolls until the last row is visible, capped at 50 steps so a list that never reaches
        // its end cannot loop forever.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // A negative dy moves the finger upward, the pull-up at the list's end; afterwards the
        // count goes from 10 to 11, so the next page added one place.
        drag(list, -300);
        TestSupport.settle();
        assertEquals(11, detail.adapter.getPoiCount());

        // interested, then undone with the confirm dialog; the recommend list follows
        View header = detail.adapter.getView(0, null, list);
        header.findViewById(R.id.interested_button).performClick();
        TestSupport.settle();
        assertEquals("1", text(header, R.id.interested_count));
        assertEquals(1, topicOf(home, card).getInterestedCount());
        header.findViewById(R.id.interested_button).performClick();
        // The second click only opens a confirm dialog; the count drops back only after its
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        assertEquals("0", text(header, R.id.interested_count));
        assertEquals(0, topicOf(home, card).getInterestedCount());
    }

    /**
     * Returns the first attached child that is a TopicItemView, or null; rows scrolled off screen
     * are not children and are never found.
     */
    private static TopicItemView topicCard(ListView list) {
        for (int c = 0; c < list.getChildCount(); c++) {
            if (list.getChildAt(c) instanceof TopicItemView) {
                return (TopicItemView) list.getChildAt(c);
            }
        }
        return null;
    }

    /**
     * getPositionForView returns the flat position including headers, and
     * HeaderViewListAdapter.getItem takes that same flat index. For example, with one header, a
     * card at position 4 returns wrapped item 3.
     */
    private static SpecialTopic topicOf(ListView list, View card) {
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        return (SpecialTopic) rows.getItem(list.getPositionForView(card));
    }

    /**
     * All three events share downTime t and are spaced 50 ms apart at x 10. With a height of 800
     * and dy -300, y goes 400, 250, 100.
     */
    private static void drag(ListView list, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /**
     * The id must resolve to a TextView under v, otherwise the cast or the getText call throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
