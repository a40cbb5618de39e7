/*
 * Adds nothing to DBHttpResponse and exists only as a distinct response type.
 */
package com.baidu.android.dragonball.business.topics.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class TopicInterestedResponse extends DBHttpResponse {
}
