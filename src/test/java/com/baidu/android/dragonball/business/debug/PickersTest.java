/*
 * Runs the debug screen's three friend pickers end to end under Robolectric and checks what each
 * one hands back. The test first sets up one phone-book contact and two server-side friends, logs
 * Alice in and opens the debug screen from the side menu. pick starts a picker from a debug
 * button, and giveBack confirms it and passes its result to the debug activity. The test then
 * reads the debug activity's selected fields. The last start checks that the earlier picks are
 * loaded again, the phone contact with its number.
 */
package com.baidu.android.dragonball.business.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.friends.FriendsTestSupport;
import com.baidu.android.dragonball.business.friends.PhoneBook;
import com.baidu.android.dragonball.business.movement.bean.Participant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friend pickers, started from DebugActivity, each handing back what was picked. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Rule
    public final TestRule app = TestSupport.app();

    /** Clicks a debug button and runs the picker it starts. */
    private static Activity pick(DebugActivity debug, int button) {
        // The click only asks for the picker to start. follow returns that started activity, and
        // settle comes after it so the picker's list is laid out before the caller reads rows.
        debug.findViewById(button).performClick();
        Activity picker = TestSupport.follow(debug);
        TestSupport.settle();
        return picker;
    }

    private static void giveBack(DebugActivity debug, Activity picker) {
        TextView confirm = (TextView) picker.findViewById(R.id.textview_activitytitlebar_right);
        // Checking the label first makes a click on the wrong title-bar view fail here, not later
        // at the result checks.
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        TestSupport.settle();
        // The picker sets its result before it finishes, so finishing shows the result read on the
        // next line is final.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result to the caller by itself. receiveResult feeds the
        // code and intent to the debug activity, and the picker's own intent lets Robolectric find
        // the request code it was started with.
        shadowOf(debug).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /**
     * Positions count header rows, and FriendsTestSupport.row scrolls the row into view before
     * reading it.
     */
    private static String nameAt(ListView list, int position, int id) {
        return ((TextView) FriendsTestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void debugScreenRunsTheThreePickersAndKeepsTheirResults() {
        // 王五 is only in the phone book and is not a server friend, so he can be picked only on the
        // phone-contacts side.
        PhoneBook.install(new String[] {"王五", "13800000005"});
        FriendsTestSupport.aliceWithFriends(FriendsTestSupport.BOB, "Bob", FriendsTestSupport.ZHANG, "张三");
        Activity main = TestSupport.follow(TestSupport.login(FriendsTestSupport.ALICE, "Alice"));
        main.findViewById(R.id.menu_item_debug).performClick();
        DebugActivity debug = (DebugActivity) TestSupport.follow(main);

        // multi select: search row, B, Bob, Z, 张三
        Activity multi = pick(debug, R.id.multi_select);
        ListView list = (ListView) multi.findViewById(R.id.friends_list);
        assertEquals("Bob", nameAt(list, 2, R.id.dragonStr));
        FriendsTestSupport.row(list, 2).performClick();
        // A ticked row shows as a selected checkbox.
        assertTrue(FriendsTestSupport.row(list, 2).findViewById(R.id.checkbox).isSelected());
        giveBack(debug, multi);
        // Only Bob was tapped, so exactly one contact comes back.
        assertEquals(1, debug.selectedContacts.size());
        assertEquals("Bob", debug.selectedContacts.get(0).nickname);

        // single select
        Activity single = pick(debug, R.id.single_select);
        list = (ListView) single.findViewById(R.id.friendsList);
        assertEquals("张三", nameAt(list, 4, R.id.name));
        FriendsTestSupport.row(list, 4).performClick();
        giveBack(debug, single);
        assertEquals("张三", debug.selectedContact.nickname);

        // friends plus phone contacts: tick 张三, then 王五 through the contacts search
        Activity han = pick(debug, R.id.normal);
        list = (ListView) han.findViewById(R.id.friends_list);
        assertEquals("张三", nameAt(list, 6, R.id.name));
        FriendsTestSupport.row(list, 6).performClick();
        ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list).performClick();
        Activity search = TestSupport.follow(han);
        TestSupport.type((EditText) search.findViewById(R.id.search_box_edit_text), "ww");
        ListView results = (ListView) search.findViewById(R.id.search_suggest_list);
        // The query matches only 王五, so his result is row 0.
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(FriendsTestSupport.row(results, 0), 0, 0);
        search.findViewById(R.id.back).performClick();
        // Back closes the search, and the tick it made must survive this.
        assertTrue(search.isFinishing());
        ((HeaderViewListAdapter) list.getAdapter()).getView(2, null, list).performClick();
        Activity phoneBook = TestSupport.follow(han);
        TestSupport.settle();
        ListView contacts = (ListView) phoneBook.findViewById(R.id.friends_list);
        // Row 2 of the phone-contacts list is 王五, and the tick here is the one made in the search.
        assertTrue("王五 ticked from the search",
                FriendsTestSupport.row(contacts, 2).findViewById(R.id.checkbox).isSelected());
        giveBack(debug, han);
        // Two participants come back: 张三 from the friends list and 王五 from the phone book.
        assertEquals(2, debug.selectedParticipants.size());

        // the picks go back in on the next start, the phone contact with its number
        pick(debug, R.id.normal);
        // The OR collects the result over all participants, so their order does not matter.
        boolean found = false;
        for (Participant p : com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder
                .getInstance().getParticipants()) {
            found |= "13800000005".equals(p.phone) && "王五".equals(p.nickName);
        }
        assertTrue(found);
    }
}
