/*
 * Groups beans into alphabetical sections keyed by the first letter of the pinyin of their index
 * name, and serves them to SectionedBaseAdapter as (section, item) pairs. setData rebuilds both
 * sectionMap, which maps a letter to its wrappers, and the sorted sections array, which fixes
 * section order; every lookup indexes sections and then reads the map. Subclasses choose selection
 * through isSelected, asked once per bean during setData, and onWrapperPrepared, called for each
 * bean that isSelected accepts.
 */
package com.baidu.android.dragonball.business.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.baidu.agile.framework.view.widgets.pinnedlist.SectionedBaseAdapter;
import com.baidu.android.sdk.tools.PinyinUtil;
import com.baidu.android.sdk.tools.TextTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAlphaSectionedAdapter<T extends BaseAlphaSectionedAdapter.BaseAlphaIndexBean> extends SectionedBaseAdapter
{
    protected Context context;
    /**
     * After setData, every key here also appears in sections, and every list is sorted by pinyin.
     */
    protected HashMap<Character, List<ViewBeanWrapper>> sectionMap;
    protected LayoutInflater inflater;
    /**
     * Null until the first setData; getSectionCount then reports 0.
     */
    protected Character[] sections;
    
    public BaseAlphaSectionedAdapter(final Context context) {
        this.sectionMap = new HashMap<Character, List<ViewBeanWrapper>>();
        this.sections = null;
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public Object getItemAt(final int n, final int n2) {
        return this.getItemWrapper(n, n2);
    }
    
    /**
     * n is the section index and n2 the index within that section; an out-of-range value of either
     * gives null.
     */
    public ViewBeanWrapper getItemWrapper(final int n, final int n2) {
        final List<ViewBeanWrapper> itemCountInSection = this.getItemCountInSection(n);
        // With 3 items in a section, n2 = 3 exceeds size − 1 = 2 and returns null.
        if (itemCountInSection == null || n2 < 0 || n2 > itemCountInSection.size() - 1) {
            return null;
        }
        return itemCountInSection.get(n2);
    }
    
    @Override
    public final int getSectionCount() {
        int length;
        if (this.sections == null) {
            length = 0;
        }
        else {
            length = this.sections.length;
        }
        return length;
    }
    
    @Override
    public final int countItemsInSection(int length) {
        final List<ViewBeanWrapper> list = getItemCountInSection(length);
        return list == null ? 0 : list.size();
    }
    
    /**
     * Returns the live sections array, not a copy, or a new empty array before data is set.
     */
    public final Character[] getCachedSectionCount() {
        if (this.sections != null) {
            return this.sections;
        }
        return new Character[0];
    }
    
    /**
     * Returns the wrapper list for a section index, or null when the index is outside the sections
     * array.
     */
    private List<ViewBeanWrapper> getItemCountInSection(int length) {
        List<ViewBeanWrapper> value = null;
        if (length >= 0 && length <= this.sections.length - 1) {
            value = this.sectionMap.get(this.sections[length]);
        }
        return value;
    }
    
    public final Character[] getSectionLetters() {
        if (this.sections != null) {
            return this.sections;
        }
        return new Character[0];
    }
    
    protected final void setData(final List<T> list) {
        // Both structures are reset first, so each call replaces the data instead of adding to it.
        this.sectionMap.clear();
        this.sections = null;
        for (final T element : list) {
            final ViewBeanWrapper viewBeanWrapper = new ViewBeanWrapper();
            viewBeanWrapper.bean = element;
            // The pinyin also serves as the sort key inside each section.
            viewBeanWrapper.pinyin = PinyinUtil.toPinyin(element.getIndexName());
            char sectionLetter;
            if (TextTool.isNotEmpty(viewBeanWrapper.pinyin)) {
                sectionLetter = viewBeanWrapper.pinyin.charAt(0);
                // Subtracting ' ' (32) maps ASCII lower case to upper case, so 'b' (98) becomes
                // 'B' (66).
                if (!TextTool.isUpperCase(sectionLetter)) {
                    // lower case to upper case
                    sectionLetter = (char)(sectionLetter - ' ');
                }
            }
            else {
                // Beans whose pinyin is empty go into the '#' section.
                sectionLetter = '#';
            }
            viewBeanWrapper.sectionLetter = sectionLetter;
            List<ViewBeanWrapper> list2 = this.sectionMap.get(sectionLetter);
            if (list2 == null) {
                list2 = new ArrayList<ViewBeanWrapper>();
                this.sectionMap.put(sectionLetter, list2);
            }
            // onWrapperPrepared runs for each accepted bean in input order, before any sorting.
            if (this.isSelected(element)) {
                viewBeanWrapper.selected = true;
                this.onWrapperPrepared(viewBeanWrapper);
            }
            list2.add(viewBeanWrapper);
        }
        // keySet().toArray gives Object[], so the keys are copied into a Character[] for sections.
        final Object[] array = this.sectionMap.keySet().toArray();
        final Character[] sections = new Character[array.length];
        System.arraycopy(array, 0, sections, 0, array.length);
        // '#' is compared as '{' so that it sorts after the letters
        Arrays.sort(sections, new Comparator() {
            // For example, keys {'#', 'B', 'A'} sort to A, B, #, because '{' (123) is above 'Z'
            // (90).
            public int compare(final Object o, final Object o2) {
                Character s = (Character)o;
                Character c = (Character)o2;
                if (s.equals('#')) {
                    s = '{';
                }
                if (c.equals('#')) {
                    c = '{';
                }
                return s.compareTo(c);
            }
        });
        this.sections = sections;
        for (final Character c2 : this.sections) {
            // Within a section wrappers sort by their whole pinyin string, so "li" comes before
            // "liu"; Collections.sort is stable, so equal pinyin keeps input order.
            Collections.sort(this.sectionMap.get(c2), new Comparator() {
                public int compare(final Object o, final Object o2) {
                    return ((ViewBeanWrapper)o).pinyin.compareTo(((ViewBeanWrapper)o2).pinyin);
                }
            });
        }
    }
    
    /**
     * Walks sections in order, so the result follows display order; the list is presized with the
     * total item count.
     */
    public final Collection<ViewBeanWrapper> getAllWrappers() {
        final ArrayList<ViewBeanWrapper> list = new ArrayList<ViewBeanWrapper>(this.countItems());
        for (final Character key : this.sections) {
            list.addAll(this.sectionMap.get(key));
        }
        return list;
    }
    
    private int countItems() {
        int n = 0;
        for (final Map.Entry<Character, List<ViewBeanWrapper>> entry : this.sectionMap.entrySet()) {
            n += entry.getValue().size();
        }
        return n;
    }
    
    /**
     * Called during setData for each wrapper whose bean isSelected accepted, after its selected
     * flag is set.
     */
    protected abstract void onWrapperPrepared(final ViewBeanWrapper p0);
    
    /**
     * Decides the initial selected flag of each wrapper in setData.
     */
    protected abstract boolean isSelected(final T p0);
    
    /**
     * bean is the source object, pinyin its sort key, sectionLetter its section, and selected the
     * flag the views show as a checkbox.
     */
    public static class ViewBeanWrapper<T>
    {
        public T bean;
        public String pinyin;
        public char sectionLetter;
        public boolean selected;
    }
    
    /**
     * getIndexName supplies the text converted to pinyin; getUniqueId is the key the multi-select
     * adapter uses to track selection.
     */
    public interface BaseAlphaIndexBean
    {
        String getIndexName();
        
        Object getUniqueId();
    }
}
