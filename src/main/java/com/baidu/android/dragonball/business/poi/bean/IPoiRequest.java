package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 请求分页接口
 */
public interface IPoiRequest extends UnProguardable {

    /**
     * 获取请求的偏移量位置
     */
    Integer getOffset();

    /**
     * 设置请求的偏移量位置
     */
    void setOffset(Integer offset);

    /**
     * 获取请求的条数
     */
    Integer getLimit();

    /**
     * 设置请求的条数
     */
    void setLimit(Integer limit);
}
