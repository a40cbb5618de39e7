package com.baidu.android.dragonball;

import static com.baidu.android.dragonball.TestSupport.follow;
import static com.baidu.android.dragonball.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.baidu.android.dragonball.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the launcher and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void newUserSeesGuideThenLoginAndSecondStartSkipsGuide() {
        FragmentActivity first = (FragmentActivity) launch();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof NewFeatureFragment);
        ViewPager pager = (ViewPager) first.findViewById(R.id.dragonball_new_feature_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) first.findViewById(
                R.id.dragonball_new_feature_indicator_layout)).getChildCount());

        pager.setCurrentItem(1);
        first.findViewById(R.id.new_feature_go).performClick();
        Activity login = follow(first);
        assertTrue(login instanceof LoginActivity);
        // the app's own title bar is the only bar on top
        assertNull(login.getActionBar());
        // under a dark status bar, where the system's white icons can be read
        assertEquals(Color.BLACK, login.getWindow().getStatusBarColor());

        Activity second = launch();
        assertTrue(second.isFinishing());
        assertTrue(follow(second) instanceof LoginActivity);
    }
}
