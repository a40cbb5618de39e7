/*
 * Process-wide hub for place-related change events. A lazily created single instance keeps three
 * lists of weakly held listeners: one for invitation status, one for interested counts and one for
 * visited counts. Callers register with the add methods and are reached by the notify methods,
 * which skip listeners that have been garbage-collected; cleared entries are pruned only by the
 * remove methods. Banner listeners are not stored here but passed straight to BannerManager, and
 * clearBanners asks it to dismiss all banners.
 */
package com.baidu.android.dragonball.business.poi;

import com.baidu.android.dragonball.business.banner.BannerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PoiDataManager {
    /**
     * Created by the first getInstance call; later calls return the same object.
     */
    private static PoiDataManager instance;

    private int invitationStatus = 0;
    /**
     * Weak references let a listener such as a screen be collected without being removed first; a
     * collected listener is simply skipped.
     */
    private List<WeakReference<OnInvitationStatusChangeListener>> invitationListeners;

    private List<WeakReference<OnCountDataChangeListener>> interestedCountListeners;
    private List<WeakReference<OnCountDataChangeListener>> visitedCountListeners;

    private PoiDataManager() {
        this.invitationListeners = new ArrayList<WeakReference<OnInvitationStatusChangeListener>>();
        this.interestedCountListeners = new ArrayList<WeakReference<OnCountDataChangeListener>>();
        this.visitedCountListeners = new ArrayList<WeakReference<OnCountDataChangeListener>>();
    }

    public static PoiDataManager getInstance() {
        if (instance == null) {
            instance = new PoiDataManager();
        }
        return instance;

    }

    public static void addBannerRemoveListener(
            final OnBannerRemoveListener listener) {
        BannerManager.getInstance().addListener(listener);
    }

    public static void removeBannerRemoveListener(
            final OnBannerRemoveListener listener) {
        BannerManager.getInstance().removeListener(listener);
    }

    public final void addInterestedCountListener(
            final OnCountDataChangeListener listener) {
        // There is no duplicate check: a listener added twice gets two callbacks per event until
        // it is removed.
        interestedCountListeners.add(new WeakReference<PoiDataManager.OnCountDataChangeListener>(
                listener));
    }

    public final void removeInterestedCountListener(
            final OnCountDataChangeListener listener) {
        // Walks backward so that removing index i does not shift the entries still to be checked.
        // It drops every entry for the given listener and also any entry whose listener has been
        // collected.
        for (int i = interestedCountListeners.size() - 1; i >= 0; i--) {
            WeakReference<OnCountDataChangeListener> ref = interestedCountListeners
                    .get(i);
            if (ref.get() == null || ref.get() == listener) {
                interestedCountListeners.remove(i);
            }
        }
    }

    public final void addVisitedCountListener(
            final OnCountDataChangeListener listener) {
        visitedCountListeners.add(new WeakReference<PoiDataManager.OnCountDataChangeListener>(
                listener));
    }

    public final void removeVisitedCountListener(
            final OnCountDataChangeListener listener) {
        // Same backward sweep as removeInterestedCountListener, applied to the visited list.
        for (int i = visitedCountListeners.size() - 1; i >= 0; i--) {
            WeakReference<OnCountDataChangeListener> ref = visitedCountListeners
                    .get(i);
            if (ref.get() == null || ref.get() == listener) {
                visitedCountListeners.remove(i);
            }
        }
    }

    public final void setInvitationStatus(int invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public final void addInvitationStatusListener(
            final OnInvitationStatusChangeListener listener) {
        invitationListeners
                .add(new WeakReference<PoiDataManager.OnInvitationStatusChangeListener>(
                        listener));
    }

    public final void removeInvitationStatusListener(
            final OnInvitationStatusChangeListener listener) {
        for (int i = invitationListeners.size() - 1; i >= 0; i--) {
            WeakReference<OnInvitationStatusChangeListener> ref = invitationListeners
                    .get(i);
            if (ref.get() == null || ref.get() == listener) {
                invitationListeners.remove(i);
            }
        }
    }

    public final void notifyInvitationStatusChanged(final long poiId,
            final int invitation) {
        // A cleared reference is skipped but stays in the list until a remove call prunes it.
        for (int i = 0; i < invitationListeners.size(); i++) {
            WeakReference<OnInvitationStatusChangeListener> ref = invitationListeners
                    .get(i);
            if (ref.get() != null) {
                ref.get().onInvitationStatusChanged(poiId, invitation);
            }
        }
    }

    public static void clearBanners() {
        BannerManager.getInstance().dismissAll();
    }

    public final void notifyVisitedCountChanged(final long id,
            final int visited, final int visitedCount) {
        for (WeakReference<OnCountDataChangeListener> ref : interestedCountListeners) {
            OnCountDataChangeListener listener = ref.get();
            if (listener != null) {
                listener.onVisitedCountChanged(id, visited,
                        visitedCount);
            }
        }
    }

    public final void notifyInterestedCountChanged(final long id,
            final int interested, final int interestedCount) {
        // Entries whose listeners have already been collected are skipped.
        for (WeakReference<OnCountDataChangeListener> ref : interestedCountListeners) {
            OnCountDataChangeListener listener = ref.get();
            if (listener != null) {
                listener.onInterestedCountChanged(id, interested, interestedCount);
            }
        }
    }

    public final void notifyVisitedCountChangedAlt(final long id,
            final int visited, final int visitedCount) {
        // Reaches the listeners registered with addVisitedCountListener.
        for (WeakReference<OnCountDataChangeListener> ref : visitedCountListeners) {
            OnCountDataChangeListener listener = ref.get();
            if (listener != null) {
                listener.onVisitedCountChanged(id, visited, visitedCount);
            }
        }
    }

    public static interface OnInvitationStatusChangeListener {
        public void onInvitationStatusChanged(long poiId, int invitation);
    }

    public static interface OnBannerRemoveListener {
        public void onBannerRemoved();
    }

    /**
     * One listener type serves both count lists; each notify method calls only one of its two
     * methods.
     */
    public static interface OnCountDataChangeListener {
        public void onInterestedCountChanged(long id, int interested,
                int interestedCount);

        public void onVisitedCountChanged(long id, int visited, int visitedCount);
    }
}
