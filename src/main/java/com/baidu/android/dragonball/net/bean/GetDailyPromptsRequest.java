/*
 * Takes its caching behaviour from BaseCacheRequest and overrides only shouldCache() so it returns
 * true, and each create() makes a new instance.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.net.BaseCacheRequest;
import com.baidu.android.sdk.build.UnProguardable;

public class GetDailyPromptsRequest extends BaseCacheRequest implements UnProguardable {

    private GetDailyPromptsRequest() {

    }

    public static GetDailyPromptsRequest create(){
        return new GetDailyPromptsRequest();
    }

    @Override
    public boolean shouldCache() {
        return true;
    }
}
