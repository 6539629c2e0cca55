/*
 * SenseException subtype adding no state, passing source and message straight up.
 */
package unnamed;

public final class AnalyticsSessionEvent extends SenseException {
    public AnalyticsSessionEvent(SenseData source, String message) {
        super(source, message);
    }
}
