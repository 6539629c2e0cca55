/*
 * Predicate that is true when the given File exists; any input that is not a File throws
 * ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.function.Predicate;

public final class FileExistsPredicate implements Predicate {
    public final boolean test(Object obj) {
        File file = (File) obj;
        return file.exists();
    }
}
