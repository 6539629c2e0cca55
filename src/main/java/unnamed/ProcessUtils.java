/*
 * Helpers to wait up to five seconds for a process to exit and to kill it. Each uses the API 26
 * calls when they are available and older fallbacks otherwise.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.TimeUnit;

public abstract class ProcessUtils {
    public static final NullOutputStream lock = new NullOutputStream();

    public static final boolean waitForExit(Process process) throws InterruptedException {
        if (Build.VERSION.SDK_INT >= 26) {
            return process.waitFor(5000, TimeUnit.MILLISECONDS);
        }
        // Below API 26, it polls every 50 ms until the deadline; exitValue throws while the
        // process is still running, which marks it as alive.
        long currentTimeMillis = System.currentTimeMillis() + 5000;
        while (true) {
            boolean z = false;
            if (Build.VERSION.SDK_INT >= 26) {
                z = process.isAlive();
            } else {
                try {
                    process.exitValue();
                } catch (Throwable unused) {
                    z = true;
                }
            }
            if (!z) {
                return true;
            }
            if (System.currentTimeMillis() >= currentTimeMillis) {
                return false;
            }
            try {
                Thread.sleep(50L);
            } catch (Throwable unused2) {
                // An interrupted sleep ends the wait as a timeout and is not rethrown.
                return false;
            }
        }
    }

    public static final void destroyProcess(Process process) {
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 the kill is forcible; older versions fall back to a plain destroy.
            process.destroyForcibly();
        } else {
            process.destroy();
        }
    }
}
