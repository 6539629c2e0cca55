package unnamed

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshotFlow
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import coil.compose.AsyncImagePainter
import com.android.billingclient.api.Purchase
import com.google.firebase.functions.HttpsCallableResult
import com.torbera.blockdevice.BlockDevice
import com.torbera.blockdevice.usb.UsbNativeCommunication
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import com.torbera.sevenzipjbinding.IInArchive
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// Foreign cases of ReadEvent, moved out verbatim: coil-compose's painter state and kotlinx's
// Flow.launchIn collection. Stays out of the build.
private class ReadEventForeign(private val target: Any?, private val kind: Byte) {
    // arms of ReadEvent's when, moved out verbatim
    fun foreignArms() {
        when (kind) {
            (11).toByte() -> {
                val target = target as Flow<*>
                // This suspends until the flow completes, and each value is ignored.
                target.collect {}
            }
            (5).toByte() -> {
                val target = target as AsyncImagePainter
                snapshotFlow(PainterRequestSnapshot(target, 1))
                    .mapLatest(PainterRequestLoader(target, null, 0))
                    .collect(PainterStateCollector(target))
            }
        }
    }
}
