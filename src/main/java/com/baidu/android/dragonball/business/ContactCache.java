/*
 * Builds an in-memory map from normalized phone number to display name by reading the system
 * phone-number table on the app's thread pool. Callers get the single instance, call load to start
 * the scan, then look names up with getNameByPhone. A lookup made before the scan reaches that
 * number returns null. The scanning thread and readers both synchronize on the map itself.
 */
package com.baidu.android.dragonball.business;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.sdk.tools.TextTool;

import java.util.HashMap;

/**
 * 缓存通讯录中号码到联系人姓名的映射.
 */
public class ContactCache implements Runnable {

    private static ContactCache instance;

    private HashMap<String, String> phoneNameMap;

    private ContactCache() {
        phoneNameMap = new HashMap<String, String>();
    }

    public static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    public final void load() {
        DragonBallApplication.getInstance().getThreadPool().execute(this);
    }

    @Override
    public void run() {
        ContentResolver resolver = DragonBallApplication.getAppContext().getContentResolver();
        Cursor phoneCursor = null;
        try {
            phoneCursor = resolver.query(Phone.CONTENT_URI, new String[] {
                Phone.DISPLAY_NAME, Phone.NUMBER
            }, null, null, null);
            while (phoneCursor.moveToNext()) {
                String name = phoneCursor.getString(0);
                String num = phoneCursor.getString(1);
                // Numbers are stored normalized through TextTool.normalizePhone. getNameByPhone only matches a
                // number normalized the same way.
                num = TextTool.normalizePhone(num);
                synchronized (phoneNameMap) {
                    // When one number appears under several names, the row read last wins.
                    phoneNameMap.put(num, name);
                }
            }
        } catch (Exception e) {
            // Any failure during the query or iteration is only printed; entries added before it
            // stay in the map.
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    public final String getNameByPhone(final String num) {
        synchronized (phoneNameMap) {
            return phoneNameMap.get(num);
        }
    }

}
