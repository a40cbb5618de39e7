package com.baidu.android.dragonball.business.movement.indexlistview;

import com.baidu.android.sdk.tools.PinyinUtil;

/**
 * 汉字转拼音: each Chinese character becomes its (first) pinyin reading, other characters stay.
 */
public class CharacterParser {
    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /** "张三" gives "zhangsan", "Tom" stays "Tom". */
    public String toPinyin(String text) {
        return PinyinUtil.toPinyin(text);
    }
}
