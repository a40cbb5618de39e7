/*
 * Bean for one daily prompt: its date as epoch milliseconds and its raw content string.
 * getContentList parses that string as a JSON array on first use and caches the result.
 */
package com.baidu.android.dragonball.business.promotion.bean;

import com.baidu.android.sdk.build.UnProguardable;

import org.json.JSONArray;

/**
 * 每日推广信息
 */
public class DailyPrompt implements UnProguardable {
    /** 所属日期 */
    private long time;
    /** 内容 */
    private String content;
    private JSONArray contentList;
    public long getTime() {
        return time;
    }
    public String getContent() {
        return content;
    }
    /**
     * @return 内容解析出的JSON数组，解析失败时返回空数组
     */
    public JSONArray getContentList() {
        // If parsing fails, contentList stays null, so every later call parses again and gets a
        // fresh empty array.
        if (contentList == null) {
            try {
                contentList = new JSONArray(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentList != null ? contentList : new JSONArray();
    }

    /** 内容中的标签项 */
    static public class Tag implements UnProguardable {
        /**
         * Holds the same keys, t, v and c, that PromotionDataManager.buildContentText reads from
         * object items.
         */
        public int t;
        public long v;
        public String c;

        public Tag(int t, long v, String c) {
            super();
            this.t = t;
            this.v = v;
            this.c = c;
        }
    }

}
