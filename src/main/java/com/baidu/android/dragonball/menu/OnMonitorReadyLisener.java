package com.baidu.android.dragonball.menu;

/**
 * Both callbacks run synchronously inside MenuMonitor.activateView, and only for a non-null view.
 */
public interface OnMonitorReadyLisener {

    /**
     * called before the selection state of the menu items is updated
     */
    void onPrepare();
    /**
     * called when the activated view is found among the registered menu items
     */
    void onSelected();
}
