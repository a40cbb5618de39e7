/*
 * Decides, at start-up, whether today's daily promotion text should be shown, and builds that text
 * from cached prompt data. getDailyPromptText reads the prompts with a cache-only synchronous
 * request. It compares each prompt's time, and the last-shown time kept in preferences, against
 * today's date through isSameDay. On the first match it returns the joined content and stores that
 * time, so later calls on the same day return null. In most paths it also fires an asynchronous
 * network-or-cache request to refresh the cache. refreshDailyPrompt only fires that refresh, and
 * the shared listener only logs the outcome.
 */
package com.baidu.android.dragonball.business.promotion;

import android.text.SpannableStringBuilder;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.business.promotion.bean.DailyPrompt;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.GetDailyPromptsRequest;
import com.baidu.android.dragonball.net.bean.GetDailyPromptsResponse;
import com.baidu.android.sdk.tools.DragonPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取推广信息数据(当天第一次启动首先显示)
 */
public class PromotionDataManager {
    private static final String TAG = "PromotionDataManager";

    /** preference中记录上次显示推广信息日期的key */
    private static final String PREF_DAILY_PROMOTION = "daily_promotion";

    private PromotionDataManager() {
    }

    /**
     * Holder class: the JVM loads it the first time getInstance touches it, so the single instance
     * is built lazily and only once.
     */
    private static class InnerFactory {
        static PromotionDataManager instance = new PromotionDataManager();
    }

    public static PromotionDataManager getInstance() {
        return InnerFactory.instance;
    }

    /** APIListener */
    private NewApiManager.ApiListener apiListener =
            new NewApiManager.ApiListener() {
                @Override
                public boolean onResponse(Object request, NewApiManager.ErrorStatus status,
                        Object data, Object extension) {
                    // A status code of 0 is treated as success; either way the listener only logs
                    // and returns false.
                    if (status.getCode() == 0) {
                        LogTool.logDebug(TAG, "no error");
                    } else {
                        LogTool
                                .logError(TAG, "response error = "
                                        + status.getMessage());
                    }
                    return false;
                }
            };

    /**
     * 获取推广信息文本，并更新Preference里的缓存
     * @return 推广信息文本，无需显示时返回null
     */
    public final SpannableStringBuilder getDailyPromptText() {
        GetDailyPromptsRequest req = GetDailyPromptsRequest.create();
        // The synchronous read is limited to the cache, so this call does not wait on the network.
        req.fromOnlyCache();
        NewApiManager.ApiResponse res =
                NewApiManager.getInstance().requestSync(req);
        // Three branches: success with data; null data under any status; and a non-zero status
        // with data, which is the only path that skips the cache refresh.
        if (res.getStatus().getCode() == 0 && res.getData() != null) {
            List<DailyPrompt> promptList =
                    ((GetDailyPromptsResponse) res.getData())
                            .getDailyPrompts();
            if (promptList != null) {
                for (int i = 0; i < promptList.size(); i++) {
                    DailyPrompt dp = promptList.get(i);
                    long time = dp.getTime();
                    LogTool.logDebug(TAG, "content = " + dp.getContent());
                    // The stored value only changes just before returning, so each pass of the
                    // loop reads the same last-shown time.
                    long ptLastValue =
                            DragonPreferenceManager
                                    .getLong(PREF_DAILY_PROMOTION);
                    // Example: a prompt dated today with a stored time from yesterday is shown; if
                    // the stored time is also today, no item qualifies and the loop falls through
                    // to the refresh below.
                    if (isSameDay(time)
                            && !isSameDay(ptLastValue)) {
                        // 只显示第一条属于今天且今天尚未显示过的内容
                        SpannableStringBuilder contentText =
                                buildContentText(dp.getContentList());
                        // 更新后台缓存
                        req.fromNetOrCache();
                        // The cache is refreshed even when a prompt is shown.
                        NewApiManager.getInstance().request(req, apiListener);
                        // The prompt's own time is stored, not the current time; isSameDay
                        // compares only the date, so either marks today as shown.
                        DragonPreferenceManager.putLong2(
                                PREF_DAILY_PROMOTION, time);
                        return contentText;
                    }
                }
            }

            // 不论是否取得promptList，都通知后台更新缓存
            req.fromNetOrCache();
            // Reached when the list is null or no prompt qualifies.
            NewApiManager.getInstance().request(req, apiListener);

        } else if (res.getData() == null) {
            LogTool.logDebug(TAG, "res.getData() == null");
            // 通知后台更新缓存
            req.fromNetOrCache();
            NewApiManager.getInstance().request(req, apiListener);
        } else {
            LogTool.logError(TAG, "response error = "
                    + res.getStatus().getMessage());
        }
        // null tells the caller there is nothing to show today.
        return null;
    }

    /** 刷新推广信息，通知后台更新推广信息缓存 */
    public final void refreshDailyPrompt() {
        // 仅仅通知后台更新推广信息缓存
        GetDailyPromptsRequest req = GetDailyPromptsRequest.create();
        // Only asks for the cache to be refreshed; nothing is read back here.
        req.fromNetOrCache();
        NewApiManager.getInstance().request(req, apiListener);
    }

    /**
     * 构造内容显示的内容
     * @param jsonArray 内容列表
     * @return 拼接后的文本
     */
    private static SpannableStringBuilder buildContentText(final JSONArray jsonArray) {
        // Each string item is appended as is; for an object item only its "c" value is appended.
        // Example: ["Hi ", {"t":1,"v":"x","c":"there"}] gives "Hi there".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // An empty array yields an empty builder, never null.
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Object jsonObj = jsonArray.get(i);
                    if (jsonObj instanceof String) {
                        sb.append(jsonObj.toString());
                    } else {
                        JSONObject jsonObj2 = (JSONObject) jsonObj;
                        // getInt and getString throw when "t" or "v" is missing, so such an item
                        // is skipped by the catch below.
                        jsonObj2.getInt("t");
                        jsonObj2.getString("v");
                        String content = jsonObj2.getString("c");
                        sb.length();
                        sb.append(content);
                    }

                } catch (Exception e) {
                    // A failing item is skipped and the rest are still appended.
                    e.printStackTrace();
                }
            }
        }
        return sb;
    }

    /**
     * 是否为今天
     * @param targetDay 待比较的时间
     * @return 与当前日期相同时为true
     */
    public static boolean isSameDay(final long targetDay) {
        // Both times are formatted as yyyy-MM-dd in the device's default time zone, and the
        // strings are compared, so only the calendar date matters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strCurDate = sdf.format(new Date(System.currentTimeMillis()));
        String strPromptDate = sdf.format(new Date(targetDay));
        LogTool.logDebug(TAG, "strPromptDate: " + strPromptDate
                + "; strCurDate: " + strCurDate);

        return strCurDate.equals(strPromptDate);
    }

}
