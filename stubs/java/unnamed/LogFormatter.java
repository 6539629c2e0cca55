package unnamed;

import com.ironsource.mediationsdk.logger.IronLog;

import java.util.Arrays;

/**
 * Stand-in for the ironSource SDK's outlined log helper (not in this build) that its network
 * adapters call: the first count arguments go into the format, and the line goes to the logger.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static void logFormatted(Object[] args, int count, String format, IronLog log) {
        log.verbose(String.format(format, Arrays.copyOf(args, count)));
    }

    public static void logFormattedValue(Object[] args, int count, String format, IronLog log) {
        logFormatted(args, count, format, log);
    }
}
