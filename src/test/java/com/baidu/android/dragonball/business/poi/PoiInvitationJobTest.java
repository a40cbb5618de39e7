/*
 * Checks the received-invitations list of the main menu. A second user creates two events for
 * tomorrow that invite the logged-in user's phone. The test opens the list, accepts the first row
 * and declines the second, and compares the statuses shown with the invitedStatus values the
 * server returns. Finally it leaves the list and pushes a status change through PoiDataManager to
 * check that the rows no longer react.
 */
package com.baidu.android.dragonball.business.poi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.poi.views.InvitationView;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the received invitations of the menu, accepted or declined from their rows. */
@RunWith(RobolectricTestRunner.class)
public class PoiInvitationJobTest {

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Test
    public void acceptOneInvitationAndDeclineTheOther() {
        String other = TestSupport.otherUser("13800000002", "小红");
        // Each event starts one day (86,400,000 ms) ahead and lasts 7,200,000 ms, that is two
        // hours.
        long start = System.currentTimeMillis() + 86400000L;
        for (String title : new String[] {"后海小聚", "周末爬山"}) {
            TestSupport.call(other, "events/createEvent", "{\"title\":\"" + title + "\",\"subject\":\"聚会\",\"poiId\":1,\"startTime\":"
                    + start + ",\"endTime\":" + (start + 7200000L) + ",\"invitedPhones\":[\"13800000001\"]}");
        }
        MainActivity main = (MainActivity) TestSupport.follow(TestSupport.login("13800000001", "小明"));

        main.findViewById(R.id.menu_item_invitation).performClick();
        TestSupport.settle();
        ListView list = (ListView) main.findViewById(R.id.pull_list);
        // Row children begin after the header views; the first is expected to be the newest
        // invitation.
        InvitationView newest = (InvitationView) list.getChildAt(list.getHeaderViewsCount());
        InvitationView older = (InvitationView) list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("小红", text(newest, R.id.invitation_name));
        // both were sent today: only the first row shows the date bar
        assertEquals(View.VISIBLE, newest.findViewById(R.id.invitation_time).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.invitation_time).getVisibility());

        newest.findViewById(R.id.invitation_accept).performClick();
        older.findViewById(R.id.invitation_decline).performClick();
        TestSupport.settle();
        assertEquals("已接受", text(newest, R.id.invitation_status));
        assertEquals(View.GONE, newest.findViewById(R.id.invitation_maybe).getVisibility());
        assertEquals("已拒绝", text(older, R.id.invitation_status));
        // A second session for the same phone reads the statuses back from the server, where
        // accepted is stored as 2 and declined as 3.
        JsonArray kept = TestSupport.call(TestSupport.otherUser("13800000001", "小明"), "events/getReceivedInvitations", "{}")
                .getAsJsonArray("invitationList");
        assertEquals(2, kept.get(0).getAsJsonObject().get("invitedStatus").getAsInt());
        assertEquals(3, kept.get(1).getAsJsonObject().get("invitedStatus").getAsInt());

        // once the list is left, its rows no longer follow status changes
        main.findViewById(R.id.menu_item_plan).performClick();
        TestSupport.settle();
        // Sending 3, the declined value, for the accepted event would change its row if the list
        // still listened.
        PoiDataManager.getInstance().notifyInvitationStatusChanged(kept.get(0).getAsJsonObject().get("eventId").getAsLong(), 3);
        assertEquals("已接受", text(newest, R.id.invitation_status));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
