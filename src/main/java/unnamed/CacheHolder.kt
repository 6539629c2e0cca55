/*
 * Implements Appodeal native-ad callbacks that report load success or failure by completing
 * AdsManager.nativeCallback with true or false; the other callbacks do nothing. The companion
 * holds twelve shared instances told apart by a kind byte, plus a volatile flag. It also has
 * helpers to open the review flow, open the app's store page, and look up a PartitionType by its
 * code.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.NativeAd
import com.appodeal.ads.NativeCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyActivity
import com.torbera.commons.MyMainActivity
import com.torbera.commons.WriteReviewHelper
import com.torbera.commons.R
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.Locale
import java.util.Objects
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Each instance carries only its kind byte. The companion builds one per kind, from 1 to 12.
 */
class CacheHolder(val kind: Byte) : NativeCallbacks {

    override fun onNativeClicked(ad: NativeAd) {}

    override fun onNativeExpired() {
        Objects.toString(AdsManager.currentAdType)
    }

    override fun onNativeFailedToLoad() {
        // Completing with false tells whoever is waiting on AdsManager.nativeCallback that the
        // load failed; when it is null, nothing happens.
        AdsManager.nativeCallback?.complete(false)
    }

    override fun onNativeLoaded() {
        // This is the success counterpart of the failure callback, completing with true.
        AdsManager.nativeCallback?.complete(true)
    }

    override fun onNativeShowFailed(ad: NativeAd) {}

    override fun onNativeShown(ad: NativeAd) {}


    companion object {
        /** Opens the review flow: WriteReviewHelper's prompt, then in-app review or the store page. */
        @JvmStatic
        fun openReviewPage(activity: MyActivity) {
            WriteReviewHelper(activity).startReviewFlow()
        }

        @Volatile
        var active = false


        val KIND_ONE = CacheHolder(1)
        val KIND_TWO = CacheHolder(2)
        val KIND_THREE = CacheHolder(3)
        val KIND_FOUR = CacheHolder(4)
        val KIND_FIVE = CacheHolder(5)
        val KIND_SIX = CacheHolder(6)
        val KIND_SEVEN = CacheHolder(7)
        val KIND_EIGHT = CacheHolder(8)
        val KIND_NINE = CacheHolder(9)
        val KIND_TEN = CacheHolder(10)
        val KIND_ELEVEN = CacheHolder(11)
        val KIND_TWELVE = CacheHolder(12)

        /**
         * Tries the market: URI first. If starting it throws, for example because nothing handles
         * that scheme, it retries with the https store page. A second failure is swallowed.
         */
        fun playStoreUrl(context: Context) {
            val packageName = context.packageName
            try {
                context.startActivity(
                        Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$packageName")
                        ).apply { addFlags(0x48080000) })
            } catch (e: Throwable) {
                try {
                    context.startActivity(
                            Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            ).apply { addFlags(0x10000000) })
                } catch (_: Throwable) {}
            }
        }

        /**
         * Returns the first entry of PartitionType.all with a matching code. For a code with no
         * match, it reports through Failures.fail and returns null, unless fail throws first.
         */
        fun findPartition(code: Int): PartitionType? {
            val partition = PartitionType.all.find { it.code == code }
            if (partition != null) return partition
            Failures.fail(BufferMessageFormatter.format(code, " isn't a partition code"))
            return null
        }

    }

}
