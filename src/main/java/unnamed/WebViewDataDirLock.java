/*
 * Checks at startup whether another process holds this app's WebView data directory lock, and
 * reacts to the result. checkLock reads the lock file and takes the name lookup, kill and wait
 * steps as arguments; it returns Unlocked, KilledStale or StillHeld. checkWebViewDataDirLock
 * supplies those steps and records the pid in a volatile static. On API 28 and above, it moves a
 * process that is still blocked to a suffixed data directory.
 */
package unnamed;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.torbera.commons.MyApplication;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import kotlin.Pair;

public final class WebViewDataDirLock {
   public static volatile Integer lockedPid;
   public static volatile Integer altLockPid;
   public static final WebViewDataDirLock INSTANCE = new WebViewDataDirLock();
   private static final String TAG = "WebViewDataDirLock";

   public static LockCheckResult checkLock(
      File file, int myPid, String packageName, MethodRef processNameOf, ActionFunction killProcess, MethodRef awaitExit
   ) {
      // A missing lock file, or a path that is a directory, gives Unlocked.
      if (file.isFile()) {
         // The lock file holds the owner's pid followed by its package name
         Pair lock;
         try {
            // Per DataInputStream, the file holds a 4-byte big-endian pid, then a readUTF string
            // with a 2-byte length prefix.
            DataInputStream stream = new DataInputStream(new BufferedInputStream(new FileInputStream(file), 8192));
            try {
               Integer pid = stream.readInt();
               String name = stream.readUTF();
               lock = new Pair(pid, name);
            } catch (Throwable e) {
               CloseUtils.closeFinally(stream, e);
               throw e;
            }
            stream.close();
         } catch (Throwable e) {
            // Any read failure, such as a truncated file, counts as no lock and ends in Unlocked.
            lock = null;
         }
         if (lock != null) {
            int pid = ((Number) lock.getFirst()).intValue();
            String name = (String) lock.getSecond();
            if (pid > 0 && pid != myPid) {
               String liveName = (String) processNameOf.invoke(pid);
               // A null name means no live process name was found for that pid, which also gives
               // Unlocked.
               if (liveName != null) {
                  // Kills only when both the name stored in the file and the live process name
                  // equal this package, meaning another instance of this app. Any other holder is
                  // left running and reported as StillHeld.
                  if (ObjectUtils.areEqual(name, packageName) && liveName.equals(packageName)) {
                     killProcess.invoke(pid);
                     // The result is KilledStale only if awaitExit returns true for the pid;
                     // otherwise the process still counts as holding the lock.
                     return ((Boolean) awaitExit.invoke(Integer.valueOf(pid))).booleanValue() ? new KilledStale(pid)
                           : new StillHeld(pid);
                  }
                  return new StillHeld(pid);
               }
            }
         }
      }
      return Unlocked.INSTANCE;
   }

   public static String processNameOf(int pid) {
      try {
         byte[] bytes = FileUtils.readBytes(new File("/proc/" + pid + "/cmdline"));
         int zeroIndex = ArrayUtils.indexOf(bytes, (byte) 0);
         // cmdline separates arguments with NUL bytes, so the name ends at the first one: bytes
         // "app\0-x" give "app". With no NUL, the whole buffer is used.
         int end = zeroIndex < 0 ? bytes.length : zeroIndex;
         String name = StringUtils.trim(new String(bytes, 0, end, TextCharsets.DEFAULT)).toString();
         // An empty name, or any exception such as a vanished /proc entry, gives null.
         if (name.length() > 0) {
            return name;
         }
      } catch (Throwable e) {
      }
      return null;
   }

   public final void checkWebViewDataDirLock(MyApplication context) {
      try {
         File lockFile = new File(context.getDataDir(), "app_webview/webview_data.lock");
         int myPid = android.os.Process.myPid();
         String packageName = context.getPackageName();
         // processNameOf and awaitExit are passed as references bound to this instance, and
         // ActionFunction kind 18 serves as the kill step.
         LockCheckResult result = checkLock(lockFile, myPid, packageName,
               new MethodRef(1, this, WebViewDataDirLock.class, "processNameOf", "processNameOf(I)Ljava/lang/String;", 0, (byte) 2),
               new ActionFunction((byte) 18),
               new MethodRef(1, this, WebViewDataDirLock.class, "awaitExit", "awaitExit(I)Z", 0, (byte) 3));
         if (result instanceof Unlocked) {
            return;
         }

         if (result instanceof KilledStale) {
            lockedPid = ((KilledStale) result).pid;
            Log.w(TAG, "Killed stale instance pid " + ((KilledStale) result).pid
                  + " that still held the WebView data directory lock");
            return;
         }

         if (!(result instanceof StillHeld)) {
            // An unknown result type throws here and is caught by the outer catch, which logs it
            // and returns.
            throw new UnmatchedBranchException();
         }

         // setDataDirectorySuffix exists from API 28, and Android rejects it once WebView has been
         // used in this process. Below 28, a StillHeld result gets no action.
         if (Build.VERSION.SDK_INT >= 28) {
            try {
               WebView.setDataDirectorySuffix("alt");
            } catch (Throwable e) {
               Log.w(TAG, "Could not take a private WebView data directory: " + e.getMessage());
               return;
            }

            altLockPid = ((StillHeld) result).pid;
            Log.w(TAG, "pid " + ((StillHeld) result).pid
                  + " still holds the WebView data directory; using app_webview_alt for this process instead");
            return;
         }
      } catch (Throwable e) {
         LogUtils.logWarning("WebView lock check skipped: ", e.getMessage(), TAG);
      }
   }
}
