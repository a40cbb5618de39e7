package com.baidu.android.dragonball;

import static com.baidu.android.dragonball.TestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.slidingmenu.lib.SlidingMenu;
import com.baidu.android.dragonball.business.friends.FriendsCenterFragment;
import com.baidu.android.dragonball.business.message.NotificationListFragment;
import com.baidu.android.dragonball.business.movement.activity.EventPlanFragment;
import com.baidu.android.dragonball.business.poi.PoiInvitationListFragment;
import com.baidu.android.dragonball.business.poi.PoiListFragment;
import com.baidu.android.dragonball.business.superplus.SuperPlusFragment;
import com.baidu.android.dragonball.business.user.center.PersonalCenterFragment;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.login.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The main screen's side menu, and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private MainActivity main;
    private SlidingMenu menu;

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Before
    public void setUp() {
        main = (MainActivity) follow(TestSupport.login("13800000003", "小刚"));
        menu = main.getSlidingMenu();
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment_frame);
    }

    private Fragment pick(int itemId) {
        main.findViewById(R.id.textview_activitytitlebar_left).performClick();
        assertTrue(menu.isMenuShowing());
        main.findViewById(itemId).performClick();
        TestSupport.settle();
        assertFalse(menu.isMenuShowing());
        return content();
    }

    @Test
    public void menuOpensFromTitleBarClosesByBackAndShowsEachItemsContent() {
        assertEquals("小刚", ((TextView) main.findViewById(R.id.menu_username)).getText());
        assertEquals(R.drawable.ic_avatar_default, shadowOf(((ImageView) main.findViewById(
                R.id.menu_avatar)).getDrawable()).getCreatedFromResId());
        assertTrue(content() instanceof SuperPlusFragment);

        // The menu slides open once the first content is in place; Back closes it.
        assertTrue(menu.isMenuShowing());
        main.onBackPressed();
        assertFalse(menu.isMenuShowing());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.textview_activitytitlebar_left).performClick();
        assertTrue(menu.isMenuShowing());
        main.onBackPressed();
        assertFalse(menu.isMenuShowing());

        assertTrue(pick(R.id.menu_item_feed_focuse) instanceof SuperPlusFragment);
        assertEquals(2, pick(R.id.menu_item_interested).getArguments().getInt("poi_type"));
        assertTrue(content() instanceof PoiListFragment);
        assertEquals(1, pick(R.id.menu_item_visited).getArguments().getInt("poi_type"));
        assertTrue(pick(R.id.menu_item_plan) instanceof EventPlanFragment);
        assertTrue(pick(R.id.menu_item_invitation) instanceof PoiInvitationListFragment);
        assertTrue(pick(R.id.menu_item_notification) instanceof NotificationListFragment);
        assertTrue(pick(R.id.menu_item_friends) instanceof FriendsCenterFragment);
        assertTrue(pick(R.id.menu_item_about) instanceof AboutFragment);
        assertTrue(pick(R.id.menu_avatar_personal_center) instanceof PersonalCenterFragment);
        assertTrue(pick(R.id.menu_item_feed) instanceof SuperPlusFragment);
    }

    @Test
    public void logoutEndsTheSessionClearsItAndShowsLoginWhereTheUserCanComeBack() {
        String session = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("sessionID", null);
        main.findViewById(R.id.textview_activitytitlebar_left).performClick();
        main.findViewById(R.id.menu_item_logout).performClick();
        TestSupport.settle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginManager.INSTANCE.hasLogin());
        assertNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("sessionID", null));

        assertEquals(-100, TestSupport.call(session, "user/updateUserInfo", "{}")
                .getAsJsonObject("error").get("code").getAsInt());

        // Back in as a known user: no nickname step, straight to the main screen.
        LoginActivity login = (LoginActivity) TestSupport.start(next);
        TestSupport.type((EditText) login.findViewById(R.id.li_phone), "13800000003");
        TestSupport.type((EditText) login.findViewById(R.id.li_verify_code),
                TestSupport.server().smsCode("13800000003"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
