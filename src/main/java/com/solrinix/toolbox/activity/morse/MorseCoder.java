/*
 * Two-way Morse converter built from one table. The constructor fills an encode map keyed by
 * character and a decode map keyed by code. encode and decode walk whitespace-separated tokens
 * through these maps.
 */
package com.solrinix.toolbox.activity.morse;

import java.util.HashMap;
import java.util.Map;

/**
 * 摩斯电码编解码：字母、数字和常用标点。编码时字符之间用空格分开，单词之间用“/”；
 * 表里没有的字符原样保留，解码时不认识的码也原样保留。字母解码为大写。
 */
public class MorseCoder {
    private static final String[][] TABLE = {
            {"A", ".-"}, {"B", "-..."}, {"C", "-.-."}, {"D", "-.."}, {"E", "."}, {"F", "..-."},
            {"G", "--."}, {"H", "...."}, {"I", ".."}, {"J", ".---"}, {"K", "-.-"}, {"L", ".-.."},
            {"M", "--"}, {"N", "-."}, {"O", "---"}, {"P", ".--."}, {"Q", "--.-"}, {"R", ".-."},
            {"S", "..."}, {"T", "-"}, {"U", "..-"}, {"V", "...-"}, {"W", ".--"}, {"X", "-..-"},
            {"Y", "-.--"}, {"Z", "--.."},
            {"0", "-----"}, {"1", ".----"}, {"2", "..---"}, {"3", "...--"}, {"4", "....-"},
            {"5", "....."}, {"6", "-...."}, {"7", "--..."}, {"8", "---.."}, {"9", "----."},
            {".", ".-.-.-"}, {",", "--..--"}, {"?", "..--.."}, {"'", ".----."}, {"!", "-.-.--"},
            {"/", "-..-."}, {"(", "-.--."}, {")", "-.--.-"}, {"&", ".-..."}, {":", "---..."},
            {";", "-.-.-."}, {"=", "-...-"}, {"+", ".-.-."}, {"-", "-....-"}, {"_", "..--.-"},
            {"\"", ".-..-."}, {"$", "...-..-"}, {"@", ".--.-."}
    };
    private final Map<String, String> encodeMap = new HashMap<>();
    private final Map<String, String> decodeMap = new HashMap<>();

    public MorseCoder() {
        for (String[] pair : TABLE) {
            encodeMap.put(pair[0], pair[1]);
            decodeMap.put(pair[1], pair[0]);
        }
    }

    public String encode(String text) {
        StringBuilder sb = new StringBuilder();
        // Trimming and splitting on runs of whitespace turns repeated spaces into a single " / ".
        // Empty input yields one empty word and returns an empty string.
        for (String word : text.trim().split("\\s+")) {
            if (sb.length() > 0) {
                sb.append(" / ");
            }
            for (int i = 0; i < word.length(); ) {
                // Stepping by code point keeps a surrogate pair, such as an emoji, together as one
                // unencoded token.
                int cp = word.codePointAt(i);
                String c = new String(Character.toChars(cp));
                // Upper-casing the lookup encodes "a" like "A", so "Hi there" becomes ".... .. / -
                // .... . .-. .".
                String code = encodeMap.get(c.toUpperCase());
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(code != null ? code : c);
                i += Character.charCount(cp);
            }
        }
        return sb.toString();
    }

    public String decode(String morse) {
        StringBuilder sb = new StringBuilder();
        for (String token : morse.trim().split("\\s+")) {
            // A slash token restores a word gap, and letters are appended with no separator, so
            // ".... .. / -" decodes to "HI T".
            if ("/".equals(token)) {
                sb.append(' ');
                continue;
            }
            String c = decodeMap.get(token);
            sb.append(c != null ? c : token);
        }
        return sb.toString();
    }
}
