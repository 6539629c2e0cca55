/*
 * Turns epoch milliseconds, or the current time when the argument is null, into a GmtDate whose
 * fields are read from a GMT calendar.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public abstract class TimeUtils {
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    public static final GmtDate toGmtDate(Long l) {
        Calendar calendar = Calendar.getInstance(GMT_ZONE, Locale.ROOT);
        Objects.requireNonNull(calendar);
        if (l != null) {
            calendar.setTimeInMillis(l.longValue());
        }
        // zone offset plus daylight saving offset
        int i = calendar.get(15);
        // Adds the zone and daylight-saving offsets to the raw milliseconds. In GMT both are 0, so
        // the stored timestamp equals the input.
        long timeInMillis = (i + calendar.get(16)) + calendar.getTimeInMillis();
        int i2 = calendar.get(13);
        int i3 = calendar.get(12);
        int i4 = calendar.get(11);
        // Calendar numbers Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday 2 to index 0 and
        // Sunday 1 to index 6.
        int i5 = (calendar.get(7) + 5) % 7;
        WeekDay.Companion.getClass();
        return new GmtDate(i2, i3, i4, (WeekDay) WeekDay.entries.get(i5), calendar.get(5), calendar.get(6), (Month) Month.entries.get(calendar.get(2)), calendar.get(1), timeInMillis);
    }
}
