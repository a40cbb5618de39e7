/*
 * Checks the start flow after login across three app restarts. The first start goes to
 * MainActivity, the second shows the daily screen, and the third goes to MainActivity again. Each
 * restart is followed by a fresh launch().
 */
package com.baidu.android.dragonball;

import static com.baidu.android.dragonball.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.baidu.android.dragonball.everyday.EveryDayFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily page, once a day when the server has a prompt for today. */
@RunWith(RobolectricTestRunner.class)
public class DailyPageTest {

    /**
     * Wraps each test in the TestSupport.app() rule.
     */
    @Rule
    public final TestRule freshApp = TestSupport.app();

    /**
     * Class name of the activity that the given activity asked Robolectric to start last.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dailyPromptShowsOnceADayThenTheMainScreen() {
        TestSupport.login("13800000002", "小红");
        // The first start after login has no prompts stored yet; it fetches them.
        TestSupport.restart();
        assertEquals(MainActivity.class.getName(), started(launch()));

        TestSupport.restart();
        // The second start stays open on the daily screen instead of moving on, so launch()
        // returns that screen.
        FragmentActivity daily = (FragmentActivity) launch();
        assertFalse(daily.isFinishing());
        assertTrue(daily.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof EveryDayFragment);
        // freshfund must show text from the server's prompt.
        assertTrue(((TextView) daily.findViewById(R.id.freshfund)).getText().length() > 0);
        daily.findViewById(R.id.button_start).performClick();
        // The start button's activity is recorded on the application's shadow, not the daily
        // activity's.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                        .getComponent().getClassName());

        TestSupport.restart();
        // Today's prompt was already shown, so this start goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), started(launch()));
    }
}
