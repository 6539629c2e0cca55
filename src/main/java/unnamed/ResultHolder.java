/*
 * Holds either a value with its record or an error, depending on which constructor ran. consumed
 * starts false and is the only mutable field.
 */
package unnamed;

public final class ResultHolder {

    public final Object value;
    public final ParsedRecord sink;
    public final ErrorInfo error;

    public boolean consumed = false;

    public ResultHolder(Object value, ParsedRecord record) {
        this.value = value;
        this.sink = record;
        error = null;
    }

    public ResultHolder(ErrorInfo errorInfo) {
        value = null;
        sink = null;
        error = errorInfo;
    }
}
