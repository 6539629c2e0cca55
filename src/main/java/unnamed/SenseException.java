/*
 * IOException whose message adds the ASC and ASCQ of the sense data when sense data is given.
 */
package unnamed;

import java.io.IOException;

public class SenseException extends IOException {
    public SenseException(SenseData senseData, String str) {
        super(str.concat(senseData == null ? "" : BufferMessageFormatter.format(" (ASC: ", senseData.asc, ", ASCQ: ", senseData.ascq, ")")));
    }
}
