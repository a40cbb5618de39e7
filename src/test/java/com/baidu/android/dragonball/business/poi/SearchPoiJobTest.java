/*
 * Drives the place search screen from a logged-in main screen with a location fix. The title bar's
 * right icon opens search, and a tag chip is tapped. The results must hold four places, each
 * containing the tag's word in its title, address or description. That keyword must then be the
 * only history entry and the first suggestion when a prefix is typed, with the results hidden. A
 * longer, unmatched text hides the suggestions, and picking the suggestion searches again.
 */
package com.baidu.android.dragonball.business.poi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: search places by tag or typed keyword, with the history kept and suggested while typing. */
@RunWith(RobolectricTestRunner.class)
public class SearchPoiJobTest {

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Test
    public void searchByTagKeepsItInTheHistoryAndSuggestsItWhileTyping() {
        LoginActivity login = TestSupport.login("13800000001", "小明");
        // The fix is given before the main screen is followed from the login, so a location
        // already exists when the screen starts.
        TestSupport.fix(39.94, 116.395);
        MainActivity main = (MainActivity) TestSupport.follow(login);

        // the search icon of the recommend list opens the search screen
        main.findViewById(R.id.textview_activitytitlebar_right).performClick();
        SearchPoiActivity search = (SearchPoiActivity) TestSupport.follow(main);

        // a tag chip searches the server and lands in the history
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.dragon_tag_container);
        // The loop has no break, so every chip whose text matches is clicked.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("公园".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
            }
        }
        // Lets the server reply reach the adapter before its counts are read.
        TestSupport.settle();
        ListView results = (ListView) search.findViewById(R.id.search_result_container).findViewById(R.id.poi_search_list);
        // The list wraps the place adapter in a HeaderViewListAdapter, so it is unwrapped and its
        // counts exclude header rows.
        AbstractPoiListAdapter adapter = (AbstractPoiListAdapter) ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        assertEquals(4, adapter.getPoiCount());
        // Every item is cast to PoiResponseBo, so any non-place row in the results would fail this
        // loop.
        for (int i = 0; i < adapter.getCount(); i++) {
            PoiResponseBo poi = (PoiResponseBo) adapter.getItem(i);
            // The title is the assertion message, so a failure names the place that lacked the
            // word.
            assertEquals(poi.getTitle(), true, (poi.getTitle() + poi.getAddress() + poi.getDescription()).contains("公园"));
        }
        ViewGroup history = (ViewGroup) search.findViewById(R.id.dragon_history_container);
        assertEquals(1, history.getChildCount());
        assertEquals("公园", ((TextView) history.getChildAt(0).findViewById(R.id.dragon_history_label)).getText().toString());

        // typing part of it suggests the kept keyword; picking it searches again
        ((EditText) search.findViewById(R.id.search_box_edit_text)).setText("公");
        ListView suggest = (ListView) search.findViewById(R.id.dragon_lv_search_box);
        assertEquals(View.VISIBLE, suggest.getVisibility());
        // While suggestions show, the results container is GONE.
        assertEquals(View.GONE, search.findViewById(R.id.search_result_container).getVisibility());
        assertEquals("公园", suggest.getAdapter().getItem(0).toString());
        // typing on past every kept keyword hides the suggestions
        ((EditText) search.findViewById(R.id.search_box_edit_text)).setText("公交");
        assertEquals(View.GONE, suggest.getVisibility());
        ((EditText) search.findViewById(R.id.search_box_edit_text)).setText("公");
        suggest.performItemClick(null, 0, 0);
        TestSupport.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
        // The same adapter instance is checked, so the second search refills the list the first
        // one filled.
        assertEquals(4, adapter.getPoiCount());
    }
}
