package com.baidu.android.sdk.build;

/**
 * Marker interface.
 */
public interface UnProguardable {
}
