/*
 * Sends API requests asynchronously and routes each reply to the caller's listener. The private
 * constructor of the lazily created singleton fills a map from request class to a Config that
 * holds the response class and the endpoint. sendRequest looks up the request's runtime class and
 * assigns a numeric id. It records the response class and listener under that id in two
 * SparseArrays, then hands the request and the shared responseListener to HttpProxy. The
 * responseListener callbacks use the id to find the pending listener, report success or failure,
 * and remove both entries.
 */
package com.baidu.android.dragonball.net;

import android.util.SparseArray;

import com.baidu.android.dragonball.business.friends.bean.GetFriendsListRequest;
import com.baidu.android.dragonball.business.friends.bean.GetFriendsListResponse;
import com.baidu.android.dragonball.net.bean.GetContactProfileRequest;
import com.baidu.android.dragonball.net.bean.GetContactProfileResponse;
import com.baidu.android.dragonball.net.bean.GetFocusOnRequest;
import com.baidu.android.dragonball.net.bean.GetFocusOnResponse;
import com.baidu.android.dragonball.net.bean.GetReceivedInvitationsRequest;
import com.baidu.android.dragonball.net.bean.GetReceivedInvitationsResponse;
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
import com.baidu.android.dragonball.net.bean.RegisterBccsRequest;
import com.baidu.android.dragonball.net.bean.RegisterBccsResponse;
import com.baidu.android.dragonball.net.bean.ReplyInvitationRequest;
import com.baidu.android.dragonball.net.bean.ReplyInvitationResponse;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusRequest;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusResponse;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;
import com.baidu.android.sdk.httpproxy.tpadapter.HttpJsonProtocolAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * APIManager，负责Api请求的发送，和网络相应的管理
 *
 */
public class APIManager {

    /**
     * One listener instance serves every request. The id passed to each callback is the one
     * sendRequest assigned, which is how it finds the caller's ApiListener among many pending
     * requests.
     */
    private HttpAsyncListener responseListener = new HttpAsyncListener() {

        @Override
        public final void onSuccess(final int identify, Object result) {
            // A missing response class means the id is unknown or already handled, so a repeated
            // or stray callback does nothing. Because the entries are removed below, each id
            // reaches its ApiListener at most once.
            if (responseClasses.get(identify) == null) {
                return;
            }

            Object oListener = listeners.get(identify);
            if (oListener != null) {
                ApiListener listener = (ApiListener) oListener;
                // The result is cast to DBHttpResponse. Status 0 is the only value treated as
                // success; any other status goes to onFailure, and no error details are passed on.
                DBHttpResponse response = (DBHttpResponse) result;
                if (listener != null) {
                    if (response.status == 0) {
                        listener.onSuccess(result);
                    } else {
                        int code = response.error.code;
                        String msg = response.error.msg;
                        listener.onFailure();
                    }
                }
            }

            // Cleanup runs after the listener call whatever the outcome, so the pending arrays do
            // not keep finished requests.
            responseClasses.remove(identify);
            listeners.remove(identify);
        }

        // A transport-level error gives the caller the same onFailure as a non-zero status, with
        // the same guard and cleanup as onSuccess.
        @Override
        public final void onError(int identify) {
            if (responseClasses.get(identify) == null) {
                return;
            }

            Object oListener = listeners.get(identify);
            if (oListener != null) {
                ApiListener listener = (ApiListener) oListener;
                if (listener != null) {
                    listener.onFailure();
                }
            }

            responseClasses.remove(identify);
            listeners.remove(identify);
        }

        // A filtered result is also reported as onFailure, and the result object is not handed to
        // the caller.
        @Override
        public final void onFiltered(int identify, Object result) {
            if (responseClasses.get(identify) == null) {
                return;
            }

            Object oListener = listeners.get(identify);
            if (oListener != null) {
                ApiListener listener = (ApiListener) oListener;
                if (listener != null) {
                    listener.onFailure();
                }
            }

            responseClasses.remove(identify);
            listeners.remove(identify);
        }
    };

    /**
     * Static and pre-incremented in sendRequest, so ids start at 1 and stay positive, apart from
     * the -1 and -2 failure returns. It advances even when a send then fails: if the second send
     * throws, it returns -2 and the next send gets id 3.
     */
    private static int requestCounter = 0;

