/*
 * Exercises DadaMagician's search and highlight over a small list of people, using each person's
 * name as the query text and their phone number as the number text. Each search call gets the list
 * returned by the previous one. The test expects the new search to leave no highlight on people
 * that the earlier search marked. Highlighting returns a SpannableStringBuilder, and the tests
 * read back which characters carry colour spans.
 */
package com.baidu.agile.framework.dataplant;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.baidu.agile.framework.dataplant.search.TextSearcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The local search over friends and contacts: a name by its characters or its pinyin (whole
 * syllables or initials), a number by its digits, with the hits highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class DadaMagicianTest {

    /**
     * Builds a SearchModel whose hit arrays match the lengths of the name and the phone before
     * TextSearcher.initMatchState prepares its state.
     */
    static class Person extends SearchModel {
        Person(String name, String phone) {
            setQuery(name);
            setText(phone);
            onHit(name.length());
            numberHits = new boolean[phone.length()];
            TextSearcher.initMatchState(this, name.length());
        }

        @Override
        public void onHit(int length) {
            // One flag per name character, newly allocated on each call.
            hitFlags = new boolean[length];
        }
    }

    private static ArrayList<Person> people() {
        ArrayList<Person> people = new ArrayList<Person>();
        people.add(new Person("张三丰", "13800001111"));
        people.add(new Person("李四", "13912345678"));
        people.add(new Person("Tom", "13700005555"));
        return people;
    }

    /**
     * JUnit makes a new instance per test, so each test starts with unmarked people.
     */
    private final ArrayList<Person> people = people();

    private String names(ArrayList<Person> found) {
        StringBuilder sb = new StringBuilder();
        for (Person p : found) {
            sb.append(p.getQuery()).append(' ');
        }
        return sb.toString().trim();
    }

    /** The characters of a highlighted text that carry a colour span. */
    private static String marked(SpannableStringBuilder ssb) {
        StringBuilder sb = new StringBuilder();
        // Spans are joined in the order getSpans returns them; for "zsf" all three characters are
        // marked, giving "张三丰".
        for (ForegroundColorSpan span : ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class)) {
            sb.append(ssb.subSequence(ssb.getSpanStart(span), ssb.getSpanEnd(span)));
        }
        return sb.toString();
    }

    @Test
    public void findsNamesByPinyinAndCharactersWithHighlight() {
        ArrayList<Person> marked = new ArrayList<Person>();

        // "sanf" is the whole syllable of 三 plus the initial of 丰, so only those two characters
        // are highlighted.
        ArrayList<Person> found = DadaMagician.search(DadaMagician.SearchType.TEXT, "sanf", people, marked);
        assertEquals("张三丰", names(found));
        assertEquals("三丰", marked(DadaMagician.highlight(DadaMagician.SearchType.TEXT, found.get(0), 0xFF3399FF)));

        found = DadaMagician.search(DadaMagician.SearchType.TEXT, "zsf", people, found);
        assertEquals("张三丰", marked(DadaMagician.highlight(DadaMagician.SearchType.TEXT, found.get(0), 0xFF3399FF)));

        found = DadaMagician.search(DadaMagician.SearchType.TEXT, "四", people, found);
        assertEquals("李四", names(found));
        assertEquals("四", marked(DadaMagician.highlight(DadaMagician.SearchType.TEXT, found.get(0), 0xFF3399FF)));

        found = DadaMagician.search(DadaMagician.SearchType.TEXT, "to", people, found);
        // "to" is a prefix of the Latin name Tom; the Chinese names do not match.
        assertEquals("Tom", names(found));

        // a new search clears the marks of the last one
        assertEquals("", marked(TextSearcher.highlight(people.get(1), 0xFF3399FF)));
        assertEquals(0, DadaMagician.search(DadaMagician.SearchType.TEXT, "wang", people, found).size());
    }

    @Test
    public void findsNumbersByDigitsAndMixesBothSearches() {
        // Only 13912345678 contains "1234".
        ArrayList<Person> found = DadaMagician.search(DadaMagician.SearchType.NUMBER, "1234", people, new ArrayList<Person>());
        assertEquals("李四", names(found));
        assertEquals("1234", marked(DadaMagician.highlight(DadaMagician.SearchType.NUMBER, found.get(0), 0xFF3399FF)));

        // a contacts screen searches one list in mixed mode only: names and numbers at once
        ArrayList<Person> contacts = people();
        // In mixed mode, "55" matches only Tom's number 13700005555. Then "ls" matches the
        // initials of 李四.
        found = DadaMagician.search(DadaMagician.SearchType.TEXT_NUMBER, "55", contacts, new ArrayList<Person>());
        assertEquals("Tom", names(found));
        found = DadaMagician.search(DadaMagician.SearchType.TEXT_NUMBER, "ls", contacts, found);
        assertEquals("李四", names(found));
    }
}
