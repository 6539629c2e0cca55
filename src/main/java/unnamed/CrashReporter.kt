package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Hands caught errors, messages and keys to Crashlytics. */
object CrashReporter {
    @JvmStatic
    fun report(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    @JvmStatic
    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    @JvmStatic
    fun setCustomKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
}
