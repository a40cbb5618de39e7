/*
 * Response type adding no fields to DBHttpResponse.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class LogoutResponse extends DBHttpResponse {
}
