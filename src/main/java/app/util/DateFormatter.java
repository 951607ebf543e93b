/*
 * Formats a Date as yyyy-MM-dd'T'HH:mm:ss followed by a numeric offset such as +0100.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatTimestamp(Date ts) {
        DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.GERMANY);
        return dfm.format(ts);
    }

}
