/*
 * Exercises the feed features of the logged-in main screen over a test server. setUp logs in,
 * opens server sessions for the user and for a second account, reads that account's user id and
 * makes the two friends, so each test starts with one friendship. Tests click through screens,
 * follow each started activity with TestSupport.follow, then check both views and the JSON that
 * TestSupport.call returns. The helpers find the SuperPlusFragment in the menu frame, its child in
 * R.id.content and the FeedListPanel inside it, and count feeds as adapter rows minus header rows.
 */
package com.baidu.android.dragonball.business.superplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.dragonball.GalleryActivity;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.business.banner.BannerView;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.friends.FriendsTestSupport;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.dragonball.business.poi.PoiListFragment;
import com.baidu.android.dragonball.business.superplus.view.FeedItemView;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.dragonball.business.superplus.view.FeedListPanel;
import com.baidu.android.dragonball.view.widgets.InputBar;
import com.google.gson.JsonObject;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feed jobs from the logged-in main screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Account names: ME is both logged in through the UI and given its own session, FRIEND only
     * gets a session.
     */
    private static final String ME = "13800000021";
    private static final String FRIEND = "13800000022";

    private MainActivity main;
    /**
     * Session of the logged-in account, for direct server calls that check what was stored.
     */
    private String mySession;
    private String friendSession;
    /**
     * The friend's user id, expected later as the value of a friend picture tag and as replyUserId
     * of a reply.
     */
    private long friendId;

    @Rule
    public final TestRule app = TestSupport.app();

    @Before
    public void setUp() {
        main = (MainActivity) TestSupport.follow(TestSupport.login(ME, "小明"));
        mySession = TestSupport.otherUser(ME, "小明");
        friendSession = TestSupport.otherUser(FRIEND, "小红");
        // An empty update returns the current userInfo, whose userid is read here.
        friendId = TestSupport.call(friendSession, "user/updateUserInfo", "{}").getAsJsonObject("userInfo").get("userid").getAsLong();
        // Runs after both sessions exist, so the friend's feeds appear in this user's friends feed
        // list.
        FriendsTestSupport.makeFriends(mySession, FRIEND, friendSession);
    }

    @Test
    public void tabsSwitchBetweenRecommendAndFeed() {
        // The feed tab opens with FeedFragment as its child before any tab is clicked.
        SuperPlusFragment superPlus = openFeedTab();
        assertTrue(childOf(superPlus) instanceof FeedFragment);

        superPlus.getView().findViewById(R.id.superplus_rd_lay).performClick();
        TestSupport.settle();
        assertTrue(childOf(superPlus) instanceof PoiListFragment);

        superPlus.getView().findViewById(R.id.superplus_feed_lay).performClick();
        TestSupport.settle();
        assertTrue(childOf(superPlus) instanceof FeedFragment);
    }

    @Test
    public void friendsFeedsPageInAndBannerCloses() {
        // Twelve feeds are more than the ten the first page shows, so a second page is needed; the
        // newest comes first.
        for (int i = 1; i <= 12; i++) {
            postFeed(friendSession, "动态" + i);
        }
        // the banner is laid out as the list's header; then its picture loads and the feeds
        // arrive, both before the list lays out again
        ImageLoader.getInstance().clearMemoryCache();
        // Holding the feed list request keeps feeds from arriving until the banner header is laid
        // out.
        TestSupport.server().hold("feeds/getFriendsFeedsList");
        main.findViewById(R.id.menu_item_feed_focuse).performClick();
        // Each getter is checked before the next, since panelOf fails on a child whose view is not
        // created yet.
        TestSupport.waitUntil(() -> openedFragment() != null && childOf(openedFragment()) instanceof FeedFragment
                && childOf(openedFragment()).getView() != null && panelOf(openedFragment()).getChildAt(0) instanceof BannerView);
        FeedListPanel panel = panelOf(openedFragment());
        // After release, the test waits until the image cache holds a key with the banner path,
        // i.e. the picture loaded.
        TestSupport.server().release("feeds/getFriendsFeedsList");
        TestSupport.waitOffLooper(() -> ImageLoader.getInstance().getMemoryCache().keys().toString().contains("/pic/banner"));
        TestSupport.settle();
        // The banner stays the list header after the picture and the feeds both arrive.
        assertTrue(panel.getChildAt(0) instanceof BannerView);
        TestSupport.waitUntil(() -> feedCount(panel) == 10);
        assertEquals("动态12", textOfRow(panel, 0));

        // Selecting the last row makes the panel load the next page: 10 + 2 = 12 feeds, the oldest
        // at index 11.
        panel.setSelection(panel.getCount() - 1);
        TestSupport.waitUntil(() -> feedCount(panel) == 12);
        assertEquals("动态1", textOfRow(panel, 11));

        assertEquals(1, panel.getHeaderViewsCount());
        // The banner's clear button removes it as a header, so the header count drops from 1 to 0.
        panel.findViewById(R.id.btn_clear).performClick();
        TestSupport.settle();
        assertEquals(0, panel.getHeaderViewsCount());
    }

    @Test
    public void composeAndPublishTaggedPictureWithPlaceAndPermission() throws Exception {
        SuperPlusFragment superPlus = openFeedTab();
        superPlus.getView().findViewById(R.id.superplus_send).performClick();
        SuperPlusActivity compose = (SuperPlusActivity) TestSupport.follow(main);
        TestSupport.type((EditText) compose.findViewById(R.id.description), "周末去喝一杯");
        compose.findViewById(R.id.tag1).performClick();
        compose.findViewById(R.id.tag5).performClick();

        // picture: gallery pick, crop, then a text tag in the tag editor
        compose.findViewById(R.id.picture).performClick();
        // The second item of the picture dialog leads to a gallery pick; its result then starts a
        // crop.
        clickDialogItem(1);
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        Intent crop = shadowOf(compose).getNextStartedActivityForResult().intent;
        // The cropped file is written before the crop result is delivered, so it exists when the
        // compose screen handles it.
        writeCroppedPicture();
        shadowOf(compose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Returning the crop result opens the picture tag editor.
        FeedPictureTagEditActivity tagEdit = (FeedPictureTagEditActivity) TestSupport.follow(compose);
        TestSupport.settle();
        tagEdit.findViewById(R.id.textTagButton).performClick();
        AddTagLabelActivity addTag = (AddTagLabelActivity) TestSupport.follow(tagEdit);
        TestSupport.type((EditText) addTag.findViewById(R.id.add_tag_edit), "好喝");
        addTag.findViewById(R.id.add_tag_confirm).performClick();
        tagEdit.findViewById(R.id.friendTagButton).performClick();
        Activity friends = TestSupport.follow(tagEdit);
        ListView friendRows = (ListView) friends.findViewById(R.id.friendsList);
        friendRows.getChildAt(2).performClick(); // search row, section X, 小红
        friends.findViewById(R.id.textview_activitytitlebar_right).performClick();
        // Confirming the tag editor returns its text and friend tags to the compose screen.
        tagEdit.findViewById(R.id.textview_activitytitlebar_right).performClick();

        // place: the nearby list of the location screen
        TestSupport.fix(39.9415, 116.392);
        compose.findViewById(R.id.location_layout).performClick();
        BusinessLocationActivity location = (BusinessLocationActivity) TestSupport.follow(compose);
        ListView places = (ListView) location.findViewById(R.id.location_list);
        // Waits for a place row beyond the headers; row index = header count selects the first
        // place.
        TestSupport.waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > places.getHeaderViewsCount());
        int row = places.getHeaderViewsCount();
        places.performItemClick(null, row, 0);
        location.findViewById(R.id.textview_activitytitlebar_right).performClick();
        TestSupport.settle();
        assertEquals("后海酒吧街", ((TextView) compose.findViewById(R.id.location_text)).getText().toString());

        // visibility: anyone by default, then all friends
        assertEquals(str(R.string.feed_permission_anyone), ((TextView) compose.findViewById(R.id.permission_type)).getText().toString());
        compose.findViewById(R.id.permission_clickable).performClick();
        FeedPermissionActivity permission = (FeedPermissionActivity) TestSupport.follow(compose);
        permission.findViewById(R.id.option_all_friends).performClick();
        permission.findViewById(R.id.textview_activitytitlebar_right).performClick();
        TestSupport.settle();
        // opened again and cancelled: the saved choice stays
        compose.findViewById(R.id.permission_clickable).performClick();
        // The right button saved all friends; here the left button cancels a second opening, which
        // must not reset it.
        TestSupport.follow(compose).findViewById(R.id.textview_activitytitlebar_left).performClick();
        TestSupport.settle();

        compose.findViewById(R.id.textview_activitytitlebar_right).performClick();
        // Publishing finishes the compose screen once the upload and post complete.
        TestSupport.waitUntil(compose::isFinishing);
        // the sending dialog goes with the compose screen
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the running main screen comes back on the feed tab; no second one is made
        assertSame(main, TestSupport.follow(compose));
        assertTrue(childOf(openedFragment()) instanceof FeedFragment);

        // Read through the friend's session, so the feed is checked as a friend sees it.
        JsonObject feed = firstFeed(friendSession);
        assertEquals("周末去喝一杯", feed.get("text").getAsString());
        assertEquals("后海酒吧街", feed.getAsJsonObject("refObj").get("name").getAsString());
        // The saved all-friends choice must reach the server as the first permission entry with
        // type 2.
        assertEquals(2, feed.getAsJsonArray("permission").get(0).getAsJsonObject().get("type").getAsInt());
        // Compared as an exact string, so tag1's option comes before tag5's, matching the click
        // order.
        assertEquals("[{\"type\":1,\"options\":[{\"id\":1,\"value\":\"吃饭\"}]},{\"type\":2,\"options\":[{\"id\":5,\"value\":\"AA制\"}]}]",
                feed.get("feedTags").toString());
        JsonObject picture = feed.getAsJsonArray("feedPictures").get(0).getAsJsonObject();
        assertEquals("好喝", picture.getAsJsonArray("picTags").get(0).getAsJsonObject().get("text").getAsString());
        // Picture tags keep their order: the text tag first, then the friend tag, whose value is
        // the friend's id.
        JsonObject friendTag = picture.getAsJsonArray("picTags").get(1).getAsJsonObject();
        assertEquals("小红", friendTag.get("text").getAsString());
        assertEquals(friendId, friendTag.get("value").getAsLong());
        // The original URL points at the server's file store, so the picture was uploaded before
        // posting.
        assertTrue(picture.get("originURL").getAsString().contains("/cloud/file/"));

        // The panel of the fragment captured before composing must show the one new feed.
        FeedListPanel panel = panelOf(superPlus);
        TestSupport.waitUntil(() -> feedCount(panel) == 1);
    }

    @Test
    public void placeIsFoundBySearchAndPickedAfterADoubleTapAndARotation() {
        openFeedTab().getView().findViewById(R.id.superplus_send).performClick();
        SuperPlusActivity compose = (SuperPlusActivity) TestSupport.follow(main);
        TestSupport.fix(39.9415, 116.392);
        // a double tap opens the picker twice; the top one is rotated before the search
        compose.findViewById(R.id.location_layout).performClick();
        compose.findViewById(R.id.location_layout).performClick();
        // Both started intents are popped in order: the second is built and set up first, then the
        // first is built, set up and recreated to mimic a rotation.
        Intent top = shadowOf(compose).getNextStartedActivity();
        Robolectric.buildActivity(BusinessLocationActivity.class, shadowOf(compose).getNextStartedActivity()).setup();
        // Only this recreated instance is driven afterwards.
        BusinessLocationActivity location = Robolectric.buildActivity(BusinessLocationActivity.class, top).setup().recreate().get();
        TestSupport.settle();

        location.findViewById(R.id.location_search_entry).performClick();
        // The search intent is peeked before following, so its result can be routed back with
        // receiveResult.
        Intent searchIntent = shadowOf(location).peekNextStartedActivityForResult().intent;
        BusinessSearchActivity search = (BusinessSearchActivity) TestSupport.follow(location);
        TestSupport.type((EditText) search.findViewById(R.id.search_box_edit_text), "南锣");
        ListView results = (ListView) search.findViewById(R.id.result_listview);
        TestSupport.waitUntil(() -> results.getAdapter().getCount() > results.getHeaderViewsCount());
        // The first row past the headers is the first search result; picking it must finish the
        // search screen.
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        assertTrue(search.isFinishing());

        // Hands the search result to the recreated picker, whose confirm must still fill the
        // compose screen.
        shadowOf(location).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        location.findViewById(R.id.textview_activitytitlebar_right).performClick();
        TestSupport.settle();
        assertEquals("南锣鼓巷", ((TextView) compose.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void descriptionIsCappedAt140AndRequired() {
        openFeedTab().getView().findViewById(R.id.superplus_send).performClick();
        SuperPlusActivity compose = (SuperPlusActivity) TestSupport.follow(main);
        EditText description = (EditText) compose.findViewById(R.id.description);

        // A 150-character array of NULs becomes 150 copies of one character, 10 over the 140
        // limit.
        description.setText(new String(new char[150]).replace('\0', '字'));
        assertEquals(140, description.getText().length());
        assertEquals(str(R.string.feed_description_max_length), ShadowToast.getTextOfLatestToast());

        // Blank spaces count as no description: the required-text toast shows and nothing is
        // posted.
        description.setText("   ");
        compose.findViewById(R.id.textview_activitytitlebar_right).performClick();
        TestSupport.settle();
        assertEquals(str(R.string.feed_must_write_description), ShadowToast.getTextOfLatestToast());
        // The server list must hold no feeds, proving the blank post never left the device.
        assertEquals(0, TestSupport.call(mySession, "feeds/getFriendsFeedsList", "{\"offset\":0,\"limit\":10}")
                .getAsJsonArray("feeds").size());
    }

    @Test
    public void joinAndLeaveAFriendsFeed() {
        postFeed(friendSession, "一起去吗");
        FeedItemView row = firstRow(panelOf(openFeedTab()));

        row.findViewById(R.id.views_item_feed_join).performClick();
        TestSupport.settle();
        // Joining adds one participant on the server and swaps the join button for the joined one.
        assertEquals(1, firstFeed(friendSession).getAsJsonArray("participants").size());
        assertEquals(View.VISIBLE, row.findViewById(R.id.views_item_feed_joined).getVisibility());

        row.findViewById(R.id.views_item_feed_joined).performClick();
        // Leaving needs the confirmation dialog's positive button; then the participant list is
        // empty again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        assertEquals(0, firstFeed(friendSession).getAsJsonArray("participants").size());
        assertEquals(View.VISIBLE, row.findViewById(R.id.views_item_feed_join).getVisibility());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        postFeed(friendSession, "今晚吃什么");
        JsonObject feed = firstFeed(friendSession);
        // The friend comments through the API, with content as a JSON array of strings and
        // atFormat 1.
        TestSupport.call(friendSession, "comment/postComment", "{\"objectType\":2,\"objectId\":"
                + feed.get("feedId").getAsLong() + ",\"content\":\"[\\\"好啊\\\"]\",\"atFormat\":1}");
        FeedItemView row = firstRow(panelOf(openFeedTab()));
        ListView comments = (ListView) row.findViewById(R.id.feed_comment_list);

        row.findViewById(R.id.views_item_feed_comment).performClick();
        send("火锅");
        assertEquals(2, comments.getAdapter().getCount());
        // The own comment is stored second, with content sent in the same array form.
        assertEquals("[\"火锅\"]", commentJson(1).get("content").getAsString());

        // Clicking the friend's comment starts a reply to him in the shared input bar.
        commentView(comments, 0).performClick();
        // the poster has no note name here: the hint names him by his nickname
        assertEquals("回复小红", ((EditText) InputBar.getInstance(main).findViewById(R.id.information_et_content)).getHint().toString());
        send("七点见");
        assertEquals(3, comments.getAdapter().getCount());
        // The reply is the third comment and names the friend as replyUserId.
        assertEquals(friendId, commentJson(2).get("replyUserId").getAsLong());

        // Clicking one's own comment opens a dialog whose first item deletes it: 3 - 1 = 2, on
        // screen and on the server.
        commentView(comments, 1).performClick();
        clickDialogItem(0);
        TestSupport.settle();
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals(2, firstFeed(friendSession).getAsJsonArray("comments").size());
    }

    @Test
    public void deleteOwnFeedAndOpenItsAuthorPlaceAndPicture() {
        // A feed posted through the API with refId 1 and a picture on the test server, so its row
        // has an author, a place link and a picture.
        TestSupport.call(mySession, "feeds/createFeed", "{\"text\":\"我的照片\",\"type\":4,\"refId\":1,\"feedPictures\":[{\"originURL\":\""
                + TestSupport.server().baseUrl() + "/pic/houhai.png\",\"picTags\":[]}]}");
        FeedListPanel panel = panelOf(openFeedTab());
        FeedItemView row = firstRow(panel);

        row.findViewById(R.id.views_item_feed_avatar).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TextView content = (TextView) row.findViewById(R.id.views_item_feed_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(PoiDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.picture_image).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets the picture list in the "images" extra; the first entry must be the
        // posted picture.
        assertTrue(gallery.getStringArrayListExtra("images").get(0).endsWith("/pic/houhai.png"));

        row.findViewById(R.id.views_item_feed_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.settle();
        // After a confirmed delete, both the panel and the friend's server list are empty.
        assertEquals(0, feedCount(panel));
        assertEquals(0, TestSupport.call(friendSession, "feeds/getFriendsFeedsList", "{\"offset\":0,\"limit\":10}")
                .getAsJsonArray("feeds").size());
    }

    // ---------------------------------------------------------------- helpers

    private SuperPlusFragment openFeedTab() {
        // Clicking the menu item and settling leaves SuperPlusFragment in the menu frame.
        main.findViewById(R.id.menu_item_feed_focuse).performClick();
        TestSupport.settle();
        return openedFragment();
    }

    private SuperPlusFragment openedFragment() {
        // Returns null before any fragment is in the frame, which the waits in the tests rely on.
        return (SuperPlusFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment_frame);
    }

    private static android.support.v4.app.Fragment childOf(SuperPlusFragment superPlus) {
        return superPlus.getChildFragmentManager().findFragmentById(R.id.content);
    }

    private static FeedListPanel panelOf(SuperPlusFragment superPlus) {
        // Fails with an exception while the child or its view is missing.
        return (FeedListPanel) childOf(superPlus).getView().findViewById(R.id.ac_app_list_panel);
    }

    private static int feedCount(FeedListPanel panel) {
        // A null adapter counts as 0; header rows such as the banner are subtracted.
        return panel.getAdapter() == null ? 0 : panel.getAdapter().getCount() - panel.getHeaderViewsCount();
    }

    private static FeedItemView firstRow(FeedListPanel panel) {
        TestSupport.waitUntil(() -> feedCount(panel) > 0);
        // Builds a new row view from the adapter rather than reading a laid-out child, so the row
        // works even off screen.
        return (FeedItemView) panel.getAdapter().getView(panel.getHeaderViewsCount(), null, panel);
    }

    private static String textOfRow(FeedListPanel panel, int index) {
        // Offset by the header count, so index 0 is the first feed, not the banner.
        FeedItemView row = (FeedItemView) panel.getAdapter().getView(panel.getHeaderViewsCount() + index, null, panel);
        return ((TextView) row.findViewById(R.id.views_item_feed_content)).getText().toString();
    }

    private static View commentView(ListView comments, int index) {
        return comments.getAdapter().getView(index, null, comments);
    }

    private void send(String text) {
        // InputBar.getInstance(main) returns the bar used by the screen, so typing and send reach
        // the row that opened it.
        InputBar bar = InputBar.getInstance(main);
        TestSupport.type((EditText) bar.findViewById(R.id.information_et_content), text);
        bar.findViewById(R.id.edit_bar_send_btn).performClick();
        TestSupport.settle();
    }

    private static void clickDialogItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.dialog_listView);
        // The item's view, position and id are all the same index.
        items.performItemClick(items.getChildAt(index), index, index);
    }

    private JsonObject commentJson(int index) {
        // Comments are read through the friend's session, in server order.
        return firstFeed(friendSession).getAsJsonArray("comments").get(index).getAsJsonObject();
    }

    private static void postFeed(String session, String text, String... pictures) {
        // The pictures are joined with commas into the array; with none given it stays empty.
        TestSupport.call(session, "feeds/createFeed", "{\"text\":\"" + text + "\",\"type\":4,\"feedPictures\":["
                + String.join(",", pictures) + "]}");
    }

    private static JsonObject firstFeed(String session) {
        // Reads the first feed of the first page, at most 10, of the session's friends feed list.
        return TestSupport.call(session, "feeds/getFriendsFeedsList", "{\"offset\":0,\"limit\":10}")
                .getAsJsonArray("feeds").get(0).getAsJsonObject();
    }

    private static void writeCroppedPicture() throws Exception {
        // Writes a 60x40 solid-colour JPEG at quality 90 as images/crop.jpg in the cache dir;
        // try-with-resources closes the stream.
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        dir.mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "crop.jpg"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static String str(int id) {
        // Resolves a string resource so toast and label checks follow the app's own text.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
