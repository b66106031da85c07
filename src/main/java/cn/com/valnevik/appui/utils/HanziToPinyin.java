/*
 * Maps each character of a string to its index letter for grouping contacts. It uses one lazily
 * created shared instance with an immutable ICU index built for simplified Chinese. get() walks
 * the string by code point, finds each character's bucket and keeps the bucket label only when it
 * is a single letter A–Z.
 */
package cn.com.valnevik.appui.utils;

import android.icu.text.AlphabeticIndex;
import android.icu.util.ULocale;

import java.util.ArrayList;

/**
 * 通讯录分组用的拼音首字母：只给出首字母，不是完整拼音。
 * 汉字按系统中文（拼音）排序的索引分桶（ICU AlphabeticIndex，"张"→"Z"、"曾"→"C"），
 * 拉丁字母给出对应大写字母，其余字符（数字、符号）原样返回。需要 Android 7.0（API 24）以上。
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;
    /**
     * The immutable index is built once per instance and is only read by get().
     */
    private final AlphabeticIndex.ImmutableIndex<String> index =
            new AlphabeticIndex<String>(ULocale.SIMPLIFIED_CHINESE).buildImmutableIndex();

    public static HanziToPinyin getInstance() {
        if (instance == null) {
            synchronized (HanziToPinyin.class) {
                if (instance == null) {
                    instance = new HanziToPinyin();
                }
            }
        }
        return instance;
    }

    public static class Token {
        /** 首字母（A-Z），没有时为原字符 */
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    /**
     * @return 每个字符一个 Token
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Steps by code point, so a character outside the BMP (a surrogate pair) gives one token,
        // not two. An empty string gives an empty list.
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            String label = index.getBucket(index.getBucketIndex(ch)).getLabel();
            // Buckets whose label is not exactly one letter A–Z keep the original character
            // instead of the label.
            boolean letter = label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z';
            tokens.add(new Token(letter ? label : ch));
            i += Character.charCount(cp);
        }
        return tokens;
    }
}
