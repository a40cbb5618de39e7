/*
 * Drives the create-place flow end to end under Robolectric. A logged-in user opens the creation
 * screen from the business search screen, names the place, picks a position with a tap on the map
 * and the confirm button in the marker window, and then sends it. The test checks that sending is
 * enabled only once a position is set. It also checks that the search screen receives the new
 * place as its result, and that a server read made as a second user returns the stored title and
 * latitude.
 */
package com.baidu.android.dragonball.business.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.superplus.BusinessSearchActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: create a place by picking its position on the map; the place comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CreatePoiJobTest {

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Test
    public void createAPlaceFromTheMapPickerAndHandItBack() {
        TestSupport.login("13800000001", "小明");
        // the place search of a new feed offers to create the place the user could not find
        BusinessSearchActivity search = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
        search.findViewById(R.id.entry_create).performClick();
        CreatePoiActivtity create = (CreatePoiActivtity) TestSupport.follow(search);
        ((TextView) create.findViewById(R.id.create_poi_name)).setText("老王家的院子");
        View send = create.findViewById(R.id.textview_activitytitlebar_right);
        // With only a name filled in, the send action in the title bar must not be clickable yet.
        assertFalse(send.isClickable());

        // pick the position: a tap on the map, then the confirm button of the marker's window
        create.findViewById(R.id.create_poi_position_text).performClick();
        SelectMapPositionActivity select = (SelectMapPositionActivity) TestSupport.follow(create);
        View map = select.findViewById(R.id.map_view_select_map);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same centre point, 50 ms apart and sharing t as down time, make
        // up a single tap gesture on the map view.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        // Pending work runs here so the marker window exists before its button is searched for.
        TestSupport.settle();
        button((ViewGroup) map).performClick();
        assertTrue(select.isFinishing());
        // The chosen position comes back to the form as latitude and longitude with five decimals
        // each.
        assertEquals("39.91500, 116.40400", ((TextView) create.findViewById(R.id.create_poi_position_text)).getText().toString());
        assertTrue(send.isClickable());

        // send: the server keeps the place and the caller gets it back with its new id
        send.performClick();
        TestSupport.settle();
        assertTrue(create.isFinishing());
        // The result is read from the search activity because it started the creation screen and
        // so receives the created place.
        Intent result = shadowOf(search).getResultIntent();
        PoiResponseBo poi = result.getParcelableExtra("RESULT_POI");
        assertEquals("老王家的院子", poi.getTitle());
        // Reading the place as another user shows it was kept on the server and is not only held
        // by the client.
        JsonObject stored = TestSupport.call(TestSupport.otherUser("13800000002", "小红"), "poi/getPoiById",
                "{\"id\":" + poi.getId() + ",\"uid\":\"\"}").getAsJsonObject("poiResposeBo");
        assertEquals("老王家的院子", stored.get("title").getAsString());
        assertEquals(39.915, stored.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
    }

    /**
     * Depth-first search for the first Button in the view tree, or null if there is none; a nested
     * group that holds one is searched twice, once to test and once to return.
     */
    private static Button button(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && button((ViewGroup) child) != null) {
                return button((ViewGroup) child);
            }
        }
        return null;
    }
}
