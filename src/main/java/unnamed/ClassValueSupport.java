/*
 * Records once, when the class loads, whether the runtime has java.lang.ClassValue, so callers can
 * branch on the flag.
 */
package unnamed;

public abstract class ClassValueSupport {
    public static final boolean classValueAvailable;

    static {
        boolean available;
        // Any Throwable, not only ClassNotFoundException, marks the class as unavailable.
        try {
            Class.forName("java.lang.ClassValue");
            available = true;
        } catch (Throwable unused) {
            available = false;
        }
        classValueAvailable = available;
    }
}
