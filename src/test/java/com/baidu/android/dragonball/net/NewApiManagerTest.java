/*
 * Checks NewApiManager's reply handling on a logged-in session. An error reply from the test
 * server must reach an ApiListener on the main looper, with its code and an app string as the
 * message. A topic-items reply fetched once must still be served by the cache-allowing modes after
 * the server stops, while the net-only mode fails without data. setUp logs in and follows to the
 * main screen before each test.
 */
package com.baidu.android.dragonball.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.business.poi.bean.DeleteCommentRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicItemsRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicItemsResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules every screen's requests rest on: the reply envelope, and the cache modes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewApiManagerTest {

    @Rule
    public final TestRule app = TestSupport.app();

    @Before
    public void setUp() {
        TestSupport.follow(TestSupport.login("13800000021", "Ann"));
    }

    @Test
    public void aServerErrorReachesTheListenerOnTheUiThreadWithItsCodeAndTheAppsText() {
        // The anonymous listener can only write into an effectively final reference, so a
        // three-slot array carries the tag, status and response out of the callback.
        final Object[] got = new Object[3];
        // Comment id 424242 leads to status code -101, which the test pairs with the
        // api_err_comment_unexist string.
        NewApiManager.getInstance().requestWithTag("tag", new DeleteCommentRequest(424242),
                new NewApiManager.ApiListener<DeleteCommentRequest, DBHttpResponse>() {
                    @Override
                    public boolean onResponse(Object tag, NewApiManager.ErrorStatus status,
                            DeleteCommentRequest request, DBHttpResponse response) {
                        got[0] = tag;
                        got[1] = status;
                        got[2] = response;
                        // Asserting inside the callback checks that it runs on the main looper.
                        assertEquals(android.os.Looper.getMainLooper(), android.os.Looper.myLooper());
                        return false;
                    }
                });
        // got[1] acts as the completion flag because only the callback sets it.
        TestSupport.waitUntil(() -> got[1] != null);
        NewApiManager.ErrorStatus status = (NewApiManager.ErrorStatus) got[1];
        assertEquals("tag", got[0]);
        assertFalse(status.isSuccess());
        assertEquals(-101, status.getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_err_comment_unexist),
                status.getMessage());
        // The response still arrives, carrying a non-zero status in its envelope.
        assertFalse(((DBHttpResponse) got[2]).status == 0);
    }

    @Test
    public void aCachedReplyServesTheCacheModesOnceTheServerIsGone() {
        // The first request is made while the server is up; its item count is kept to compare
        // against the cached replies.
        NewApiManager.ApiResponse net = NewApiManager.getInstance().requestSync(topicItems().fromNetOrCache());
        assertTrue(net.getStatus().isSuccess());
        int items = ((TopicItemsResponse) net.getData()).items.size();
        assertTrue(items > 0);

        TestSupport.stopServer();

        NewApiManager.ApiResponse netOrCache = NewApiManager.getInstance().requestSync(topicItems().fromNetOrCache());
        // With the server gone, net-or-cache returns code 0 and the same number of items.
        assertEquals(0, netOrCache.getStatus().getCode());
        assertEquals(items, ((TopicItemsResponse) netOrCache.getData()).items.size());
        NewApiManager.ApiResponse onlyCache = NewApiManager.getInstance().requestSync(topicItems().fromOnlyCache());
        assertEquals(items, ((TopicItemsResponse) onlyCache.getData()).items.size());
        NewApiManager.ApiResponse onlyNet = NewApiManager.getInstance().requestSync(topicItems().fromOnlyNet());
        // Net-only returns code -2 with null data, since it does not fall back to the cache.
        assertEquals(-2, onlyNet.getStatus().getCode());
        assertNull(onlyNet.getData());
    }

    /**
     * Every call builds the same fields, stid 1 and the first ten items, so the later requests ask
     * for exactly what the first one fetched.
     */
    private static TopicItemsRequest topicItems() {
        TopicItemsRequest request = new TopicItemsRequest();
        request.stid = 1;
        request.offset = 0;
        request.limit = 10;
        return request;
    }
}
