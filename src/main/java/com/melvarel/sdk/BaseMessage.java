package com.melvarel.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fields shared by pushes, in-app messages and in-app contents.
 */
public class BaseMessage {
    /**
     * Technical id of the message, given by the push web service
     */
    String id = "";
    String title = "";
    String body = "";
    /**
     * Key-value data of the message, sent back with each event about it
     */
    Hashtable<String, String> data;
    LogicalType logicalType;

    /**
     * Dates given as text by the web service, in ISO 8601 with or without zone. An unreadable
     * date gives 0.
     */
    long parseDate(String date) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(date).getTime();
            } catch (ParseException | RuntimeException e) {
                // next pattern
            }
        }
        SMLog.d("SM_SDK", "Could not read the date " + date);
        return 0;
    }

    /**
     * What kind of message an event is about.
     */
    public enum LogicalType {
        push,
        inAppMessage,
        inAppContent
    }
}
