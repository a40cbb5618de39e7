/*
 * Central table mapping each request class to the response class its reply is read into and to its
 * endpoint URL, filled once in a static initializer. Config also lazily creates one NewApiManager
 * data adapter and one cache adapter per entry, and these are reused for every request of that
 * class. Error codes get localized strings only after loadErrorMessages is called with a Context;
 * until then getErrorMessage yields an empty string and getDefaultErrorMessage yields null.
 * ICacheRequest describes requests that can take part in caching.
 */
package com.baidu.android.dragonball.net;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListRequest;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListResponse;
import com.baidu.android.dragonball.business.friends.bean.GetInviationsRequest;
import com.baidu.android.dragonball.business.friends.bean.GetInviationsResponse;
import com.baidu.android.dragonball.business.friends.bean.IgnoreSysRecommendRequest;
import com.baidu.android.dragonball.business.friends.bean.IgnoreSysRecommendResponse;
import com.baidu.android.dragonball.business.friends.bean.InviteContactRequest;
import com.baidu.android.dragonball.business.friends.bean.InviteContactResponse;
import com.baidu.android.dragonball.business.friends.bean.RemoveInvitationsRequest;
import com.baidu.android.dragonball.business.friends.bean.RemoveInvitationsResponse;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.poi.bean.DeleteCommentRequest;
import com.baidu.android.dragonball.business.poi.bean.GetInterestedPoisRequest;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListRequest;
import com.baidu.android.dragonball.business.poi.bean.GetPoiListResponse;
import com.baidu.android.dragonball.business.poi.bean.GetVisitedPOIsRequest;
import com.baidu.android.dragonball.business.poi.bean.PoiInfoListResponse;
import com.baidu.android.dragonball.business.poi.bean.VisitedPOIsResponse;
import com.baidu.android.dragonball.business.topics.bean.TopicInterestedRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicInterestedResponse;
import com.baidu.android.dragonball.business.topics.bean.TopicItemsRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicItemsResponse;
import com.baidu.android.dragonball.business.topics.bean.TopicListRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicListResponse;
import com.baidu.android.dragonball.net.bean.CancelParticipateFeedRequest;
import com.baidu.android.dragonball.net.bean.CreateFeedRequest;
import com.baidu.android.dragonball.net.bean.CreateFeedResponse;
import com.baidu.android.dragonball.net.bean.CreatePoiRequest;
import com.baidu.android.dragonball.net.bean.CreatePoiResponse;
import com.baidu.android.dragonball.net.bean.DeleteContactRequest;
import com.baidu.android.dragonball.net.bean.DeleteContactResponse;
import com.baidu.android.dragonball.net.bean.DeleteFeedRequest;
import com.baidu.android.dragonball.net.bean.GetBannerRequest;
import com.baidu.android.dragonball.net.bean.GetBannerResponse;
import com.baidu.android.dragonball.net.bean.GetContactProfileRequest;
import com.baidu.android.dragonball.net.bean.GetContactProfileResponse;
import com.baidu.android.dragonball.net.bean.GetDailyPromptsRequest;
import com.baidu.android.dragonball.net.bean.GetDailyPromptsResponse;
import com.baidu.android.dragonball.net.bean.GetFeedDetailRequest;
import com.baidu.android.dragonball.net.bean.GetFeedDetailResponse;
import com.baidu.android.dragonball.net.bean.GetFeedsListResponse;
import com.baidu.android.dragonball.net.bean.GetFocusOnRequest;
import com.baidu.android.dragonball.net.bean.GetFocusOnResponse;
import com.baidu.android.dragonball.net.bean.GetFriendsFeedsListRequest;
import com.baidu.android.dragonball.net.bean.GetMessagesRequest;
import com.baidu.android.dragonball.net.bean.GetMessagesResponse;
import com.baidu.android.dragonball.net.bean.GetReceivedInvitationsRequest;
import com.baidu.android.dragonball.net.bean.GetReceivedInvitationsResponse;
import com.baidu.android.dragonball.net.bean.GetUnreadInfoRequest;
import com.baidu.android.dragonball.net.bean.GetUnreadInfoResponse;
import com.baidu.android.dragonball.net.bean.GetUserFeedsListRequest;
import com.baidu.android.dragonball.net.bean.LogoutRequest;
import com.baidu.android.dragonball.net.bean.LogoutResponse;
import com.baidu.android.dragonball.net.bean.POICommentsRequest;
import com.baidu.android.dragonball.net.bean.POICommentsResponse;
import com.baidu.android.dragonball.net.bean.POIInterestedInfoRequest;
import com.baidu.android.dragonball.net.bean.POIInterestedInfoResponse;
import com.baidu.android.dragonball.net.bean.POIRequest;
import com.baidu.android.dragonball.net.bean.POIResponse;
import com.baidu.android.dragonball.net.bean.POIVisitedInfoRequest;
import com.baidu.android.dragonball.net.bean.POIVisitedInfoResponse;
import com.baidu.android.dragonball.net.bean.ParticipateFeedRequest;
import com.baidu.android.dragonball.net.bean.RegisterBccsRequest;
import com.baidu.android.dragonball.net.bean.RegisterBccsResponse;
import com.baidu.android.dragonball.net.bean.ReplyInvitationRequest;
import com.baidu.android.dragonball.net.bean.ReplyInvitationResponse;
import com.baidu.android.dragonball.net.bean.SetFocusOnRequest;
import com.baidu.android.dragonball.net.bean.UpdateContactProfileRequest;
import com.baidu.android.dragonball.net.bean.UpdateContactProfileResponse;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusRequest;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusResponse;
import com.baidu.android.dragonball.net.bean.UpdateUserInfoRequest;
import com.baidu.android.dragonball.net.bean.UpdateUserInfoResponse;
import com.baidu.android.sdk.build.UnProguardable;

