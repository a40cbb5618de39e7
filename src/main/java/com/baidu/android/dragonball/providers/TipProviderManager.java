package com.baidu.android.dragonball.providers;

import com.baidu.android.sdk.tipprovider.ITipDirProvider;
import com.baidu.android.sdk.tipprovider.ITipProvider;
import com.baidu.android.sdk.tipprovider.TipBaseProvider;
import com.baidu.android.sdk.tipprovider.TipDirProvider;

/**
 * One unread counter per menu item, and their sum for the title-bar icon. PushMessageCenter sets
 * the counts.
 */
public class TipProviderManager {

    private static TipProviderManager instance;

    private final CountTipProvider eventTipProvider = new CountTipProvider();

    private final CountTipProvider eventInvitationTipProvider = new CountTipProvider();

    private final CountTipProvider pushMessageTipProvider = new CountTipProvider();

    private final CountTipProvider friendInvitationTipProvider = new CountTipProvider();

    private final CountTipProvider feedTipProvider = new CountTipProvider();

    private final ITipDirProvider tipDirProvider = TipDirProvider.create();

    public static synchronized TipProviderManager getInstance() {
        if (instance == null) {
            instance = new TipProviderManager();
        }
        return instance;
    }

    private TipProviderManager() {
        tipDirProvider.addProvider(eventTipProvider);
        tipDirProvider.addProvider(eventInvitationTipProvider);
        tipDirProvider.addProvider(pushMessageTipProvider);
        tipDirProvider.addProvider(friendInvitationTipProvider);
        tipDirProvider.addProvider(feedTipProvider);
    }

    public ITipProvider getTipDirProvider() {
        return tipDirProvider;
    }

    public CountTipProvider getEventTipProvider() {
        return eventTipProvider;
    }

    public CountTipProvider getEventInvitationTipProvider() {
        return eventInvitationTipProvider;
    }

    public CountTipProvider getPushMessageTipProvider() {
        return pushMessageTipProvider;
    }

    public CountTipProvider getFriendInvitationTipProvider() {
        return friendInvitationTipProvider;
    }

    public CountTipProvider getFeedTipProvider() {
        return feedTipProvider;
    }

    /**
     * A counter; a new count reaches the listeners on the provider's (UI) thread.
     */
    public static class CountTipProvider extends TipBaseProvider {
        private volatile int count;

        public void setCount(int count) {
            this.count = count;
            handler.sendEmptyMessage(1);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean hasTip() {
            return count > 0;
        }
    }
}
