/*
 * A Guava Predicate whose kind byte picks one of five tests: top-level on a ClassPath.ClassInfo,
 * three string checks handed to static helpers of HttpDataSource classes from different packages,
 * or an interface check on a Class for any other kind.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.base.Predicate;
import com.google.common.reflect.ClassPath;

public final class ClassFilterPredicate implements Predicate {
    public final byte kind;

    public ClassFilterPredicate(byte b) {
        this.kind = b;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (kind) {
            case 0:
                return ((ClassPath.ClassInfo) obj).isTopLevel();
            case 1:
                return HttpDataSource.b((String) obj);
            case 2:
                return io.bidmachine.media3.datasource.HttpDataSource.a((String) obj);
            case 3:
                return androidx.media3.datasource.HttpDataSource.a((String) obj);
            default:
                return ((Class) obj).isInterface();
        }
    }
}
