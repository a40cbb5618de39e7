/*
 * A process-wide singleton that maps a string tag to at most one DataChangeListener, so other code
 * can ask whoever holds a tag to refresh. Adding under an existing tag replaces the old listener.
 * Notifying a tag with no listener does nothing.
 */
package com.baidu.android.dragonball.business.user.center;

import android.annotation.SuppressLint;
import android.support.v4.util.ArrayMap;

@SuppressLint("NewApi")
public class PersonalCenterDataManager {

    private  static PersonalCenterDataManager instance;
    private PersonalCenterDataManager() {}
    /**
     * synchronized ensures the lazy creation happens once even if several threads call at the same
     * time.
     */
    public static synchronized PersonalCenterDataManager getInstance() {
        if(instance == null) {
            instance = new PersonalCenterDataManager();
        }
        return instance;
    }

    /**
     * Support-library ArrayMap, keyed by tag, holding one listener per key.
     */
    private ArrayMap<String, DataChangeListener> listeners =
            new ArrayMap<String, DataChangeListener>();

    public final void addListener(String tag, DataChangeListener listener) {
        listeners.put(tag, listener);
    }

    /**
     * Removes the tag's entry only while it still holds this listener, so a newer one stays.
     */
    public final void removeListener(String tag, DataChangeListener listener) {
        if (listeners.get(tag) == listener) {
            listeners.remove(tag);
        }
    }

    public final void notifyListener(String tag) {
        DataChangeListener listener = listeners.get(tag);
        if(listener != null) {
            listener.onDataChanged();
        }
    }

    public interface DataChangeListener {
        public void onDataChanged();
    }
}
