/*
 * Holds a status number in a short, with shared constants created once in the static initialiser.
 */
package unnamed;

/**
 * A numeric status code with predefined constants.
 */
public final class HttpStatusCode {

    public static final HttpStatusCode CONTINUE;

    public static final HttpStatusCode SWITCHING_PROTOCOLS;

    public static final HttpStatusCode ACCEPTED;

    public static final HttpStatusCode MULTIPLE_CHOICES;

    public static final HttpStatusCode MOVED_PERMANENTLY;

    public static final HttpStatusCode FOUND;

    public static final HttpStatusCode SEE_OTHER;

    public static final HttpStatusCode FORBIDDEN;

    public static final HttpStatusCode METHOD_NOT_ALLOWED;

    public static final HttpStatusCode SERVER_ERROR_600;

    public static final HttpStatusCode SERVER_ERROR_900;
    /**
     * Narrowing to short keeps -32768 to 32767 exactly; larger ints wrap, so 40000 would be stored
     * as -25536.
     */
    public final short code;

    /**
     * Instances compare by identity because equals is not overridden, so two objects holding 302
     * are not equal.
     */
    public HttpStatusCode(int code) {
        this.code = (short) code;
    }

    /**
     * Prints only the number, e.g. "403" for FORBIDDEN.
     */
    @Override
    public final String toString() {
        return "" + this.code;
    }

    static {
        CONTINUE = new HttpStatusCode(100);
        SWITCHING_PROTOCOLS = new HttpStatusCode(101);
        ACCEPTED = new HttpStatusCode(202);
        MULTIPLE_CHOICES = new HttpStatusCode(300);
        MOVED_PERMANENTLY = new HttpStatusCode(301);
        FOUND = new HttpStatusCode(302);
        SEE_OTHER = new HttpStatusCode(303);
        FORBIDDEN = new HttpStatusCode(403);
        METHOD_NOT_ALLOWED = new HttpStatusCode(405);
        SERVER_ERROR_600 = new HttpStatusCode(600);
        SERVER_ERROR_900 = new HttpStatusCode(900);
    }
}
