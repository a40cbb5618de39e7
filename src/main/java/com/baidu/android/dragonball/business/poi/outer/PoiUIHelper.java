/*
 * Starts the create-POI and select-position screens and lets those screens find their caller's
 * callback later. Each start call stores the listener as a weak reference under the current
 * counter value, passes that value to the screen as its request code, and then increments the
 * counter. The screen later calls getCreateListener or getSelectPositionListener with the same
 * code. The two flows keep separate counters and maps inside the one shared instance. A listener
 * that has been garbage-collected is returned as null.
 */
package com.baidu.android.dragonball.business.poi.outer;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.android.dragonball.business.poi.CreatePoiActivtity;
import com.baidu.android.dragonball.business.poi.SelectMapPositionActivity;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

import java.lang.ref.WeakReference;

/**
 * POI模块对外界面入口助手类，使用该类提供的方法，
 * 调用方无需直接使用Activity来启动POI的界面
 * 
 */
public class PoiUIHelper {

    /**
     * 创建POI 结果回调接口
     */
    public interface OnCreatePoiResultListener {
        /**
         * 创建Poi结束后回调
         */
        void onCreateFinished();

        /**
         * POI创建后回调接口
         * 
         * @param poiInfo 新创建POI返回的实体
         */
        void onPoiCreated(PoiResponseBo poiInfo);

    }

    /**
     * 选择地址界面点完成后回调接口
     */
    public interface OnSelectPositionListener {
        /**
         * 选择地址完成后回调
         * 
         * @param name 选取点的名称
         * @param address 选取点的地址
         * @param position 选取点的经纬度
         */
        void onPositionSelected(String name, String address, Location position);
    }

    private PoiUIHelper() {

    }

    /*
     * 静态内部类实现单例模式
     */
    private static class InnerWrapper {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily, and JVM class initialization runs that creation once.
         */
        static PoiUIHelper instance = new PoiUIHelper();
    }

    public static PoiUIHelper getInstance() {
        return InnerWrapper.instance;
    }

    /*
     * 创建poi请求计数器
     */
    private int createRequestCode = 0;

    /*
     * 创建poi请求监听器列表
     */
    private SparseArray<WeakReference<OnCreatePoiResultListener>> createListeners = new SparseArray<WeakReference<OnCreatePoiResultListener>>();

    /**
     * 启动创建POI界面
     * 
     * @param context 调用方Context
     * @param listener POI请求结果回调
     * @param rName 地址名称
     */
    public final void startCreatePoi(Context context, OnCreatePoiResultListener listener, String rName) {
        // A null listener is rejected before any state changes, so no request code is used up and
        // no screen starts.
        if (listener == null) {
            throw new RuntimeException("listener should not be null!");
        } else {
            // 数据保存并启动创建poi新界面
            createListeners.append(createRequestCode, new WeakReference<OnCreatePoiResultListener>(listener));
            // The code is passed before the increment, so the screen gets the same key the
            // listener was stored under. For example, the first call stores at 0, launches with 0,
            // and leaves the counter at 1.
            CreatePoiActivtity.start(context, createRequestCode, rName);
            createRequestCode++;
        }
    }

    /*
     * 选择位置请求计数器
     */
    private int selectRequestCode = 0;

    /*
     * 选择位置监听器列表
     */
    private SparseArray<WeakReference<OnSelectPositionListener>> selectListeners = new SparseArray<WeakReference<OnSelectPositionListener>>();

    /**
     * 启动选择位置界面
     * 
     * @param context 调用方Context
     * @param listener 选择地址完成后回调接口
     */
    public final void startSelectPosition(Context context, OnSelectPositionListener listener) {
        if (listener == null) {
            throw new RuntimeException("listener should not be null!");
        } else {
            // Keys only grow, so SparseArray.append can add at the end; if the counter ever
            // wrapped to a smaller key, append would fall back to a sorted insert.
            selectListeners.append(selectRequestCode, new WeakReference<OnSelectPositionListener>(listener));
            SelectMapPositionActivity.launch(context, selectRequestCode);
            selectRequestCode++;
        }
    }

    /*
     * 根据请求code获得创建POI监听器
     */
    public final OnCreatePoiResultListener getCreateListener(int requestCode) {
        WeakReference<OnCreatePoiResultListener> weakListener = createListeners.get(requestCode);
        // Returns null both when nothing was stored under the code and when the weakly held
        // listener has been collected, so callers must check for null.
        return weakListener != null ? weakListener.get() : null;
    }

    /*
     * 根据请求code获得选择位置监听器
     */
    public final OnSelectPositionListener getSelectPositionListener(int requestCode) {
        WeakReference<OnSelectPositionListener> weakListener = selectListeners.get(requestCode);
        // Same null rule as getCreateListener: an unknown code or a collected listener both give
        // null.
        return weakListener != null ? weakListener.get() : null;
    }

}
