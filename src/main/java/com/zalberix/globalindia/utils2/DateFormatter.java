package com.zalberix.globalindia.utils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

    /**
     * Turns the feed's ISO-8601 time, such as 2026-12-01T09:30:00.000+05:30, into a short date
     * such as 01 Dec 2026, read as written; text that does not parse comes back unchanged.
     */
    public static String formatDate(String date) {
        try {
            // The parse pattern stops at the seconds. parse(String) ignores the trailing millis
            // and offset, so the day stays as written.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