import java.util.HashMap;
import java.util.Map;

/**
 * Api请求的URL和对应的实体类的配置
 *
 */
public class ApiConfiguration {
    /**
     * Public, and filled when the class is initialised. Keys must be classes implementing
     * UnProguardable, so a request type has to implement that interface before it can be
     * registered. Lookups are by exact class, and a second put for the same class replaces the
     * first entry.
     */
    public static final Map<Class<? extends UnProguardable>, Config<?>> configs = new HashMap<Class<? extends UnProguardable>, Config<?>>();
    /**
     * Maps error codes to messages, keyed by the negative codes set in loadErrorMessages. It stays
     * empty until that method runs.
     */
    private static SparseArray<String> errorMessages = new SparseArray<String>();
    /**
     * Fallback message, null until loadErrorMessages runs.
     */
    private static String defaultErrorMessage;

    /**
     * Implemented by cacheable requests to supply whether to cache, a cache mode number and the
     * key for the cached entry. BaseCacheRequest provides the defaults.
     */
    public interface ICacheRequest {
        public boolean shouldCache();

        /**
         * BaseCacheRequest sets values from 1 to 5 here, one per from method.
         */
        public int getCacheMode();

        public String getKey();
    }

    static {
        // Each entry ties a request class to the class its JSON reply is read into and to the
        // endpoint it is sent to. The Config type parameter matches the response class, so that
        // entry's adapters are typed to it.
        configs.put(POICommentsRequest.class,new Config<POICommentsResponse>(POICommentsResponse.class,"https://app.example/json/comment/getPOIComments"));
        configs.put(POIVisitedInfoRequest.class,new Config<POIVisitedInfoResponse>(POIVisitedInfoResponse.class,"https://app.example/json/userpoi/getPoiVisitedUsers"));
        configs.put(POIInterestedInfoRequest.class,new Config<POIInterestedInfoResponse>(POIInterestedInfoResponse.class,"https://app.example/json/userpoi/getPoiInterestedUsers"));
        configs.put(GetReceivedInvitationsRequest.class,new Config<GetReceivedInvitationsResponse>(GetReceivedInvitationsResponse.class,"https://app.example/json/events/getReceivedInvitations"));
        configs.put(UpdateInvitedStatusRequest.class,new Config<UpdateInvitedStatusResponse>(UpdateInvitedStatusResponse.class,"https://app.example/json/events/updateInvitedStatus"));
        configs.put(POIRequest.class,new Config<POIResponse>(POIResponse.class,"https://app.example/json/poi/getPoiById"));
        configs.put(GetFocusOnRequest.class, new Config<GetFocusOnResponse>(GetFocusOnResponse.class, "https://app.example/json/friends/getFocusOn"));
        configs.put(ReplyInvitationRequest.class, new Config<ReplyInvitationResponse>(ReplyInvitationResponse.class, "https://app.example/json/friends/replyInvitation"));
        configs.put(GetContactProfileRequest.class, new Config<GetContactProfileResponse>(GetContactProfileResponse.class, "https://app.example/json/friends/getContactProfile"));
        configs.put(GetFriendsListRequest.class, new Config<GetFriendsListResponse>(GetFriendsListResponse.class, "https://app.example/json/friends/getFriendsList"));
        configs.put(RegisterBccsRequest.class, new Config<RegisterBccsResponse>(RegisterBccsResponse.class, "https://app.example/json/message/registerBccs"));
        configs.put(LogoutRequest.class, new Config<LogoutResponse>(LogoutResponse.class, "https://app.example/json/user/logout"));
        // The Comment bean itself is the request for posting a comment. This entry and the others
        // whose response is plain DBHttpResponse only need the base status and error fields of the
        // reply.
        configs.put(Comment.class, new Config<DBHttpResponse>(DBHttpResponse.class, "https://app.example/json/comment/postComment"));
        configs.put(DeleteCommentRequest.class, new Config<DBHttpResponse>(DBHttpResponse.class, "https://app.example/json/comment/deleteComment"));
        configs.put(TopicItemsRequest.class, new Config<TopicItemsResponse>(TopicItemsResponse.class, "https://app.example/json/spTopic/getSpTopicItemList"));
        configs.put(TopicListRequest.class, new Config<TopicListResponse>(TopicListResponse.class, "https://app.example/json/spTopic/getSpTopicList"));
        configs.put(TopicInterestedRequest.class, new Config<TopicInterestedResponse>(TopicInterestedResponse.class, "https://app.example/json/spTopic/setSpTopicInterested"));
        configs.put(GetMessagesRequest.class, new Config<GetMessagesResponse>(GetMessagesResponse.class, "https://app.example/json/message/getMessages"));
        // The unread counts per push type, for PushMessageCenter.
        configs.put(GetUnreadInfoRequest.class, new Config<GetUnreadInfoResponse>(GetUnreadInfoResponse.class, "https://app.example/json/message/getUnreadInfo"));
        configs.put(GetBannerRequest.class, new Config<GetBannerResponse>(GetBannerResponse.class, "https://app.example/json/opactivity/getBanner"));
        configs.put(GetDailyPromptsRequest.class, new Config<GetDailyPromptsResponse>(GetDailyPromptsResponse.class, "https://app.example/json/opactivity/getDailyPrompts"));
        configs.put(GetVisitedPOIsRequest.class, new Config<VisitedPOIsResponse>(VisitedPOIsResponse.class, "https://app.example/json/userpoi/getVisitedPois"));
        configs.put(GetInterestedPoisRequest.class, new Config<PoiInfoListResponse>(PoiInfoListResponse.class, "https://app.example/json/userpoi/getInterestedPois"));
        configs.put(GetPoiListRequest.class, new Config<GetPoiListResponse>(GetPoiListResponse.class, "https://app.example/json/poi/getPoiList"));
        configs.put(InviteContactRequest.class, new Config<InviteContactResponse>(InviteContactResponse.class, "https://app.example/json/friends/inviteContact"));
        configs.put(UpdateUserInfoRequest.class, new Config<UpdateUserInfoResponse>(UpdateUserInfoResponse.class, "https://app.example/json/user/updateUserInfo"));
        configs.put(UpdateContactProfileRequest.class, new Config<UpdateContactProfileResponse>(UpdateContactProfileResponse.class, "https://app.example/json/friends/updateContactProfile"));
        configs.put(DeleteContactRequest.class, new Config<DeleteContactResponse>(DeleteContactResponse.class, "https://app.example/json/friends/deleteContact"));
        // Two request classes can share one response class, as these two feed lists do. Each still
        // gets its own Config and therefore its own adapters.
        configs.put(GetFriendsFeedsListRequest.class, new Config<GetFeedsListResponse>(GetFeedsListResponse.class, "https://app.example/json/feeds/getFriendsFeedsList"));
        configs.put(GetUserFeedsListRequest.class, new Config<GetFeedsListResponse>(GetFeedsListResponse.class, "https://app.example/json/feeds/getUserFeedsList"));
        configs.put(CreateFeedRequest.class, new Config<CreateFeedResponse>(CreateFeedResponse.class, "https://app.example/json/feeds/createFeed"));
        configs.put(DeleteFeedRequest.class, new Config<DBHttpResponse>(DBHttpResponse.class, "https://app.example/json/feeds/deleteFeed"));
        configs.put(ParticipateFeedRequest.class, new Config<DBHttpResponse>(DBHttpResponse.class, "https://app.example/json/feeds/participate"));
        configs.put(GetFeedDetailRequest.class, new Config<GetFeedDetailResponse>(GetFeedDetailResponse.class, "https://app.example/json/feeds/getFeedById"));
        configs.put(CancelParticipateFeedRequest.class, new Config<DBHttpResponse>(DBHttpResponse.class, "https://app.example/json/feeds/cancelParticipate"));
        configs.put(SetFocusOnRequest.class, new Config<DBHttpResponse>(DBHttpResponse.class, "https://app.example/json/friends/setFocusOn"));
        configs.put(GetInviationsRequest.class, new Config<GetInviationsResponse>(GetInviationsResponse.class, "https://app.example/json/friends/getInvitations"));
        configs.put(IgnoreSysRecommendRequest.class, new Config<IgnoreSysRecommendResponse>(IgnoreSysRecommendResponse.class, "https://app.example/json/friends/ignoreSysRecommends"));
        configs.put(RemoveInvitationsRequest.class, new Config<RemoveInvitationsResponse>(RemoveInvitationsResponse.class, "https://app.example/json/friends/removeInviations"));
        configs.put(CreatePoiRequest.class, new Config<CreatePoiResponse>(CreatePoiResponse.class, "https://app.example/json/ugc/addPOI"));

    }

