/*
 * Response to the POI interested-status request; adds nothing beyond DBHttpResponse.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class SetPoiInterestedResponse extends DBHttpResponse {
}
