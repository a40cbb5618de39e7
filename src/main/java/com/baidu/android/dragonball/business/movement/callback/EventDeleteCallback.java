/*
 * Callback interface with one no-argument method, onEventDelete, for listeners to implement.
 */
package com.baidu.android.dragonball.business.movement.callback;

public interface EventDeleteCallback {
	public void onEventDelete();
}
