package unnamed

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Kotlin's compareValues and Int.toDuration under the callers' names, and the app's key hash. */
object ComparisonUtils {
    @JvmStatic
    fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int = kotlin.comparisons.compareValues(a, b)

    @JvmStatic
    fun durationOfUnitInt(value: Int, unit: DurationUnit): Duration = value.toDuration(unit)

    /** EncryptedPreferences' key material: the SHA-256 digest of the text's UTF-8 bytes (32 bytes, an AES-256 key). */
    @JvmStatic
    fun toKeyBytes(text: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(StandardCharsets.UTF_8))
}
