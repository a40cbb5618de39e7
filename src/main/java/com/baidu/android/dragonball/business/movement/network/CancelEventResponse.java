/*
 * Response type for cancelEvent; adds no fields beyond those inherited from DBHttpResponse.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class CancelEventResponse extends DBHttpResponse {
}
