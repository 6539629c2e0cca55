/*
 * Kotlin read-write property delegate that rejects reads until a non-null value is set. It is also
 * a filter that matches items whose tag is the very object stored. The constructor used sets a
 * byte code that only changes toString.
 */
package unnamed;

import kotlin.reflect.KProperty;

public final class NotNullDelegate implements PredicateFilter, ReadWriteDelegate {
    public final byte type;
    public Object value;

    public NotNullDelegate(Object obj) {
        this.type = (byte) 1;
        this.value = obj;
    }

    public NotNullDelegate() {
        this.type = (byte) 0;
    }

    @Override // unnamed.PredicateFilter
    public boolean apply(TaggedItem item) {
        // Compares by reference with ==, so an equal but distinct tag does not match.
        return item.getTag() == this.value;
    }

    @Override
    public Object getValue(Object obj, KProperty kProperty) {
        Object obj2 = this.value;
        if (obj2 != null) {
            return obj2;
        }
        // A null value counts as unset and takes the ExceptionHelper path, so storing null puts
        // the property back into that state.
        ExceptionHelper.throwIllegalState("Property ", kProperty.getName(), " should be initialized before get.");
        return null;
    }

    @Override
    public void setValue(Object obj, KProperty kProperty, Object obj2) {
        this.value = obj2;
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.type) {
            case 0:
                Object obj = this.value;
                return StringBuilders.appendWithSuffix(new StringBuilder("NotNullProperty("),
                        obj != null ? "value=" + obj : "value not initialized yet", ')');
            default:
                return super.toString();
        }
    }
}
