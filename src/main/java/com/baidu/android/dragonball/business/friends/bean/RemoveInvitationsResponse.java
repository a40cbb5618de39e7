/*
 * Reply with no fields beyond those of DBHttpResponse.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class RemoveInvitationsResponse extends DBHttpResponse {

}
