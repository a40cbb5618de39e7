/*
 * Response holding one SpecialTopic, an int hasMore flag and a list of PoiResponseBo items on top
 * of DBHttpResponse.
 */
package com.baidu.android.dragonball.business.topics.bean;

import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class TopicItemsResponse extends DBHttpResponse {
    public SpecialTopic spTopic;
    public int hasMore;
    public List<PoiResponseBo> items;
}
