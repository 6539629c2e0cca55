/*
 * Immutable key made of a name and a TypeWrapper, compared and hashed on both parts, whose
 * constructor rejects a blank name.
 */
package unnamed;

public final class AttributeKey {
    public final String name;
    public final TypeWrapper value;


    public AttributeKey(String name, TypeWrapper value) {
        this.name = name;
        this.value = value;

        if (StringUtils.isBlank(name)) {
            ArrayChecks.throwIllegalArgument("Name can't be blank");
            // Should the helper return instead of throwing, this throw still aborts construction.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof AttributeKey)) return false;

        return this.name.equals(((AttributeKey) o).name) && this.value.equals(((AttributeKey) o).value);
    }

    @Override
    public final int hashCode() {
        // A name hash of 97 and a value hash of 5 give 97 * 31 + 5 = 3012; a null value throws
        // here and in equals.
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "AttributeKey: " + this.name;
    }
}
