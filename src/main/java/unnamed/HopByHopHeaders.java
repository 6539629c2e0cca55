/*
 * Holds the header names Transfer-Encoding and Upgrade in a fixed-size list shared by all callers.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class HopByHopHeaders {
    public static final List HOP_BY_HOP_HEADERS;

    static {
        List asList = Arrays.asList("Transfer-Encoding", "Upgrade");
        asList.getClass();
        HOP_BY_HOP_HEADERS = asList;
    }
}