    /**
     * Pending listeners keyed by request id. Values are held as Object and cast to ApiListener in
     * the callbacks.
     */
    private SparseArray<Object> listeners = new SparseArray<Object>();
    /**
     * The presence of an id here marks its request as still pending, and every callback checks it
     * first.
     */
    private SparseArray<Class<?>> responseClasses = new SparseArray<Class<?>>();
    /**
     * Keys are exact request classes, so a subclass of a registered request class is not found.
     */
    private Map<Class<?>, Config> configs = new HashMap<Class<?>, Config>();

    /**
     * Holder class: the instance is created by the JVM's class initialisation when getInstance
     * first touches SingletonFactory.
     */
    private static class SingletonFactory {
        private static APIManager instance = new APIManager();
    }

    public static APIManager getInstance() {
        return SingletonFactory.instance;
    }

    /**
     * This map is separate from ApiConfiguration.configs, so a request class registered only there
     * makes sendRequest return -1 here.
     */
    private APIManager() {
        configs.put(POICommentsRequest.class,new Config(POICommentsResponse.class,"https://app.example/json/comment/getPOIComments"));
        configs.put(POIVisitedInfoRequest.class,new Config(POIVisitedInfoResponse.class,"https://app.example/json/userpoi/getPoiVisitedUsers"));
        configs.put(POIInterestedInfoRequest.class,new Config(POIInterestedInfoResponse.class,"https://app.example/json/userpoi/getPoiInterestedUsers"));
        configs.put(GetReceivedInvitationsRequest.class,new Config(GetReceivedInvitationsResponse.class,"https://app.example/json/events/getReceivedInvitations"));
        configs.put(UpdateInvitedStatusRequest.class,new Config(UpdateInvitedStatusResponse.class,"https://app.example/json/events/updateInvitedStatus"));
        configs.put(POIRequest.class,new Config(POIResponse.class,"https://app.example/json/poi/getPoiById"));
        configs.put(GetFocusOnRequest.class, new Config(GetFocusOnResponse.class, "https://app.example/json/friends/getFocusOn"));
        configs.put(ReplyInvitationRequest.class, new Config(ReplyInvitationResponse.class, "https://app.example/json/friends/replyInvitation"));
        configs.put(GetContactProfileRequest.class, new Config(GetContactProfileResponse.class, "https://app.example/json/friends/getContactProfile"));
        configs.put(GetFriendsListRequest.class, new Config(GetFriendsListResponse.class, "https://app.example/json/friends/getFriendsList"));
        configs.put(RegisterBccsRequest.class, new Config(RegisterBccsResponse.class, "https://app.example/json/message/registerBccs"));
        configs.put(LogoutRequest.class, new Config(LogoutResponse.class, "https://app.example/json/user/logout"));
    }

    /**
     * 发送Api请求
     *
     * @param data     RequestModel,请求数据
     * @param listener ApiListener,处理请求结果的回调
     * @return 请求ID, >0表示发送成功, <=0表示发送失败
     */
    public final <T> int sendRequest(final Object data, ApiListener<T> listener) {
        // The lookup uses the runtime class of data. A null data throws NullPointerException here,
        // before anything is registered.
        if (!configs.containsKey(data.getClass())) {
            return -1;
        }
        int identify = 0;
        try {
            identify = ++requestCounter;
            Config config = configs.get(data.getClass());
            Class<?> responseClass = config.responseClass;
            // The id is registered before the send so that a callback for it can find the
            // listener. If anything in the try block throws, both entries are removed and -2 is
            // returned.
            responseClasses.put(identify, responseClass);
            listeners.put(identify, listener);
            HttpJsonProtocolAdapter beam = new HttpJsonProtocolAdapter(
                    data, responseClass);
            HttpProxy.getInstance().sendAsyncRequest(identify, data, config.url, beam, responseListener);
        } catch (Exception e) {
            responseClasses.remove(identify);
            listeners.remove(identify);
            identify = -2;
        }
        return identify;
    }

    /**
     * Pairs the endpoint URL with a response class bounded to DBHttpResponse, which is what lets
     * the callbacks read status from the parsed result.
     */
    class Config {
        Class<? extends DBHttpResponse> responseClass;

        String url;

        Config(Class<? extends DBHttpResponse> responseClass, String url) {
            this.responseClass = responseClass;
            this.url = url;
        }
    }

    /**
     * ApiManager请求回调的Interface
     */
    public interface ApiListener<T> {
        /**
         * 请求成功的回调
         */
        public void onSuccess(T data);

        /**
         * 请求错误或失败的回调
         */
        public void onFailure();
    }
}
