/*
 * Insertion-ordered map of named JSON elements.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class JsonPropertyMap {
    public final LinkedHashMap properties = new LinkedHashMap();

    public final kotlinx.serialization.json.b put(String propertyName, kotlinx.serialization.json.b property) {
        // getClass rejects a null name or element with NullPointerException before storing; the
        // return is the element the name replaced, or null.
        propertyName.getClass();
        property.getClass();
        return (kotlinx.serialization.json.b) this.properties.put(propertyName, property);
    }
}
