/*
 * Exposes the message list as a public field, null until something assigns it.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.message.PushMessage;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetMessagesResponse extends DBHttpResponse {

    public List<PushMessage> messages;

}
