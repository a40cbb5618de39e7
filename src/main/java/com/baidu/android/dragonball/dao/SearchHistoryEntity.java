/*
 * Stores one search keyword and the time it was last used. The keyword is fixed after construction
 * and serves as the row key; only the time can change. toString returns the keyword alone.
 */
package com.baidu.android.dragonball.dao;

import java.util.Date;

public class SearchHistoryEntity {

    private String keyWord;
    private Date updateTime;

    public SearchHistoryEntity() {
    }

    public SearchHistoryEntity(String keyWord, Date updateTime) {
        super();
        this.keyWord = keyWord;
        this.updateTime = updateTime;
    }

    public final String getKeyWord() {
        return keyWord;
    }

    public final Date getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return keyWord;
    }

}
