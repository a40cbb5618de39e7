/*
 * Lazily creates and reuses one instance and overrides BaseCacheRequest to opt into caching with
 * cacheTime 0 and a fixed key.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.net.BaseCacheRequest;
import com.baidu.android.sdk.build.UnProguardable;

public class GetReceivedInvitationsRequest extends BaseCacheRequest implements UnProguardable {

    private static  GetReceivedInvitationsRequest mInstance = null;

    private GetReceivedInvitationsRequest(){
       
    }
    /**
     * The first call builds the instance, and every later call returns that same one.
     */
    public static GetReceivedInvitationsRequest create(){
        if(mInstance == null){
            mInstance = new GetReceivedInvitationsRequest();
        }
        return mInstance;
    }
    
    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public long cacheTime() {
        return 0;
    }

    /**
     * Returns the same constant string on every call, so all uses share one key.
     */
    @Override
    public String getKey() {
        
        return "key";
    }
}
