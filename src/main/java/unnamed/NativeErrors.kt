package unnamed

import android.util.Log

/** Where the file-system drivers report a native call that threw instead of returning. */
object NativeErrors {
    @JvmStatic
    fun onNativeFailure() {
        Log.e("NativeErrors", "a native file-system call failed", Throwable())
    }
}
