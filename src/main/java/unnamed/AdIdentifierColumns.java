/*
 * Supplies the fixed field names "id" and "adID" and carries a settable AdIdentifier source.
 */
package unnamed;

public final class AdIdentifierColumns extends FieldNameProvider {
    public static final String[] keys = {"id", "adID"};
    public AdIdentifier source;

    @Override
    public final String[] getFieldNames() {
        return keys;
    }
}
