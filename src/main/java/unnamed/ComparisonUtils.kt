package unnamed

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/** Kotlin's compareValues under the callers' name, and the app's key hash. */
object ComparisonUtils {
    @JvmStatic
    fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int = kotlin.comparisons.compareValues(a, b)

    /** EncryptedPreferences' key material: the SHA-256 digest of the text's UTF-8 bytes (32 bytes, an AES-256 key). */
    @JvmStatic
    fun toKeyBytes(text: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(StandardCharsets.UTF_8))
}
