/*
 * Keeps a list of the device's phone-book numbers for display, held behind a SoftReference so
 * memory pressure can discard it. The private constructor starts a background HandlerThread and
 * registers a content observer on the phone-number table. Each change schedules a re-query on that
 * thread, which swaps in a new list. getContacts serves the cached list, or queries synchronously
 * on the caller's thread when the list is missing or empty. queryContacts turns each cursor row
 * into a bean through toContactBean.
 */
package com.baidu.android.dragonball.business;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.bean.PhoneContactBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地系统通讯录工具类.
 */
public final class PhoneContactUtil {

    private static final String TAG = PhoneContactUtil.class.getSimpleName();

    private static PhoneContactUtil instance;

    /**
     * Guards every read and replacement of cachedContacts, both by getContacts callers and by the
     * refresh task.
     */
    private Object lock = new Object();

    /**
     * Starts as an empty list, so the first getContacts call always queries.
     */
    private SoftReference<List<PhoneContactBean>> cachedContacts = new SoftReference<List<PhoneContactBean>>(
            new ArrayList<PhoneContactBean>());

    private ContentObserver contactObserver;

    private PhoneContactUtil() {
        // 在非UI线程获取联系人
        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());

        // 联系人变化时重新查询并刷新缓存
        final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                List<PhoneContactBean> contacts = queryContacts(DragonBallApplication.getAppContext());
                // The query runs outside the lock, so readers wait only for the reference swap.
                synchronized (lock) {
                    cachedContacts = new SoftReference<List<PhoneContactBean>>(contacts);
                }
            }
        };

        contactObserver = new ContentObserver(handler) {
            @Override
            @SuppressLint("NewApi")
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // Forwards the URI variant to the single-argument one, so both callback styles go
                // through the same delayed, merged refresh.
                onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                // 上一次尚未执行的refreshTask移除掉
                handler.removeCallbacks(refreshTask);

                // 延时100毫秒执行，合并连续的多个变化事件
                handler.postDelayed(refreshTask, 100L);
            }
        };

        // The false flag means changes reported only on descendant URIs of Phone.CONTENT_URI do
        // not reach the observer.
        DragonBallApplication.getAppContext().getContentResolver()
                .registerContentObserver(Phone.CONTENT_URI, false, contactObserver);
    }

    public static synchronized PhoneContactUtil getInstance() {
        if (instance == null) {
            instance = new PhoneContactUtil();
        }
        return instance;
    }

    /**
     * 把SoftReference中的联系人缓存拿出来供UI显示使用，如果SoftReference中的内容为空，就查询系统数据库
     *
     * @return 联系人列表
     */
    public final List<PhoneContactBean> getContacts() {
        List<PhoneContactBean> result;
        synchronized (lock) {
            result = cachedContacts.get();
            // An empty list is treated like a cleared reference, so a phone book with no usable
            // numbers is re-queried on every call. The query runs while lock is held, so a
            // concurrent refresh swap waits for it to finish.
            if (result == null || result.size() <= 0) {
                result = queryContacts(DragonBallApplication.getAppContext());
                cachedContacts = new SoftReference<List<PhoneContactBean>>(result);
            }
        }
        return result;
    }

    /**
     * 查询系统通讯录中的所有电话号码.
     */
    private static List<PhoneContactBean> queryContacts(Context context) {
        Cursor phoneCursor = null;
        List<PhoneContactBean> result = new ArrayList<PhoneContactBean>();
        try {
            ContentResolver resolver = context.getContentResolver();
            phoneCursor = resolver.query(Phone.CONTENT_URI, new String[] {
                Phone.DISPLAY_NAME, Phone.NUMBER
            }, null, null, null);
            while (phoneCursor.moveToNext()) {
                String number = phoneCursor.getString(1);
                // Rows without a number are skipped here, because toContactBean calls replaceAll
                // on the number and would throw on null.
                if (number == null) {
                    continue;
                }
                PhoneContactBean ci = toContactBean(phoneCursor.getString(0),
                        number);
                // A null bean means the row's name was missing or blank, so that row is dropped.
                if (ci != null) {
                    result.add(ci);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phoneCursor != null && !phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }
        return result;
    }

    /**
     * The phone argument must be non-null; the name decides whether a bean is produced at all.
     */
    public static PhoneContactBean toContactBean(String name, String phone) {
        PhoneContactBean result = new PhoneContactBean();
        // 中间是 - 或者 空格的去掉
        phone = phone.replaceAll("\\-|\\s", "");
        result.phone = phone;
        // A missing or whitespace-only name rejects the whole entry by returning null; otherwise
        // the name is stored trimmed.
        if (name != null) {
            name = name.trim();
            if (!TextUtils.isEmpty(name)) {
                result.name = name;
            } else {
                return null;
            }
        } else {
            return null;
        }
        return result;
    }

}
