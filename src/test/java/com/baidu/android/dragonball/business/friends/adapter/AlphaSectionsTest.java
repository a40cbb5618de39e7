package com.baidu.android.dragonball.business.friends.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The A-Z sections that the friends lists and their letter index rest on. */
@RunWith(RobolectricTestRunner.class)
public class AlphaSectionsTest {

    private static Contact contact(String nickname) {
        Contact c = new Contact();
        c.nickname = nickname;
        c.userid = nickname.hashCode();
        return c;
    }

    @Test
    public void namesGoUnderTheFirstPinyinLetterInOrder() {
        BaseNoSelectAlphaSectionedAdapter<Contact> adapter =
                new BaseNoSelectAlphaSectionedAdapter<Contact>(RuntimeEnvironment.getApplication(),
                        R.layout.cell_friendslist_item) {
                    @Override
                    public void bindItemView(View view, BaseAlphaSectionedAdapter.ViewBeanWrapper bean) {
                    }
                };
        // "张三" -> zhangsan, "周杰" -> zhoujie, "李四" -> lisi, "bob" -> B
        adapter.setItems(Arrays.asList(contact("周杰"), contact("bob"), contact("张三"), contact("李四"), contact("Alice")));
        assertArrayEquals(new Character[] {'A', 'B', 'L', 'Z'}, adapter.getSectionLetters());
        assertEquals("张三", ((Contact) adapter.getItemWrapper(3, 0).bean).nickname);
        assertEquals("周杰", ((Contact) adapter.getItemWrapper(3, 1).bean).nickname);
        // each section is a header row followed by its rows: A(1) B(1) L(1) Z(2)
        assertEquals(6, adapter.getPositionForSection(3));
        assertEquals(9, adapter.getCount());
    }
}
