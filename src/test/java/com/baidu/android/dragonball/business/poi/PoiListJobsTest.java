package com.baidu.android.dragonball.business.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the place lists: recommended places near the user, and marking places visited/interested. */
@RunWith(RobolectricTestRunner.class)
public class PoiListJobsTest {
    private MainActivity activity;

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Before
    public void setUp() {
        LoginActivity login = TestSupport.login("13800000001", "小明");
        // The user stands in the lane of 烟袋斜街; the recommend list waits for this fix.
        TestSupport.fix(39.94, 116.395);
        activity = (MainActivity) TestSupport.follow(login);
    }

    /** The location cache reads System.currentTimeMillis, so the location classes run on the test clock. */
    @Test
    @Config(instrumentedPackages = "com.baidu.android.sdk.lbs")
    public void recommendedPlacesLoadAfterTheFixAndRefreshAndPage() {
        ListView list = shownList();
        AbstractPoiListAdapter adapter = adapter(list);
        assertEquals(10, adapter.getPoiCount());
        // rows: the banner, the two special topics, then the places nearest first
        assertTrue(adapter.getItem(1) instanceof SpecialTopic);
        PoiListItemView first = (PoiListItemView) adapter.getView(3, null, list);
        assertEquals("烟袋斜街", text(first, R.id.title));
        assertEquals("0.0公里", text(first, R.id.distance));
        assertEquals("60元", text(first, R.id.cost));

        // pull up at the end of the list: the next page is appended
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        drag(list, -300);
        TestSupport.settle();
        assertEquals(19, adapter.getPoiCount());

        // pull down at the top: the list is loaded again from the first page
        for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
            list.scrollListBy(-list.getHeight() / 2);
        }
        drag(list, 300);
        TestSupport.settle();
        assertEquals(10, adapter.getPoiCount());
        // a fix 108 km away (the search screen asks for one once the last fix is 3.6 s old):
        // from 100 km on, whole kilometres
        TestSupport.advance(4000);
        TestSupport.fix(40.91, 116.395);
        TestSupport.start(new Intent(activity, SearchPoiActivity.class));
        assertEquals("108公里", text((PoiListItemView) adapter.getView(3, null, list), R.id.distance));
    }

    @Test
    public void markAPlaceVisitedAndInterestedThenUnmarkItInTheMenuLists() {
        PoiListItemView row = shownPoiRow(shownList());
        String title = text(row, R.id.title);
        row.findViewById(R.id.visitedCount).performClick();
        row.findViewById(R.id.interestedCount).performClick();
        TestSupport.settle();
        assertEquals("1", text(row, R.id.visitedCount));
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) row.findViewById(R.id.visitedCount)).getCurrentTextColor());
        assertEquals("1", text(row, R.id.interestedCount));
        assertEquals(activity.getResources().getColor(R.color.popular_green_bg),
                ((TextView) row.findViewById(R.id.interestedCount)).getCurrentTextColor());

        // the visited list of the menu shows the place; unmarking it (confirmed) drops the row
        activity.findViewById(R.id.menu_item_visited).performClick();
        TestSupport.settle();
        ListView visited = shownList();
        assertEquals(1, adapter(visited).getPoiCount());
        PoiListItemView visitedRow = shownPoiRow(visited);
        assertEquals(title, text(visitedRow, R.id.title));
        visitedRow.findViewById(R.id.visitedCount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        assertEquals(0, adapter(visited).getPoiCount());

        // the interested list still holds it, as the server does
        activity.findViewById(R.id.menu_item_interested).performClick();
        TestSupport.settle();
        assertEquals(title, text(shownPoiRow(shownList()), R.id.title));
    }

    private ListView shownList() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.menu_fragment_frame);
        if (!(shown instanceof PoiListFragment)) {
            shown = shown.getChildFragmentManager().getFragments().get(0);
        }
        return (ListView) shown.getView().findViewById(R.id.poi_search_list);
    }

    private static AbstractPoiListAdapter adapter(ListView list) {
        return (AbstractPoiListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static PoiListItemView shownPoiRow(ListView list) {
        for (int i = 0; i < 50; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c) instanceof PoiListItemView) {
                    return (PoiListItemView) list.getChildAt(c);
                }
            }
            list.scrollListBy(list.getHeight() / 2);
        }
        throw new AssertionError("no place row shown");
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void drag(ListView list, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
