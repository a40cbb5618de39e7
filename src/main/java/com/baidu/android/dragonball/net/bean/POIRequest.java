/*
 * Pairs a POI id with a uid string, and create() takes id first, then uid, and neither field has a
 * getter.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class POIRequest implements UnProguardable{

    private String uid;
    private long id;

    private POIRequest(long id, String uid){
        this.uid = uid;
        this.id = id;
    }

    public static POIRequest create(long id, String uid) {
        return new POIRequest(id, uid);
    }
}
