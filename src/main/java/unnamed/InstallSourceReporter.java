package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.torbera.commons.MyApplication;

public abstract class InstallSourceReporter {
    /**
     * Records the installing package under the "installSource" key, marking
     * debuggable builds and falling back to "sideloaded-unknown" when no
     * installer is known.
     */
    public static void recordInstallSource(MyApplication app) {
        // Any failure in the lookup falls to the catch, including the checked exception that
        // getInstallSourceInfo can throw.
        try {
            String installer;
            // From API 30 the installer comes from getInstallSourceInfo. Older releases only have
            // the deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = app.getPackageManager()
                        .getInstallSourceInfo(app.getPackageName())
                        .getInstallingPackageName();
            } else {
                @SuppressWarnings("deprecation")
                String p = app.getPackageManager().getInstallerPackageName(app.getPackageName());
                installer = p;
            }
            boolean debug = (app.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Object reporter = CrashReporter.INSTANCE;
            // A null or blank installer both give the same fallback tag.
            boolean sideloaded = installer == null || StringUtils3.isBlank(installer);
            String tag = sideloaded ? "sideloaded-unknown" : installer;
            // The flag is appended to every tag, for example "sideloaded-unknown+debuggable".
            if (debug) tag = tag + "+debuggable";
            CrashReporter.setCustomKey("installSource", tag);
        } catch (Throwable ignored) {
            // A failed lookup is reported as a fixed value instead of being rethrown.
            try { CrashReporter.setCustomKey("installSource", "unavailable"); } catch (Throwable ignored2) {}
        }
    }
}
