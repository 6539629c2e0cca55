/*
 * Reads the pool size once from the system property kotlinx.serialization.json.pool.size. A
 * missing or unparsable value, or an exception while reading it, leaves 2097152.
 */
package unnamed;

public abstract class JsonPoolConfig {
    public static final int poolSize;

    static {
        Object parsed;
        try {
            String propertyValue = System.getProperty("kotlinx.serialization.json.pool.size");
            if(propertyValue != null) {
                parsed = StringParsing.parseIntOrNull(propertyValue);
            }
            else {
                parsed = null;
            }
        }
        catch(Throwable e) {
            parsed = new ResultFailure(e);
        }

        // A ResultFailure from a thrown exception is treated like a missing value.
        Integer size = (Integer) (!(parsed instanceof ResultFailure) ? parsed : null);
        poolSize = size != null ? size.intValue() : 2097152;
    }
}
