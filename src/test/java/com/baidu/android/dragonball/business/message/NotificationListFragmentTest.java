/*
 * Checks the notification centre for a user logged in as Amy. With nothing to show, the error
 * state is visible. After Bob's invitation reaches the server, a pull-down refresh loads exactly
 * one row, and that row opens the new-friends screen. pullDown makes the drag gesture that
 * triggers the refresh.
 */
package com.baidu.android.dragonball.business.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.friends.NewFriendsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationListFragmentTest {

    @Rule
    public final TestRule app = TestSupport.app();

    @Test
    public void theCentreShowsEmptyThenAPulledDownMessageWhoseRowOpensNewFriends() {
        String bob = TestSupport.otherUser("13800000032", "Bob");
        MainActivity main = (MainActivity) TestSupport.follow(TestSupport.login("13800000031", "Amy"));
        main.findViewById(R.id.menu_item_notification).performClick();
        TestSupport.settle();
        // The centre is opened before any notification exists, so the error state shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.state_error).getVisibility());

        // Source type 4 is what the invitation is sent with here, and it appears as one
        // notification row for Amy.
        TestSupport.call(bob, "friends/inviteContact",
                "{\"targetUserId\":0,\"phone\":\"13800000031\",\"message\":\"hi\",\"sourceType\":4}");
        final ListView list = (ListView) main.findViewById(R.id.notification_listview);
        pullDown(list);
        // Header views such as the pull-to-refresh header count in getCount, so they are
        // subtracted to count real rows.
        TestSupport.waitUntil(() -> list.getCount() - list.getHeaderViewsCount() == 1);
        TestSupport.settle();
        assertEquals(View.VISIBLE, list.getVisibility());

        // The row is built directly from the adapter at the first position after the headers,
        // which is the single notification.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.notification_user_name)).getText().toString());
        row.findViewById(R.id.notification_list_item_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewFriendsActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Drags 200dp straight down from (10, 10) over 100ms as DOWN, MOVE and UP events. For example,
     * at density 1.5 the finger moves 300px.
     */
    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        float far = 200 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + far, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + far, 0));
    }
}
