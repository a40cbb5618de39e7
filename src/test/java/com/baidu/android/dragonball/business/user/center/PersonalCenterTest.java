/*
 * Three scenarios open PersonalCenterActivity in different ways and check what it shows and what
 * it starts. The first is a friend's profile from the contacts list, the second a profile reached
 * from an invitation and later given a note name through user details, and the third a stranger
 * from the phone book. Users, friendships, feeds and invitations are first created on the test
 * server through TestSupport and FriendsTestSupport. The UI is then driven by clicks, and each
 * next screen is built from the intent the previous screen started. Server-side profile fields are
 * read back to confirm what each click saved.
 */
package com.baidu.android.dragonball.business.user.center;

import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.ALICE;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.BOB;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.DORA;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.openFriendsCentre;
import static com.baidu.android.dragonball.business.friends.FriendsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.friends.FriendsTestSupport;
import com.baidu.android.dragonball.business.friends.NewFriendsActivity;
import com.baidu.android.dragonball.business.friends.PhoneBook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre of oneself, a friend and a stranger found by phone. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Rule
    public final TestRule app = TestSupport.app();

    /**
     * Reads the text of a view found in the whole activity; the cast throws if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsProfileShowsFeedsFollowsAndOpensSmsAndDialer() {
        String alice = TestSupport.otherUser(ALICE, "Alice");
        String bob = TestSupport.otherUser(BOB, "Bob");
        FriendsTestSupport.makeFriends(bob, ALICE, alice);
        // Bob posts one feed, so his profile list later holds that feed plus the footer, which is
        // the count of 2 waited for below.
        TestSupport.call(bob, "feeds/createFeed", "{\"text\":\"周末去爬山\"}");
        MainActivity m = openFriendsCentre();
        // Holding the contact-profile reply lets the test see the screen before the follow status
        // is known; the release and settle below let the reply through.
        TestSupport.server().hold("friends/getContactProfile");
        row((ListView) m.findViewById(R.id.friendscontact_list), 3).performClick();
        // Built from the intent MainActivity recorded rather than followed, so the held reply can
        // be observed right after setup runs create, start and resume.
        Activity profile = Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(m).getNextStartedActivity())
                .setup().get();
        // no follow button to tap until the friend's follow status is in
        assertFalse(profile.findViewById(R.id.id_personalinfo_concern_btn).isShown());
        TestSupport.server().release("friends/getContactProfile");
        TestSupport.settle();

        // Only the prefix of the name text is checked.
        assertTrue(text(profile, R.id.id_personalinfo_name_tv).startsWith("Bob"));
        ListView feeds = (ListView) profile.findViewById(R.id.id_myprofile_feedlistpanel);
        TestSupport.waitUntil(() -> feeds.getCount() == 2); // Bob's feed and the footer

        assertTrue(profile.findViewById(R.id.id_personalinfo_concern_btn).isShown());
        assertEquals("关注", text(profile, R.id.id_personalinfo_concern_btn));
        profile.findViewById(R.id.id_personalinfo_concern_btn).performClick();
        TestSupport.settle();
        assertEquals("已关注", text(profile, R.id.id_personalinfo_concern_btn));
        long bobId = FriendsTestSupport.userId(alice, BOB);
        // The server's focusOn for Bob, as seen from Alice's session, turns 1 after the follow
        // click and 0 after the confirmed unfollow.
        assertEquals(1, FriendsTestSupport.profile(alice, bobId).get("focusOn").getAsInt());
        // unfollowing asks first
        profile.findViewById(R.id.id_personalinfo_concern_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        assertEquals("关注", text(profile, R.id.id_personalinfo_concern_btn));
        assertEquals(0, FriendsTestSupport.profile(alice, bobId).get("focusOn").getAsInt());

        // With a friend, the message button starts an ACTION_SENDTO with an smsto: URI of Bob's
        // phone, and the phone button starts an intent with a tel: URI.
        profile.findViewById(R.id.id_personalinfo_sendmsg).performClick();
        Intent sms = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + BOB, sms.getDataString());
        profile.findViewById(R.id.id_personalinfo_phone).performClick();
        assertEquals("tel:" + BOB, shadowOf(profile).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileReopenedByAcceptingAnInvitationReloadsWhenTheNoteIsSet() {
        String bob = TestSupport.otherUser(BOB, "Bob");
        TestSupport.otherUser(ALICE, "Alice");
        // Bob invites Alice's phone, so the new-friends list has a row at position 0 to click.
        FriendsTestSupport.invite(bob, ALICE);
        MainActivity m = openFriendsCentre();
        NewFriendsActivity.start(m);
        Activity newFriends = TestSupport.follow(m);
        ListView invitations = (ListView) newFriends.findViewById(R.id.new_friends_list);
        invitations.performItemClick(row(invitations, 0), 0, 0);
        // The controller is kept so the test can pause, stop and destroy this page itself after
        // the next page has started.
        ActivityController<PersonalCenterActivity> invited = Robolectric.buildActivity(
                PersonalCenterActivity.class, shadowOf(newFriends).getNextStartedActivity()).setup();
        TestSupport.settle();
        // Clicking the tip view on this page starts another activity, which becomes the profile
        // used from here on.
        invited.get().findViewById(R.id.id_personalinfo_tip).performClick();
        TestSupport.settle();
        Activity profile = TestSupport.follow(invited.get());
        // the system destroys the accepted page after the new one has started
        invited.pause().stop().destroy();

        profile.findViewById(R.id.id_personalinfo_head_iv).performClick();
        Activity details = TestSupport.follow(profile);
        TestSupport.settle();
        // The last child of the note row's custom layout is clicked once before and once after the
        // note text is set, the same sequence the details test uses to save a note name.
        ViewGroup note = (ViewGroup) details.findViewById(R.id.user_details_item_note).findViewById(R.id.information_custom_layout);
        note.getChildAt(note.getChildCount() - 1).performClick();
        ((EditText) details.findViewById(R.id.user_details_item_note).findViewById(R.id.information_et_content)).setText("老鲍");
        note.getChildAt(note.getChildCount() - 1).performClick();
        TestSupport.settle();
        // The note name shows on the profile opened after the invitation page was destroyed, which
        // confirms that this profile reloads when the note is saved.
        assertEquals("老鲍", text(profile, R.id.id_personalinfo_notename_tv));
    }

    @Test
    public void strangerFromThePhoneBookIsShownByPhoneAndInvitedFromTheProfile() {
        // The phone book holds one contact, Dora, who also exists on the server but is not a
        // friend.
        PhoneBook.install(new String[] {"Dora", DORA});
        TestSupport.otherUser(DORA, "Dora");
        MainActivity m = openFriendsCentre();
        // The title bar's right button opens the add screen, and its contacts entry opens the
        // phone-book list used below.
        m.findViewById(R.id.textview_activitytitlebar_right).performClick();
        Activity add = TestSupport.follow(m);
        add.findViewById(R.id.invite_by_contacts).performClick();
        Activity contacts = TestSupport.follow(add);
        row((ListView) contacts.findViewById(R.id.friendscontact_list), 2).performClick();
        Activity profile = TestSupport.follow(contacts);
        TestSupport.settle();

        assertEquals("Dora", text(profile, R.id.id_personalinfo_name_tv));
        // For a stranger the tip view is visible and the follow button is not shown.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.id_personalinfo_tip).getVisibility());
        assertFalse(profile.findViewById(R.id.id_personalinfo_concern_btn).isShown());
        profile.findViewById(R.id.id_personalinfo_sendmsg).performClick();
        // The message button only shows a toast here and starts no SMS intent.
        assertEquals("无法发送短信", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.id_personalinfo_tip).performClick();
        Intent invite = shadowOf(profile).getNextStartedActivity();
        assertEquals(DORA, invite.getStringExtra("INTENT_TARGET_PHONE"));
        // The default of 0 means a missing source extra fails the check instead of matching by
        // accident.
        assertEquals(4, invite.getIntExtra("INTENT_INVITE_FROM", 0));
    }
}
