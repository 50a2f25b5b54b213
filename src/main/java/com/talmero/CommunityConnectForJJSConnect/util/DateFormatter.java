package com.talmero.CommunityConnectForJJSConnect.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's dates ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss") and the expiry picker's text
 * ("dd MMM,yy") into one another. A text that matches no known form comes back unchanged, and
 * null comes back as "".
 */
public final class DateFormatter {

    private static final String[] INPUT_FORMS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "dd MMM,yy", "dd-MM-yyyy", "dd/MM/yyyy"};

    // The first form that reads the whole text.
    private static Date parse(String text) {
        String trimmed = text.trim();
        for (String form : INPUT_FORMS) {
            SimpleDateFormat in = new SimpleDateFormat(form, Locale.US);
            in.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = in.parse(trimmed, position);
            if (date != null && position.getIndex() == trimmed.length())
                return date;
        }
        return null;
    }

    private static String convert(String text, String outForm) {
        if (text == null)
            return "";
        Date date = parse(text);
        return date == null ? text : new SimpleDateFormat(outForm, Locale.US).format(date);
    }

    /** A server date or timestamp as shown in lists, e.g. "05 Mar 2024". */
    public static String formatDate(String text) {
        return convert(text, "dd MMM yyyy");
    }

    /** Any known date form as the expiry field's text, e.g. "05 Mar,24". */
    public static String formatDisplayDate(String text) {
        return convert(text, "dd MMM,yy");
    }

    /** The expiry field's text as the server's date, e.g. "2024-03-05". */
    public static String toServerDate(String text) {
        return convert(text, "yyyy-MM-dd");
    }
}
