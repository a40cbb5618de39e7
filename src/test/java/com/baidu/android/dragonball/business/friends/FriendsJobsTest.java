/*
 * Drives the friends screens through the app's UI as Alice, whose phone is ALICE. Other users,
 * friendships and invitations are set up directly on the server through TestSupport.call and the
 * FriendsTestSupport helpers. Each test first builds that server state, then logs Alice in with
 * openFriendsCentre and clicks rows reached through row and header. It checks what the screens
 * show and, for the invite and removal jobs, what the server holds afterwards. PhoneBook supplies
 * the device contacts that the contact search and invite tests read.
 */
package com.baidu.android.dragonball.business.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.agile.framework.view.widgets.pinnedlist.AlphaIndexView;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.sdk.tools.DensityUtil;

import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.ALICE;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.BOB;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.DORA;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.ZHANG;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.header;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.openFriendsCentre;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.row;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The friends jobs from the app's start: friends centre, search, adding friends, new friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    @Rule
    public final TestRule app = TestSupport.app();

    /**
     * Taps the letter index at the given zero-based slot, taking each slot as 16dp tall and aiming
     * at its middle. For example, letter 1 gives y = 1.5 × 16dp = 24dp, which is 24px at density
     * 1. The DOWN and UP events share one timestamp and x = 5, so this is a tap, not a drag.
     */
    static void touchIndex(AlphaIndexView index, int letter) {
        float y = (letter + 0.5f) * DensityUtil.dpToPx(index.getContext(), 16);
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void friendsCentreListsFriendsAToZWithAnIndexAndTheNewFriendsBadge() {
        // Alice must exist on the server before makeFriends, because her session is the one that
        // accepts each invitation.
        String a = TestSupport.otherUser(ALICE, "Alice");
        FriendsTestSupport.makeFriends(TestSupport.otherUser(ZHANG, "张三"), ALICE, a);
        FriendsTestSupport.makeFriends(TestSupport.otherUser(BOB, "Bob"), ALICE, a);
        // Dora's invitation is left unanswered. It is the pending item that should raise the
        // new-friends badge waited for below.
        TestSupport.call(TestSupport.otherUser(DORA, "Dora"), "friends/inviteContact",
                "{\"phone\":\"" + ALICE + "\",\"message\":\"hi\",\"sourceType\":2}");

        MainActivity m = openFriendsCentre();
        ListView list = (ListView) m.findViewById(R.id.friendscontact_list);
        // search row, new-friends row, then B: Bob, Z: 张三
        assertEquals(6, list.getCount());
        assertEquals("Bob", ((TextView) row(list, 3).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张三", ((TextView) row(list, 5).findViewById(R.id.tv_name)).getText().toString());
        // Slot 1 is the second section letter, Z, because only B and Z have friends. Its header
        // sits at list position 4, after search, new friends, the B header and Bob.
        touchIndex((AlphaIndexView) m.findViewById(R.id.alpha_index), 1);
        assertEquals("the Z section header", 4, list.getSelectedItemPosition());
        // The badge is waited for rather than asserted at once, since it appears only after the
        // invitations are loaded.
        TestSupport.waitUntil(() -> m.findViewById(R.id.tip_image_view).getVisibility() == View.VISIBLE);

        // Position 3 is Bob's row. Clicking a friend must start the personal centre with a
        // positive userId extra, so the row carries the server's id rather than 0.
        row(list, 3).performClick();
        Intent profile = shadowOf(m).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getLongExtra("userId", 0) > 0);
    }

    @Test
    public void searchMatchesFriendsByPinyinAndContactsByDigitsAndOffersToInviteATypedNumber() {
        // Two device contacts: one number written with dashes and one plain. Only the plain one
        // contains the digits 1111 typed later.
        PhoneBook.install(new String[] {"李雷", "139-1234-5678"}, new String[] {"韩梅梅", "13700001111"});
        String a = TestSupport.otherUser(ALICE, "Alice");
        FriendsTestSupport.makeFriends(TestSupport.otherUser(ZHANG, "张三"), ALICE, a);
        MainActivity m = openFriendsCentre();

        // Header 0 is the search row, and clicking it starts the search screen that follow
        // returns.
        header((ListView) m.findViewById(R.id.friendscontact_list), 0).performClick();
        Activity search = TestSupport.follow(m);
        // "zs" matches 张三 by the first letters of its pinyin, zhang san, so the search must match
        // initials and not only full names.
        TestSupport.type((EditText) search.findViewById(R.id.search_box_edit_text), "zs");
        TestSupport.settle();
        ListView results = (ListView) search.findViewById(R.id.search_suggest_list);
        assertEquals(1, results.getAdapter().getCount());
        CharSequence name = ((TextView) row(results, 0).findViewById(R.id.dragonStr)).getText();
        assertEquals("张三", name.toString());
        // There is one highlight span for each matched character, so 张 and 三 each carry one.
        assertEquals(2, ((Spanned) name).getSpans(0, 2, ForegroundColorSpan.class).length);

        // Mode 2 of this screen searches the phone book, and its results show the number in the
        // dragonId field.
        SearchAddTakeActionActivity.start(m, 2);
        Activity contacts = TestSupport.follow(m);
        EditText box = (EditText) contacts.findViewById(R.id.search_box_edit_text);
        results = (ListView) contacts.findViewById(R.id.search_suggest_list);
        TestSupport.type(box, "1111");
        assertEquals(1, results.getAdapter().getCount());
        CharSequence phone = ((TextView) row(results, 0).findViewById(R.id.dragonId)).getText();
        assertEquals("13700001111", phone.toString());
        // "1111" matches characters 7 to 10 of "13700001111", and each digit gets its own span,
        // giving 4.
        assertEquals(4, ((Spanned) phone).getSpans(7, 11, ForegroundColorSpan.class).length);

        // The box is cleared first so that the typed number is not appended to "1111".
        box.setText("");
        TestSupport.type(box, "13600000000");
        assertEquals(1, results.getAdapter().getCount());
        // A number that matches no contact still yields a single row whose operate button starts
        // an invite carrying that number.
        row(results, 0).findViewById(R.id.operate).performClick();
        Intent invite = shadowOf(contacts).getNextStartedActivity();
        assertEquals("13600000000", invite.getStringExtra("INTENT_TARGET_PHONE"));
    }

    @Test
    public void inviteAContactWithAMessageThenAcceptAnInvitationAndBothAreFriends() {
        // A single contact gives a contacts list of exactly three rows: search, the W header and
        // 王五.
        PhoneBook.install(new String[] {"王五", "13800000005"});
        String a = TestSupport.otherUser(ALICE, "Alice");
        String bob = TestSupport.otherUser(BOB, "Bob");
        MainActivity m = openFriendsCentre();

        m.findViewById(R.id.textview_activitytitlebar_right).performClick();
        Activity add = TestSupport.follow(m);
        add.findViewById(R.id.invite_by_contacts).performClick();
        Activity contacts = TestSupport.follow(add);
        TestSupport.settle();
        ListView list = (ListView) contacts.findViewById(R.id.friendscontact_list);
        // search row, W header, 王五
        assertEquals(3, list.getCount());
        row(list, 2).findViewById(R.id.item_child_button).performClick();
        Activity invite = TestSupport.follow(contacts);
        EditText message = (EditText) invite.findViewById(R.id.message_input);
        // The invite message is prefilled with the user's own nickname, here Alice.
        assertEquals("我是Alice，一起来聚聚吧", message.getText().toString());
        invite.findViewById(R.id.textview_activitytitlebar_right).performClick();
        TestSupport.settle();
        assertTrue(invite.isFinishing());
        // Type mask 1 asks for the invitations Alice sent, which must include the contact's number
        // and the message text.
        String sent = TestSupport.call(a, "friends/getInvitations", "{\"typeMask\":1}").toString();
        assertTrue(sent, sent.contains("13800000005") && sent.contains("我是Alice"));

        // Bob invites Alice as well. The new-friends list then holds Alice's sent invitation to 王五
        // and Bob's invitation to her.
        TestSupport.call(bob, "friends/inviteContact", "{\"phone\":\"" + ALICE + "\",\"message\":\"hi\",\"sourceType\":2}");
        NewFriendsActivity.start(m);
        Activity newFriends = TestSupport.follow(m);
        TestSupport.settle();
        ListView invitations = (ListView) newFriends.findViewById(R.id.new_friends_list);
        assertEquals(2, invitations.getCount());
        View bobRow = null;
        // The order of the two rows is not fixed, so Bob's row is found by its name. The later
        // click assumes it was found.
        for (int i = 0; i < 2; i++) {
            if ("Bob".equals(((TextView) row(invitations, i).findViewById(R.id.invite_user_name)).getText().toString())) {
                bobRow = row(invitations, i);
            }
        }
        bobRow.findViewById(R.id.invite_operate_btn).performClick();
        TestSupport.settle();
        assertEquals("已添加为好友", ShadowToast.getTextOfLatestToast());
        assertEquals("已添加", ((TextView) bobRow.findViewById(R.id.invite_status)).getText().toString());
        // friendPhones joins all friend phones with spaces, so an exact match on one phone means
        // each side now has exactly this one friend.
        assertEquals(ALICE, FriendsTestSupport.friendPhones(bob));
        assertEquals(BOB, FriendsTestSupport.friendPhones(a));
    }

    @Test
    public void newFriendsIgnoresARecommendationAndRemovesAnInvitation() {
        String a = TestSupport.otherUser(ALICE, "Alice");
        String bob = TestSupport.otherUser(BOB, "Bob");
        // Bob and Alice become friends, so Bob's accepted invitation stays in her list. Zhang
        // becoming Bob's friend is what gets Zhang recommended to Alice.
        FriendsTestSupport.makeFriends(bob, ALICE, a);
        // Bob's friend Zhang is recommended to Alice; Dora invites Alice
        FriendsTestSupport.makeFriends(TestSupport.otherUser(ZHANG, "张三"), BOB, bob);
        TestSupport.call(TestSupport.otherUser(DORA, "Dora"), "friends/inviteContact",
                "{\"phone\":\"" + ALICE + "\",\"message\":\"hi\",\"sourceType\":2}");
        MainActivity m = openFriendsCentre();
        NewFriendsActivity.start(m);
        Activity newFriends = TestSupport.follow(m);
        TestSupport.settle();
        ListView list = (ListView) newFriends.findViewById(R.id.new_friends_list);
        // Type mask 7 covers every kind of entry the next check needs: the recommendation of Zhang
        // and Dora's invitation.
        String before = TestSupport.call(a, "friends/getInvitations", "{\"typeMask\":7}").toString();
        assertTrue(before, before.contains(ZHANG) && before.contains(DORA));
        // Bob's own accepted invitation, Dora's and the recommendation of Zhang
        assertEquals(3, list.getCount());
        // Always removes the last row. With n = 3 it takes position 2 and leaves 2 rows, and with
        // n = 2 it takes position 1 and leaves 1. This leaves only Bob's accepted invitation at
        // the top.
        for (int n = 3; n > 1; n--) {
            View target = row(list, n - 1);
            // The long-click listener is called directly, which opens the action dialog whose
            // first item removes the entry.
            list.getOnItemLongClickListener().onItemLongClick(list, target, n - 1, 0);
            CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
            ListView items = dialog.getListView();
            // The item view is built fresh from the dialog's adapter, since performItemClick needs
            // a view but not a laid-out one.
            items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
            TestSupport.settle();
            assertEquals(n - 1, list.getCount());
        }
        // The server, not just the list, must have dropped both the recommendation and the
        // invitation.
        String after = TestSupport.call(a, "friends/getInvitations", "{\"typeMask\":7}").toString();
        assertTrue(after, !after.contains(ZHANG) && !after.contains(DORA));
    }
}
