package com.talmero.CommunityConnectForJJSConnect.util;

/**
 * Name text in title case: each word starts upper case, the rest is lower case. Null (a row with
 * a NULL name part) gives "".
 */
public final class TextFormatter {

    public static String format(String text) {
        if (text == null)
            return "";
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }
}
