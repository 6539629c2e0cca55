/*
 * Returns a list held in an object field at a raw offset, first replacing it with a growable list
 * when the stored one is empty, unmodifiable or flagged immutable. ErrorLogger.getObject and
 * putObject read and write that field, so later calls see the replacement list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MutableListFieldCopier extends SchemaConverter {
    public static final Class unmodifiableListClass;

    static {
        // Class of the JDK unmodifiable-list wrapper, taken once from a sample list and used to
        // recognise such lists by class.
        unmodifiableListClass = Collections.unmodifiableList(Collections.EMPTY_LIST).getClass();
    }

    @Override
    public final List mutableListAt(Object target, long offset) {
        List created;
        List current = (List) ErrorLogger.getObject(target, offset);
        // An empty list is replaced rather than copied, with capacity 10, using a matching list
        // type where one exists.
        if (current.isEmpty()) {
            if (current instanceof RawStringList) {
                created = new ArrayBackedList(10);
            } else if ((current instanceof MutableListMarker) && (current instanceof MutableCopyList)) {
                created = ((MutableCopyList) current).mutableCopyWithCapacity(10);
            } else {
                created = new ArrayList(10);
            }
            ErrorLogger.putObject(target, offset, created);
            return created;
        }
        // An unmodifiable list is copied into an ArrayList with 10 spare slots; for example, 3
        // items give capacity 13.
        if (unmodifiableListClass.isAssignableFrom(current.getClass())) {
            ArrayList copy = new ArrayList(current.size() + 10);
            copy.addAll(current);
            ErrorLogger.putObject(target, offset, copy);
            return copy;
        }
        if (current instanceof ListWrapper) {
            ListWrapper wrapper = (ListWrapper) current;
            ArrayBackedList lazyCopy = new ArrayBackedList(wrapper.items.size() + 10);
            lazyCopy.addAll(wrapper);
            ErrorLogger.putObject(target, offset, lazyCopy);
            return lazyCopy;
        }
        // Lists with their own immutable flag are copied only when that flag is set; otherwise the
        // stored list is returned and the field is left unchanged.
        if ((current instanceof MutableListMarker) && (current instanceof MutableCopyList)) {
            MutableCopyList mutableCopyList = (MutableCopyList) current;
            if (((ListFlags) mutableCopyList).immutable) {
                current = mutableCopyList.mutableCopyWithCapacity(current.size() + 10);
                ErrorLogger.putObject(target, offset, current);
                return current;
            }
            return current;
        }
        // Any other list is returned unchanged, without writing the field.
        return current;
    }
}
