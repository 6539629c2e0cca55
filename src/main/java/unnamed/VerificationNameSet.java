/*
 * Maps a tag to the attribute names read for one field, and says whether those attributes are
 * required.
 */
package unnamed;

public final class VerificationNameSet extends FieldNameProvider {
    /**
     * These arrays are static and returned without copying, so a caller that writes into one
     * changes it for every instance.
     */
    public static final String[] apiFrameworkKeys = {"apiFramework"};
    public static final String[] creativeTypeKeys = {"creativeType"};
    public static final String[] eventKeys = {"event"};
    public static final String[] vendorKeys = {"vendor"};
    public final byte tag;

    public VerificationNameSet(byte tag) {
        this.tag = tag;
    }

    @Override
    public final String[] attributeNames() {
        // Trace: tag 2 returns {"event"}; 3 or any unlisted tag returns {"vendor"}.
        switch (this.tag) {
            case 0:
                return apiFrameworkKeys;
            case 1:
                return creativeTypeKeys;
            case 2:
                return eventKeys;
            default:
                return vendorKeys;
        }
    }

    @Override
    public boolean requiresAttributes() {
        // Only tags 0 and 1 force true; tags 2 and above defer to the superclass's answer.
        switch (this.tag) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return super.requiresAttributes();
        }
    }
}
