/*
 * Two scenarios around notifications. In the first, logging in registers a push channel with the
 * test server, and a broadcast of the push library's click action starts MainActivity on the
 * notification-centre fragment. In the second, an invitation from another user raises unread
 * badges on the notification and friends menu items, and the badges clear after the notification
 * item is opened and the menu reopened. openMenu makes sure each call really opens the menu, and
 * badge finds a menu item's number by walking its views.
 */
package com.baidu.android.dragonball.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageCenterTest {

    @Rule
    public final TestRule app = TestSupport.app();

    @Test
    public void theMainScreenRegistersItsPushChannelAndANotificationClickOpensTheCentre() {
        TestSupport.follow(TestSupport.login("13800000041", "Ada"));
        TestSupport.settle();
        // After the main screen settles, the server holds a channel for this phone.
        assertNotNull(TestSupport.server().pushChannel("13800000041"));

        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared, so the next started activity is the one caused by the click
        // broadcast.
        shadowOf(app).clearNextStartedActivities();
        // setPackage limits delivery to this app's receivers; only a title extra is supplied.
        Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_CLICK).setPackage(app.getPackageName());
        click.putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "聚聚");
        app.sendBroadcast(click);
        TestSupport.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notification_center", next.getStringExtra("fragment"));
        // The started intent is launched to confirm that it lands on a screen with the
        // notification list.
        Activity centre = TestSupport.start(next);
        TestSupport.settle();
        assertNotNull(centre.findViewById(R.id.notification_listview));
    }

    @Test
    public void unreadCountsShowOnTheMenuAndClearOnceTheListIsRead() {
        String bob = TestSupport.otherUser("13800000052", "Bob");
        MainActivity main = (MainActivity) TestSupport.follow(TestSupport.login("13800000051", "Eve"));
        // Bob invites Eve's phone with source type 4, giving Eve one unread item.
        TestSupport.call(bob, "friends/inviteContact",
                "{\"targetUserId\":0,\"phone\":\"13800000051\",\"message\":\"hi\",\"sourceType\":4}");
        openMenu(main); // opening the menu asks for the unread counts
        // One invitation shows as 1 on both the notification item and the friends item.
        assertEquals("1", badge(main.findViewById(R.id.menu_item_notification)));
        assertEquals("1", badge(main.findViewById(R.id.menu_item_friends)));

        main.findViewById(R.id.menu_item_notification).performClick();
        TestSupport.settle();
        // The menu is reopened to refresh the counts; null means neither item shows a number.
        openMenu(main);
        assertEquals(null, badge(main.findViewById(R.id.menu_item_notification)));
        assertEquals(null, badge(main.findViewById(R.id.menu_item_friends)));
    }

    /** Opens the side menu by its title-bar button. */
    private static void openMenu(MainActivity main) {
        View menuButton = main.findViewById(R.id.textview_activitytitlebar_left);
        // If the menu is already open, the first click closes it, so the next click reopens it and
        // triggers a new count request.
        if (main.getSlidingMenu().isMenuShowing()) {
            menuButton.performClick();
        }
        menuButton.performClick();
        TestSupport.settle();
    }

    /** The visible count of a menu item, null when it shows none. */
    private static String badge(View item) {
        // A hidden view yields no badge, at any depth of the recursion.
        if (item.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (item instanceof TextView) {
            String text = ((TextView) item).getText().toString();
            // Only all-digit text counts; for example, an item holding a text label and a TextView
            // "3" returns "3" from the depth-first walk.
            return text.matches("\\d+") ? text : null;
        }
        if (item instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
                String found = badge(((ViewGroup) item).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
