@file:JvmName("ErrorMessages")

package unnamed

/** The text to show for this error: its string resource when it is a LocalizedException, else its message. */
val Throwable.errorMessage: String?
    get() = (this as? LocalizedException)?.let { DialogHelper.getString2(it.resId) } ?: message
