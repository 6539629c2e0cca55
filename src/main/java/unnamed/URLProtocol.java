/*
 * A value type pairing a lower-case scheme name with its default port, plus a static map from name
 * to five built-in protocols: http, https, ws, wss and socks. Equality and hashing use both the
 * name and the port, so two instances with the same name but different ports are not equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.collections.MapsKt;

public final class URLProtocol implements Serializable {
    public static final URLProtocol HTTP = new URLProtocol("http", 80);
    public static final LinkedHashMap BY_NAME;

    static {
        URLProtocol https = new URLProtocol("https", 443);
        URLProtocol ws = new URLProtocol("ws", 80);
        URLProtocol wss = new URLProtocol("wss", 443);
        URLProtocol socks = new URLProtocol("socks", 1080);
        // The map is a LinkedHashMap, so it keeps this array's order; a later duplicate name would
        // replace the earlier entry.
        URLProtocol[] protocols = new URLProtocol[]{HTTP, https, ws, wss, socks};
        Iterable protocolList = (Iterable) ListFactory.listOf(protocols);
        int capacity = MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(protocolList, 10));
        // The capacity is raised to at least 16; the five protocols here give a computed value
        // under 16, so 16 is used.
        if (capacity < 16) capacity = 16;
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator iterator = protocolList.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = key;
            linkedHashMap.put(((URLProtocol) key).name, value);
        }
        BY_NAME = linkedHashMap;
    }

    public URLProtocol(String name, int defaultPort) {
        this.name = name;
        // The port is narrowed to short, so a port above 32767 would be stored as a negative
        // number; all five built-in ports fit.
        this.defaultPort = (short)defaultPort;
        // Any character that changes under toLowerCase is rejected: "Http" fails on 'H', while
        // digits and symbols pass. The fields are already set when this check throws.
        for (int i = 0; i < name.length(); ++i) {
            char ch = name.charAt(i);
            if (Character.toLowerCase(ch) != ch) {
                ThrowHelper.throwIllegalArgumentMessage("All characters should be lower case");
                throw null;
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof URLProtocol) {
            URLProtocol that = (URLProtocol) other;
            if (this.name.equals(that.name) && this.defaultPort == that.defaultPort) {
                return true;
            }
        }
        return false;
    }

    public final String name;

    public final short defaultPort;

    @Override
    public final int hashCode() {
        int result = this.name.hashCode();
        // Example: for http the hash is "http".hashCode() * 31 + 80.
        return Integer.hashCode(this.defaultPort) + result * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("URLProtocol(name=");
        sb.append(name);
        sb.append(", defaultPort=");
        return LayoutUtils.appendWithSuffix(sb, defaultPort, ')');
    }
}
