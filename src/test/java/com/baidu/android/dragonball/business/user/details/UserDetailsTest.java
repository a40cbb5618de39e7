/*
 * Two scenarios drive user-details screens opened from a profile's avatar. In the first, a user
 * edits their own name, signature, sex, constellation and avatar. In the second, a user sets a
 * friend's note name and then deletes the friend. Both read the server-side profile through
 * FriendsTestSupport afterwards to confirm what was saved. Helpers read the EditText inside a
 * detail row, click an item in the latest CustomAlertDialog's list and click the title bar's right
 * button; the last two settle afterwards, so pending work is done before the next step.
 */
package com.baidu.android.dragonball.business.user.details;

import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.ALICE;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.BOB;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.openFriendsCentre;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.friends.FriendsTestSupport;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

/** User details: editing one's own profile and avatar, a friend's note name and deleting the friend. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    @Rule
    public final TestRule app = TestSupport.app();

    /**
     * Each detail row holds an EditText with the same shared id, so the lookup is scoped to the
     * row to tell rows apart.
     */
    private static EditText content(Activity a, int row) {
        return (EditText) a.findViewById(row).findViewById(R.id.information_et_content);
    }

    /**
     * Builds the row view through the adapter so the item-click listener receives a real view.
     * This only works while the latest dialog is a CustomAlertDialog with a list.
     */
    private static void pickItem(int position) {
        ListView items = ((CustomAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, 0);
        TestSupport.settle();
    }

    /**
     * In the own-details test this button is clicked once before editing and once after, and the
     * second click ends with its text reading "编辑".
     */
    private static void clickRight(Activity a) {
        a.findViewById(R.id.textview_activitytitlebar_right).performClick();
        TestSupport.settle();
    }

    @Test
    public void ownDetailsEditNameSignatureSexConstellationAndAvatar() throws Exception {
        String alice = TestSupport.otherUser(ALICE, "Alice");
        MainActivity m = (MainActivity) TestSupport.follow(TestSupport.login(ALICE, "Alice"));
        // The menu avatar opens the own personal page inside MainActivity itself, which is why its
        // views are found on m.
        m.findViewById(R.id.menu_avatar).performClick();
        TestSupport.settle();
        assertTrue(((TextView) m.findViewById(R.id.id_personalinfo_name_tv)).getText().toString().startsWith("Alice"));
        // the own page has no follow button, and says that there are no feeds yet
        assertFalse(m.findViewById(R.id.id_personalinfo_concern_btn).isShown());
        assertEquals("还没有发布过动态", ShadowToast.getTextOfLatestToast());
        m.findViewById(R.id.id_personalinfo_head_iv).performClick();
        Activity details = TestSupport.follow(m);
        TestSupport.settle();
        assertEquals("Alice", content(details, R.id.user_details_item_name).getText().toString());

        clickRight(details);
        content(details, R.id.user_details_item_name).setText("Alice2");
        content(details, R.id.user_details_item_signature).setText("hello");
        content(details, R.id.user_details_item_sex).performClick();
        // List position 1 is later asserted as stored sex 2, and constellation position 2 as
        // stored 3, so in these two lists the stored value is the position plus one.
        pickItem(1);
        // confirming the sex dialog again keeps the option picked
        content(details, R.id.user_details_item_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        content(details, R.id.user_details_item_constellation).performClick();
        pickItem(2);

        // avatar: gallery pick, then the crop app writes the picture where it was asked to
        details.findViewById(R.id.user_details_usericon).performClick();
        // The second item of the avatar dialog starts a picker for a result, which the test
        // answers with a content URI.
        pickItem(1);
        Intent gallery = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The gallery result leads the screen to start a crop activity for a result, whose
        // EXTRA_OUTPUT names where the picture must be written.
        Intent crop = shadowOf(details).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (written and flushed; closing the provider's stream needs java.io opened to Robolectric)
        OutputStream os = details.getContentResolver().openOutputStream(out);
        // The test writes an 8x8 PNG to that URI itself, as the crop activity would, before
        // returning RESULT_OK.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.flush();
        shadowOf(details).receiveResult(crop, Activity.RESULT_OK, new Intent());

        clickRight(details);
        // The button text returning to "编辑" marks the save as done; a second settle lets any
        // remaining work finish before the server is queried.
        TestSupport.waitUntil(() -> ((TextView) details.findViewById(R.id.textview_activitytitlebar_right))
                .getText().toString().equals("编辑"));
        TestSupport.settle();
        JsonObject me = FriendsTestSupport.profile(alice, FriendsTestSupport.userId(alice, ALICE));
        assertEquals("Alice2", me.get("nickname").getAsString());
        assertEquals("hello", me.get("slogan").getAsString());
        assertEquals(2, me.get("sex").getAsInt());
        assertEquals(3, me.get("constellation").getAsInt());
        // A non-null avatarURL shows that the cropped picture was uploaded along with the text
        // fields.
        assertFalse(me.get("avatarURL").isJsonNull());
    }

    @Test
    public void friendsDetailsSetANoteNameAndDeleteTheFriend() {
        String alice = TestSupport.otherUser(ALICE, "Alice");
        FriendsTestSupport.makeFriends(TestSupport.otherUser(BOB, "Bob"), ALICE, alice);
        MainActivity m = openFriendsCentre();
        row((ListView) m.findViewById(R.id.friendscontact_list), 3).performClick();
        Activity profile = TestSupport.follow(m);
        TestSupport.settle();
        profile.findViewById(R.id.id_personalinfo_head_iv).performClick();
        Activity details = TestSupport.follow(profile);
        TestSupport.settle();
        // Opening Bob's details from Alice's contact row shows Bob's phone in the phone row.
        assertEquals(BOB, content(details, R.id.user_details_item_phone).getText().toString());

        // The edit toggle is the last child of the note row's custom layout; it is clicked before
        // the text is set to start editing, and after it to save.
        View edit = ((ViewGroup) details.findViewById(R.id.user_details_item_note)
                .findViewById(R.id.information_custom_layout)).getChildAt(
                        ((ViewGroup) details.findViewById(R.id.user_details_item_note)
                                .findViewById(R.id.information_custom_layout)).getChildCount() - 1);
        edit.performClick();
        // while the note is edited, the friend's avatar only shows large: no picture picker
        details.findViewById(R.id.user_details_usericon).performClick();
        assertNull(((CustomAlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter());
        content(details, R.id.user_details_item_note).setText("老鲍");
        edit.performClick();
        TestSupport.settle();
        long bobId = FriendsTestSupport.userId(alice, BOB);
        // The note name is checked on the server, in the profile Alice's session gets for Bob's
        // id.
        assertEquals("老鲍", FriendsTestSupport.profile(alice, bobId).get("friendNoteName").getAsString());

        details.findViewById(R.id.user_details_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        // Confirming the delete finishes the details screen, and Alice's friend phones come back
        // empty.
        assertTrue(details.isFinishing());
        assertEquals("", FriendsTestSupport.friendPhones(alice));
    }
}
