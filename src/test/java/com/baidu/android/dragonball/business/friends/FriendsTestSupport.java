package com.baidu.android.dragonball.business.friends;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Users and friendships on the backend stand-in for the friends jobs, and list rows to click. */
public final class FriendsTestSupport {

    public static final String ALICE = "13800000001";
    public static final String BOB = "13800000002";
    public static final String ZHANG = "13800000003";
    public static final String DORA = "13800000004";

    private FriendsTestSupport() {
    }

    /** Alice (the app's user) on the server, with a friend for each {phone, nickname}; her session. */
    public static String aliceWithFriends(String... phoneAndNames) {
        String alice = TestSupport.otherUser(ALICE, "Alice");
        for (int i = 0; i < phoneAndNames.length; i += 2) {
            makeFriends(TestSupport.otherUser(phoneAndNames[i], phoneAndNames[i + 1]), ALICE, alice);
        }
        return alice;
    }

    /** The user with session {@code from} invites the phone; the user with session {@code to} accepts. */
    public static void makeFriends(String from, String toPhone, String to) {
        invite(from, toPhone);
        JsonObject list = TestSupport.call(to, "friends/getInvitations", "{\"typeMask\":2}");
        for (JsonElement e : list.getAsJsonArray("invitations")) {
            JsonObject inv = e.getAsJsonObject();
            if (inv.get("status").getAsInt() == 0) {
                TestSupport.call(to, "friends/replyInvitation",
                        "{\"invitationId\":" + inv.get("invitationId").getAsLong() + ",\"action\":1}");
            }
        }
    }

    public static void invite(String from, String toPhone) {
        TestSupport.call(from, "friends/inviteContact", "{\"phone\":\"" + toPhone + "\",\"message\":\"hi\",\"sourceType\":2}");
    }

    /** Phones of the friends the user with this session has on the server. */
    public static String friendPhones(String session) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : TestSupport.call(session, "friends/getFriendsList", "{}").getAsJsonArray("friends")) {
            sb.append(e.getAsJsonObject().get("phone").getAsString()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Logs Alice in through the app and opens the friends centre from the side menu. */
    public static MainActivity openFriendsCentre() {
        MainActivity m = (MainActivity) TestSupport.follow(TestSupport.login(ALICE, "Alice"));
        m.findViewById(R.id.menu_item_friends).performClick();
        TestSupport.settle();
        return m;
    }

    /** The user id of the user with this phone, as the user with this session sees it. */
    public static long userId(String session, String phone) {
        return TestSupport.call(session, "friends/getContactProfile", "{\"targetUserId\":0,\"phone\":\"" + phone + "\"}")
                .getAsJsonObject("contact").get("userid").getAsLong();
    }

    /** The contact that the user with this session gets for that user id. */
    public static JsonObject profile(String session, long userId) {
        return TestSupport.call(session, "friends/getContactProfile", "{\"targetUserId\":" + userId + "}")
                .getAsJsonObject("contact");
    }

    /** The laid-out row at a list position (headers counted). */
    public static View row(ListView list, int position) {
        TestSupport.settle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            TestSupport.settle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static View header(ListView list, int i) {
        return ((HeaderViewListAdapter) list.getAdapter()).getView(i, null, list);
    }
}
