package com.baidu.android.dragonball;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. It brings the backend stand-in up (unless
 * -Ddragonball.server names one already running), boots the app under Robolectric from the
 * launcher in the manifest, follows the screens it opens by itself, and prints what the
 * user sees on the last one. Left out of `mvn test`; run with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        if (System.getProperty("dragonball.server") == null) {
            TestSupport.startServer();
        }
        Activity activity = TestSupport.launch();
        for (Activity next = activity; next != null; next = TestSupport.follow(activity)) {
            activity = next;
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        TestSupport.stopServer();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
