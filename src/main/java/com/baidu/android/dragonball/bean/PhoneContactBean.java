/*
 * Holds one phone-book entry for the alphabetically sectioned list, which files it by name and
 * identifies it by phone number.
 */
package com.baidu.android.dragonball.bean;

import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;

/**
 * 代表手机上的一个联系人.
 */
public class PhoneContactBean implements BaseAlphaSectionedAdapter.BaseAlphaIndexBean {
    public String name;
    public String phone;
    public long contactId;
    //记录联系人更新的时间戳
    public long updateTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneContactBean that = (PhoneContactBean) o;

        // Equality and hashCode both use all four fields, so the same contact with a newer
        // updateTime is a different bean.
        if (updateTime != that.updateTime) return false;
        if (contactId != that.contactId) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (int) (contactId ^ (contactId >>> 32));
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        return result;
    }

    @Override
    public String getIndexName() {
        return name;
    }

    @Override
    public Object getUniqueId() {
        // The unique id is the phone number rather than contactId, so two entries that share a
        // number also share an id.
        return phone;
    }
}
