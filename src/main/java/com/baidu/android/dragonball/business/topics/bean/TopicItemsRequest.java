/*
 * Request that always opts into caching, keyed by stid and offset.
 */
package com.baidu.android.dragonball.business.topics.bean;

import com.baidu.android.dragonball.net.BaseCacheRequest;
import com.baidu.android.sdk.build.UnProguardable;

public class TopicItemsRequest extends BaseCacheRequest implements UnProguardable {
    public long stid;
    public int offset;
    public int limit;

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public String getKey() {
        // stid 7 with offset 20 gives "7_20"; limit is not part of the key.
        return stid + "_" + offset;
    }
}
