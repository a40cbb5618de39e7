/*
 * Plain data holder for one notification, with type codes that decide where a tap leads and a JSON
 * data field used by comment notifications. NotificationListAdapter reads the poster, times and
 * content to draw a row, and NotificationListFragment routes by type and bizid.
 */
package com.baidu.android.dragonball.business.message;

import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.sdk.build.UnProguardable;

/**
 * 推送消息
 */
public class PushMessage implements UnProguardable {
	/**
	 * Every code below, from 201 to 215, has a case in NotificationListFragment.onItemClick; other
	 * values do nothing on tap.
	 */
	public static final int TYPE_INVITOR_REPLY = 201;
	public static final int TYPE_EVENT_CHANGED = 202;
	public static final int TYPE_EVENT_INVITED = 203;
	public static final int TYPE_COMMENT_INVITED = 204;
	public static final int TYPE_EVENT_CANCEL = 205;
	public static final int TYPE_COMMENT_INVITATION_REPLY = 206;
	public static final int TYPE_FRIEND_INTIVE = 207;// 被加好友的推送
	public static final int TYPE_FRIEND_INVITE_REPLY = 208;
	public static final int TYPE_FRIENT_WANT = 209;
	public static final int TYPE_POI_COMMENT_AT = 210;// poi评论，动态评论中@我
	public static final int TYPE_POI_REPLY = 211; // 我的评论被回复
	public static final int TYPE_FEED_AT = 214; // 动态 @ 了我
	public static final int TYPE_FEED_BAOMING = 215; // 我的报名
	
	
	//当type为210或211时, data中objectType的取值
	public static final int COMMEND_OBJECT_TYPE_POI   = 0;
	public static final int COMMEND_OBJECT_TYPE_EVENT = 1;
	public static final int COMMEND_OBJECT_TYPE_FEED  = 2;

	public long id;
	public String content; // 消息内容
	public long userid; // 消息接受者id
	public long bizid; // 业务Id
	public int type; // 该消息的类型
	public int status;
	public long createTime;
	/**
	 * 0 means unset; the adapter then dates the row by createTime.
	 */
	public long updateTime;
	public String creatorPhone;
	public long creatorId;
	public Contact poster;// 信件发送人
	public String data; //json
}
