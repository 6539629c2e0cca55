/*
 * A failed PS3 ISO read: a resource message for the base class, plus the failing isoPath.
 */
package unnamed;

import com.torbera.commons.R;

public final class IsoReadException extends LocalizedException {

    public final String isoPath;

    public IsoReadException(String isoPath) {
        super(R.string.ps3_source_read_failed, "PS3 ISO read failed");
        this.isoPath = isoPath;
    }
}
