/*
 * Finds bulk-only mass-storage interfaces on attached USB devices and brings each one up as SCSI
 * block devices keyed by LUN. listAll builds one initializer per suitable interface. initialize
 * checks permission and hands off to setupDevice, which resolves and opens a
 * UsbNativeCommunication, asks getMaxLun for the LUN range, and then runs
 * ScsiBlockDevice.initialize over that range in up to three passes. The connection and the
 * resulting map live in two mutable fields: setupDevice fills the map only on success, and close
 * clears both. Failures after the connection is resolved close it before being rethrown.
 */
package unnamed

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Log
import com.torbera.blockdevice.usb.UsbNativeCommunication
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Holds one interface of one device and its bulk endpoint pair; the constructor does no I/O, so
 * nothing touches the device until initialize or setupDevice runs.
 */
class UsbBlockDeviceInitializer(
    val usbManager: UsbManager,
    val usbDevice: UsbDevice,
    val usbInterface: UsbInterface,
    val endpointIn: UsbEndpoint,
    val endpointOut: UsbEndpoint
) {
    /**
     * Set by setupDevice as soon as the connection is resolved, and reset to null by close or by a
     * failed setup, so non-null alone does not mean setup succeeded.
     */
    var communication: UsbNativeCommunication? = null
    /**
     * Maps LUN index to initialized device; written only when setupDevice succeeds, and null
     * otherwise.
     */
    var blockDevices: Map<Int, ScsiBlockDevice>? = null

    suspend fun close() {
        // NonCancellable lets the connection close even when the calling coroutine is already
        // cancelled.
        withContext(NonCancellable) {
            communication?.closeConnection()
        }
        communication = null
        blockDevices = null
    }
    
    fun describeDevice(): String {
        // "manufacturer product [VID:PID]", or just the VID:PID when there is no name;
        // falls back to the device name if any of this fails.
        return runCatching {
            val name = listOfNotNull(usbDevice.manufacturerName, usbDevice.productName)
                .joinToString(" ")
                .trim()
            // A vendor id of 0x1234 and a product id of 0xABCD with no names give "0x1234:0xABCD".
            val id = "${toHexId(usbDevice.vendorId)}:${toHexId(usbDevice.productId)}"
            if (name.isNotEmpty()) "$name [$id]" else id
        }.getOrDefault(usbDevice.deviceName)
    }

    /**
     * Returns true or throws; it never returns false. The permission check fails before any
     * connection is resolved.
     */
    suspend fun initialize(): Boolean {
        try {
            if (!usbManager.hasPermission(usbDevice)) {
                throw IllegalStateException("Missing USB permission for ${describeDevice()}")
            }
            setupDevice()
        } catch (e: Throwable) {
            // Every throwable, cancellation included, is logged and rethrown unchanged.
            Log.e("tm2", "Device initialization failed", e)
            throw e
        }

        return true
    }
    
    /**
     * Asks for the device's highest LUN index via `GET MAX LUN`, with retries.
     *
     * Falls back to a single LUN (LUN 0) when the device reports an out-of-spec value or
     * every attempt fails.
     */
    suspend fun getMaxLun(communication: UsbNativeCommunication): Lun {
        val maxRetries = 5
        var lastError: Throwable? = null
        // A one-byte buffer reused across attempts; clear() restores its limit to 1, which the
        // length check below compares against.
        val maxLunBuffer = ByteBuffer.allocateDirect(1)
        
        for (retryCount in 0 until maxRetries) {
            if (communication.isClosed)
                throw IOException("USB connection to ${describeDevice()} closed during initialization")
            
            try {
                maxLunBuffer.clear()
                val interfaceId = usbInterface.id
                val readBytes = withContext(Dispatchers.IO) {
                    // class-specific, interface-directed IN request 0xFE (GET MAX LUN)
                    communication.controlTransfer(0xa1, 0xfe, 0, interfaceId, maxLunBuffer, 1)
                }
                
                // A short or empty read counts as a failed attempt, not as LUN 0.
                if (readBytes != maxLunBuffer.limit())
                    throw IOException("GET MAX LUN returned $readBytes bytes, expected ${maxLunBuffer.limit()}")
                
                // The byte is read unsigned, so 0xFF becomes 255, falls outside 0..15, and yields
                // LUN 0 without a retry.
                val maxLun = maxLunBuffer[0].toInt() and 0xff
                if (maxLun !in 0..15) {
                    Log.w(
                        "tm2",
                        "Device reported an out-of-spec MAX LUN of $maxLun; assuming a single LUN"
                    )
                    return Lun(
                        number = 0,
                        explanation = "assumed -- device reported an out-of-spec value of $maxLun"
                    )
                }
                
                Log.i("tm2", "MAX LUN: $maxLun")
                return Lun(number = maxLun, explanation = "reported by the device")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                lastError = e
            }
            
            // A connection that closes during an attempt ends the retries, with that attempt's
            // error as the cause.
            if (communication.isClosed)
                throw IOException("USB connection to ${describeDevice()} closed during initialization", lastError)
            
            Log.e("tm2", "GET MAX LUN failed, attempt ${retryCount + 1}/$maxRetries", lastError)
            
            try {
                communication.claimInterface(false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // ignored; the next attempt repeats the request anyway
            }
            
            // Five attempts leave four one-second pauses, with none after the last.
            if (retryCount < maxRetries - 1) {
                delay(1_000)
            }
        }
        
        Log.w(
            "tm2",
            "GET MAX LUN failed after $maxRetries attempts (${lastError?.message}); continuing with a " +
            "single LUN, as the BOT spec requires for a stall"
        )
        // Every failure other than cancellation or a closed connection ends here rather than
        // throwing, so setupDevice goes on with LUN 0 alone.
        return Lun(
            number = 0,
            explanation = "assumed after $maxRetries failed attempts: ${lastError?.message}"
        )
    }

    suspend fun setupDevice(): Boolean {
        // Either field being set means an earlier setup left state behind; close() clears it so
        // the new connection replaces the old one.
        if (this.communication != null || this.blockDevices != null) {
            Log.w("tm2", "setupDevice() re-entered; closing the previous USB connection first")
            withContext(NonCancellable) { close() }
        }
        
        val communication = UsbCommunicationResolver.resolve(
            usbManager,
            usbDevice,
            usbInterface,
            endpointIn,
            endpointOut,
        )
        
        // Stored before opening so the failure handler and close() can reach it.
        this.communication = communication
        
        try {
            // only open the connection if it isn't open already
            val opened = if (!communication.isClosed && communication.nativeHandle != 0L) true
                         else withContext(Dispatchers.IO) { communication.open() }
            if (!opened)
                throw IOException("Failed to open a USB connection to ${describeDevice()}")
            
            val maxLun = getMaxLun(communication)
            
            val blockDevices = mutableMapOf<Int, ScsiBlockDevice>()
            // devicesByLun keeps one ScsiBlockDevice per LUN across passes, so a retry reuses the
            // same object; blockDevices collects only those whose initialize returned.
            val devicesByLun = mutableMapOf<Int, ScsiBlockDevice>()
            val failedLuns = mutableMapOf<Int, Throwable>()
            var lastError: Throwable? = null
            
            // up to three passes over the LUNs, alternating the inquiry flag; a pass ends at the
            // first LUN that initializes
            for (attempt in 0 until 3) {
                // Passes run with inquiry false, true, false.
                val inquiry = attempt % 2 != 0
                
                for (j in 0..maxLun.number) {
                    if (communication.isClosed)
                        throw IOException("USB connection to ${describeDevice()} closed during block device initialization")
                    
                    val device = devicesByLun.getOrPut(j) { ScsiBlockDevice(communication, j.toByte()) }
                    
                    try {
                        withContext(Dispatchers.IO) { device.initialize(inquiry) }
                        blockDevices[j] = device
                        // A LUN that succeeds on a later pass drops its earlier error, so the
                        // summary lists only LUNs that are still failing.
                        failedLuns.remove(j)
                        break
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        if (communication.isClosed)
                            throw IOException("USB connection to ${describeDevice()} closed during block device initialization", e)
                        
                        Log.e("tm2", "Error initializing block device for LUN $j (pass ${attempt + 1}/3, inquiry=$inquiry)", e)
                        failedLuns[j] = e
                        lastError = e
                    }
                }
                
                if (blockDevices.isNotEmpty()) break
                
                // Pauses 500 ms after the first pass and 1000 ms after the second, with none after
                // the third.
                if (attempt < 2) delay(timeMillis = (attempt + 1) * 500L)
            }
            
            if (blockDevices.isEmpty()) {
                val failedSummary = if (failedLuns.isEmpty()) "no LUN was reachable at all"
                                    else failedLuns.entries.sortedBy { it.key }.joinToString("; ") { "LUN ${it.key}: ${it.value.message}" }
                
                val failure = IOException(
                    "Failed to initialize any block device on ${describeDevice()} after 3 passes over LUNs 0..${maxLun.number} " +
                    "(MAX LUN ${maxLun.explanation}) -- $failedSummary"
                )
                Log.w("tm2", failure.message.orEmpty())
                // The last LUN error is rethrown with the summary attached as a suppressed
                // exception, which keeps its original type and stack.
                throw (lastError?.apply { this.addSuppressed(failure) } ?: failure)
            }
            
            // toMap() publishes a copy, so the working map is not shared with callers.
            this.blockDevices = blockDevices.toMap()
            return true
        } catch (e: Throwable) {
            // Runs for any failure, cancellation included. The identity check clears the field
            // only if it still holds this call's connection.
            withContext(NonCancellable) { communication.closeConnection() }
            if (this.communication === communication) this.communication = null
            throw e
        }
    }

    companion object {
        const val defaultLun = 0

        /**
         * One initializer per bulk-only mass-storage interface (class 8, SCSI subclass 6, protocol
         * 0x50) that has a bulk IN and a bulk OUT endpoint, over every attached device.
         */
        @JvmStatic
        fun listAll(context: Context): List<UsbBlockDeviceInitializer> {
            // A missing USB service yields an empty list instead of an exception.
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager? ?: return emptyList()
            // A device with several matching interfaces yields one initializer for each.
            return manager.deviceList.values.flatMap { device ->
                (0 until device.interfaceCount).map { device.getInterface(it) }
                    .filter { it.interfaceClass == 8 && it.interfaceSubclass == 6 && it.interfaceProtocol == 80 }
                    .mapNotNull { usbInterface ->
                        val bulk = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }.filter { it.type == 2 }
                        // Among the bulk endpoints (type 2), direction 128 is taken as IN and any
                        // other value as OUT; the first of each is used, and an interface lacking
                        // either is dropped.
                        val inEndpoint = bulk.firstOrNull { it.direction == 128 }
                        val outEndpoint = bulk.firstOrNull { it.direction != 128 }
                        if (inEndpoint != null && outEndpoint != null) {
                            UsbBlockDeviceInitializer(manager, device, usbInterface, inEndpoint, outEndpoint)
                        } else null
                    }
            }
        }

        @JvmStatic
        fun toHexId(id: Int): String = "0x${id.toString(0x10).uppercase().padStart(length = 4, padChar = '0')}"
    }
}
