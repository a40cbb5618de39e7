package com.baidu.android.sdk.appupdate.manager;

/**
 * 检查更新。获取升级APK
 */
public interface IUpdateStrategy {

    /**
     * 开始更新检测
     * 
     * @param silent 是否静默
     */
    void startCheck(boolean silent);
}
