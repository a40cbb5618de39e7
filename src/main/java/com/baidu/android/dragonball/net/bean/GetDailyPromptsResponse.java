/*
 * Holds the daily prompt list, and getDailyPrompts() returns the stored reference, null if it was
 * never set.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.promotion.bean.DailyPrompt;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetDailyPromptsResponse extends DBHttpResponse {

    private List<DailyPrompt> dailyPrompts;

    public List<DailyPrompt> getDailyPrompts() {
        return dailyPrompts;
    }
}
