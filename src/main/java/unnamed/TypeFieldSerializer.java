/*
 * Provides a single field name, "type", from a shared static array.
 */
package unnamed;

public class TypeFieldSerializer extends FieldNameProvider {

    public static final String[] FIELD_NAMES = {
        "type"
    };

    @Override
    public final String[] getFieldNames() {
        return FIELD_NAMES;
    }
}
