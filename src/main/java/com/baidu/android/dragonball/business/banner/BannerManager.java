/*
 * Process-wide switch and listener registry for banners: once dismissAll runs, isEnabled reports
 * false for the rest of the process and each registered listener whose reference is still live
 * gets onBannerRemoved. Listeners are held through weak references, so registering does not keep
 * them alive, and removeListener also prunes references that were already cleared.
 */
package com.baidu.android.dragonball.business.banner;

import com.baidu.android.dragonball.business.poi.PoiDataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerManager {

    private static BannerManager instance;
    private boolean enabled = true;
    /**
     * Weak references: a listener that is garbage collected just stops receiving calls and is
     * dropped on a later removeListener.
     */
    private List<WeakReference<PoiDataManager.OnBannerRemoveListener>> listeners =
            new ArrayList<>();

    private BannerManager() {

    }

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void addListener(PoiDataManager.OnBannerRemoveListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public final void removeListener(PoiDataManager.OnBannerRemoveListener listener) {
        // Walks backwards so that removing index i never shifts an entry that has not been checked
        // yet.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<PoiDataManager.OnBannerRemoveListener> ref = listeners.get(i);
            if (ref.get() == null
                    || ref.get() == listener) {
                listeners.remove(i);
            }
        }
    }

    public final void dismissAll() {
        enabled = false;
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<PoiDataManager.OnBannerRemoveListener> ref = listeners.get(i);
            if (ref.get() != null) {
                ref.get().onBannerRemoved();
            }
        }
    }

}
