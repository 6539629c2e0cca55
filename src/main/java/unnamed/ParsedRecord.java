/*
 * Mutable record of one parsed entry's metadata and bytes; attributes start as an immutable empty
 * map, so it must be replaced rather than added to.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParsedRecord {
    public long createdTime;
    public List entries;
    public long modifiedTime;
    public long offset;
    public Map attributes = Collections.EMPTY_MAP;
    public String name;
    public long size;
    public byte[] data;
}