    /**
     * Generic over the response type and bounded to DBHttpResponse. There is one instance per map
     * entry, and it lives as long as the static map.
     */
    static class Config<T extends DBHttpResponse> {
        /**
         * Class object used to type the adapters of this entry; its bound guarantees the status
         * and error fields exist.
         */
        Class<T> responseClass;

        String url;

        Config(Class<T> responseClass, String url) {
            this.responseClass = responseClass;
            this.url = url;
        }

        /**
         * Created on first use by getDataAdapter rather than in the constructor, so entries that
         * are never used never build an adapter.
         */
        NewApiManager.ApiDataAdapter<T> dataAdapter;

        /**
         * Follows the same lazy rule, through getCacheAdapter.
         */
        NewApiManager.CacheDataAdapter<T> cacheAdapter;

        /**
         * Returns the same adapter on every call after the first, so all requests of one class
         * share a single instance.
         */
        final NewApiManager.ApiDataAdapter<T> getDataAdapter() {
            if (dataAdapter == null) {
                dataAdapter = new NewApiManager.ApiDataAdapter<T>();
            }
            return dataAdapter;
        }

        /**
         * Creates the cache adapter once on first call and returns it on every later call.
         */
        final NewApiManager.CacheDataAdapter<T> getCacheAdapter() {
            if (cacheAdapter == null) {
                cacheAdapter = new NewApiManager.CacheDataAdapter<T>();
            }
            return cacheAdapter;
        }

    }

