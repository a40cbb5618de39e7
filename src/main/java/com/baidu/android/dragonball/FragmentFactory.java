/*
 * Keeps one lazily created, process-wide map from tag to content fragment.
 */
package com.baidu.android.dragonball;

import java.util.HashMap;
import java.util.Map;

/**
 * The menu's content fragments, by tag.
 */
public class FragmentFactory {

    private static FragmentFactory instance;

    private final Map<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized FragmentFactory getInstance() {
        if (instance == null) {
            instance = new FragmentFactory();
        }
        return instance;
    }

    /**
     * A fragment added under an existing tag replaces the earlier one.
     */
    public void addFragment(String tag, BaseFragment fragment) {
        fragments.put(tag, fragment);
    }
}
