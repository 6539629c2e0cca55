package unnamed

/**
 * An error whose text for the user is the string resource [resId] (Throwable.errorMessage
 * shows it); the message is the English detail for logs.
 */
open class LocalizedException @JvmOverloads constructor(
    @JvmField val resId: Int,
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause)