    /**
     * Null until loadErrorMessages has run; it is not filled in lazily here.
     */
    static String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }

    /**
     * Unmapped codes, and every code before loadErrorMessages runs, give an empty string rather
     * than null. Callers can therefore test for emptiness and fall back to getDefaultErrorMessage;
     * for example, code -3 always yields an empty string.
     */
    static String getErrorMessage(int error) {
        String result = errorMessages.get(error);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Must run with a Context before the message getters return text. Calling it again re-reads
     * the strings from that Context's resources and overwrites the same keys.
     */
    static void loadErrorMessages(Context context) {

        // -1 and -2 are the same values APIManager.sendRequest returns for an unconfigured request
        // class and for a send that threw.
        errorMessages.put(-1, context.getResources().getString(R.string.api_err));
        errorMessages.put(-2, context.getResources().getString(R.string.api_err_request));
        // Codes -100 to -107 map to the strings whose resource names start with api_err_comment.
        // The order of these puts does not matter, because SparseArray keeps its keys sorted.
        errorMessages.put(-104, context.getResources().getString(R.string.api_err_comment_other));
        errorMessages.put(-105, context.getResources().getString(R.string.api_err_comment_addition));
        errorMessages.put(-102, context.getResources().getString(R.string.api_err_comment_length));
        errorMessages.put(-103, context.getResources().getString(R.string.api_err_comment_daily));
        errorMessages.put(-106, context.getResources().getString(R.string.api_err_comment_poi));
        errorMessages.put(-101, context.getResources().getString(R.string.api_err_comment_unexist));
        errorMessages.put(-100, context.getResources().getString(R.string.api_err_comment_unlogin));
        errorMessages.put(-107, context.getResources().getString(R.string.api_err_comment_nopriv));
        // Read from the same resources as the coded messages, so it is set at the same time they
        // are.
        defaultErrorMessage = context.getResources().getString(R.string.api_err_default);
    }
}
