package com.zallanor.android.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the server's ISO-8601 timestamps into display text and makes the UTC timestamp sent back
 * as a sync point.
 */
public class DateHelper {

    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Current time in UTC, e.g. "2024-05-01T17:04:09Z".
     */
    public static String getCurrentDateInTzUTCFormat() {
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Local date of an award, e.g. "May 1, 2024". Text that is not a timestamp is returned as is.
     */
    public static String getAwardedTime(String createdAt) {
        return format(createdAt, "MMM d, yyyy");
    }

    /**
     * Local date and time of a challenge's last change, e.g. "May 1, 2024 5:04 PM".
     */
    public static String getChallengeUpdatedTime(String updatedAt) {
        return format(updatedAt, "MMM d, yyyy h:mm a");
    }

    private static String format(String timestamp, String pattern) {
        Date date = parse(timestamp);
        if (date == null) {
            return timestamp;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Reads "2024-05-01T17:04:09Z", with or without milliseconds and with "Z" or an offset such
     * as "+05:30". Returns null when the text does not fit.
     */
    private static Date parse(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        String text = timestamp.trim().replaceFirst("\\.\\d+", "");
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1) + "+0000";
        } else {
            text = text.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
