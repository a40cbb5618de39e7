package com.baidu.android.dragonball.pushmsg;

import com.baidu.agile.framework.adapter.AdapterProvider;
import com.baidu.agile.framework.adapter.PushAdapter;
import com.baidu.agile.framework.application.BaiduApplication;
import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetUnreadInfoRequest;
import com.baidu.android.dragonball.net.bean.GetUnreadInfoResponse;
import com.baidu.android.dragonball.net.bean.RegisterBccsRequest;
import com.baidu.android.dragonball.providers.TipProviderManager;

import java.util.Map;

/**
 * Gets the push bind result through the push adapter and registers the device with the server;
 * asks the server for the unread counts and puts them into the tip providers.
 */
public class PushMessageCenter implements PushAdapter.PushMessageCallback {

    /** Push message types counted by each menu item (see PushMessage.TYPE_*). */
    private static final int[] EVENT_TYPES = {201, 202, 205};
    private static final int[] EVENT_INVITATION_TYPES = {203};
    private static final int[] FRIEND_INVITATION_TYPES = {207, 208};
    private static final int[] FEED_TYPES = {214, 215};
    private static final int[] ALL_TYPES = {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 214, 215};

    private static PushMessageCenter instance;

    public static synchronized PushMessageCenter getInstance() {
        if (instance == null) {
            instance = new PushMessageCenter();
        }
        return instance;
    }

    private PushMessageCenter() {
        AdapterProvider.getPushAdapter().setMessageCallback(this);
    }

    /**
     * Asks for the unread count of every type; bit (type - 201) of the mask stands for a type.
     */
    public void requestUnreadInfo() {
        int typeMask = 0;
        for (int type : ALL_TYPES) {
            typeMask |= 1 << (type - 201);
        }
        NewApiManager.getInstance().request(new GetUnreadInfoRequest(typeMask), unreadListener);
    }

    private NewApiManager.ApiListener<GetUnreadInfoRequest, GetUnreadInfoResponse> unreadListener =
            new NewApiManager.ApiListener<GetUnreadInfoRequest, GetUnreadInfoResponse>() {
        @Override
        public boolean onResponse(Object tag, NewApiManager.ErrorStatus status, GetUnreadInfoRequest request,
                GetUnreadInfoResponse response) {
            if (status.isSuccess()) {
                Map<String, Integer> counts = response.unreadCountMap;
                TipProviderManager tips = TipProviderManager.getInstance();
                tips.getEventTipProvider().setCount(sum(counts, EVENT_TYPES));
                tips.getEventInvitationTipProvider().setCount(sum(counts, EVENT_INVITATION_TYPES));
                tips.getFriendInvitationTipProvider().setCount(sum(counts, FRIEND_INVITATION_TYPES));
                tips.getFeedTipProvider().setCount(sum(counts, FEED_TYPES));
                tips.getPushMessageTipProvider().setCount(sum(counts, ALL_TYPES));
            }
            return false;
        }
    };

    private static int sum(Map<String, Integer> counts, int[] types) {
        int sum = 0;
        for (int type : types) {
            Integer count = counts.get(String.valueOf(type));
            if (count != null) {
                sum += count;
            }
        }
        return sum;
    }

    /**
     * The bind result: on success the push user and channel are registered with the server.
     */
    @Override
    public void onMessage(int errorCode, String userId, String channelId) {
        if (errorCode == 0) {
            NewApiManager.getInstance().request(RegisterBccsRequest.create(userId, channelId), registerListener);
        }
    }

    private NewApiManager.ApiListener<RegisterBccsRequest, Object> registerListener =
            new NewApiManager.ApiListener<RegisterBccsRequest, Object>() {
        @Override
        public boolean onResponse(Object tag, NewApiManager.ErrorStatus status, RegisterBccsRequest request,
                Object response) {
            if (!status.isSuccess()) {
                LogTool.logError("PushMessageCenter", "registerBccs failed: " + status.getMessage());
            }
            return false;
        }
    };

    /**
     * A clicked notification opens the notification centre.
     */
    @Override
    public void onNotification(String message) {
        MainActivity.startWithFragment(BaiduApplication.getAppContext(), "notification_center");
    }
}
