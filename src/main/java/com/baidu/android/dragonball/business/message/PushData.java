package com.baidu.android.dragonball.business.message;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 推送消息的data字段
 */
public class PushData implements UnProguardable {
	//评论的类型
	public long objectType; // 0:poi 1:事件  2：动态
	
	//评论的id
	public long objectId; // poi， event， feed 的id
	
	//评论id
	public long commentId;
}
