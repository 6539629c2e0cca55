package unnamed;

/**
 * How a job or file operation ended; Outcome carries it with its payload and message.
 */
public enum ResultStatus {
    SUCCESS, FAILED, CANCELED, ERROR_EXIST;
}
