/*
 * Holds shared SimpleDateFormat instances for parsing and displaying dates in the German locale.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the models and lists. The server sends dates as "yyyy-MM-dd HH:mm:ss",
 * some without seconds.
 */
public class DateFormats {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
    public static final SimpleDateFormat FALLBACK_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY);
    /**
     * primary and fallback are the same objects as DATE_FORMAT and FALLBACK_DATE_FORMAT, not
     * copies, so a setting changed through one name shows through the other.
     */
    public static final SimpleDateFormat primary = DATE_FORMAT;
    public static final SimpleDateFormat fallback = FALLBACK_DATE_FORMAT;
    /**
     * The quoted 'Heute' is printed literally, and MMMM gives the full month name in German.
     */
    public static final SimpleDateFormat TODAY_FORMAT = new SimpleDateFormat("'Heute', dd. MMMM", Locale.GERMANY);
}
