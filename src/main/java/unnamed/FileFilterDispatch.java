/*
 * FilenameFilter that forwards accept to one of five static predicates chosen by a kind byte:
 * CrashlyticsReportPersistence.c or d for kinds 0 and 1, z3.g or z3.e for kinds 2 and 3, and z3.d
 * otherwise.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class FileFilterDispatch implements FilenameFilter {
    public final byte kind;

    public FileFilterDispatch(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file, String name) {
        switch (this.kind) {
            case 0:
                return CrashlyticsReportPersistence.c(file, name);
            case 1:
                return CrashlyticsReportPersistence.d(file, name);
            case 2:
                return com.my.target.z3.g(file, name);
            case 3:
                return com.my.target.z3.e(file, name);
            default:
                return com.my.target.z3.d(file, name);
        }
    }
}
