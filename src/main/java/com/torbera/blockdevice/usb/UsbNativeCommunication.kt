/*
 * Wraps one claimed interface of a USB device so that transfers run through a native library, on a
 * handle built from the Android connection's file descriptor. open must come first: it opens the
 * device through UsbManager, gets the native handle and claims the interface. Transfers, halt
 * clearing and the diagnostic reads then run on the IO dispatcher and count themselves in
 * activeTransfers while they use the handle. closeConnection flags the object closed, waits for
 * that counter to drain, zeroes and frees the handle, and closes the Android connection. Negative
 * native results become exceptions through checkTransferResult.
 */
package com.torbera.blockdevice.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Log

import androidx.annotation.Keep

import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

import unnamed.SharingMode
import unnamed.UsbTransferException

/**
 * Log tag for the claim warnings written by claimInterface.
 */
private const val TAG = "UsbNativeCommunication"

/**
 * usbManager is used only by open to get the connection, and usbInterface is what claimInterface
 * claims and closeConnection releases.
 */
class UsbNativeCommunication(
    private val usbManager: UsbManager,
    val device: UsbDevice,
    val usbInterface: UsbInterface,
    val inEndpoint: UsbEndpoint,
    val outEndpoint: UsbEndpoint,
) {
    /**
     * The returned count is never negative, because checkTransferResult throws for any negative
     * native result before it can be returned.
     */
    suspend fun transfer(buffer: ByteBuffer, length: Int): Int = withContext(Dispatchers.IO) {
        // Counted before ensureAlive, so a close that starts after the check waits for this call.
        // While the count is non-zero, closeConnection waits (up to 6 seconds) before freeing the
        // native handle.
        activeTransfers.incrementAndGet()
        try {
            // Throws IOException when closed or without a handle, and the finally block still
            // releases the counter.
            ensureAlive()
            // Reads length bytes into offset 0 of buffer from the IN endpoint, with a 5000 ms
            // timeout (writes go through usbTransfer, which picks the OUT endpoint).
            val result = usbNativeBulkTransfer(nativeHandle, inEndpoint.address, buffer, 0, length, 5000)
            // Runs inside the try, so the counter is decremented even when this check throws.
            checkTransferResult(result)
            result
        } finally {
            activeTransfers.decrementAndGet()
        }
    }

    /**
     * Zero means there is no native session: before open, after usbNativeInit gives nothing, or
     * after closeConnection. Volatile so other IO threads see the zeroing done by closeConnection.
     */
    @Volatile
    var nativeHandle: Long = 0L

    /**
     * Null until openDevice succeeds and again after closeConnection; isClosed treats null as
     * closed.
     */
    @Volatile
    internal var connection: UsbDeviceConnection? = null
    /**
     * Set by closeConnection and cleared by open, shared across threads without locking.
     */
    val closed = AtomicBoolean(false)

    /** Counter of currently in-flight native calls. */
    val activeTransfers = AtomicInteger(0)

    /**
     * Wall-clock milliseconds of the last open, recorded even when the native init then yields no
     * handle.
     */
    @Volatile
    var lastOpenTime: Long = 0L

    /**
     * The handle check matters because the connection can still be set while the handle is 0, for
     * example after a failed init.
     */
    fun ensureAlive() {
        if (isClosed || nativeHandle == 0L) throw IOException("Connection is dead")
    }

    /**
     * Opens the device through UsbManager, hands its descriptor to the native side and claims the
     * interface. False when Android refuses the open or the native side gives no handle.
     */
    suspend fun open(): Boolean = withContext(Dispatchers.IO) {
        // A null from openDevice returns false before any field is changed.
        val conn = usbManager.openDevice(device) ?: return@withContext false
        connection = conn
        // Clears an earlier close, so the same object can be opened again.
        closed.set(false)
        nativeHandle = usbNativeInit(conn.fileDescriptor)
        lastOpenTime = System.currentTimeMillis()
        // claimInterface runs only when a handle was obtained, and false skips its awaitIdle step.
        // On a false result the opened connection and handle are left in place.
        nativeHandle != 0L && claimInterface(false)
    }

    /**
     * Counts itself and checks ensureAlive like transfer, but checkTransferResult runs after the
     * counter is released. The request fields go to the native call unchanged, with a 5000 ms
     * timeout.
     */
    suspend fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteBuffer, length: Int): Int =
        withContext(Dispatchers.IO) {
            activeTransfers.incrementAndGet()
            val result = try {
                ensureAlive()
                usbNativeControlTransfer(nativeHandle, requestType, request, value, index, buffer, length, 5000)
            } finally {
                activeTransfers.decrementAndGet()
            }
            checkTransferResult(result)
            result
        }

    /**
     * Claims the interface, trying up to 5 times with a linear backoff
     * (250ms, 500ms, 750ms, 1000ms) between attempts.
     */
    suspend fun claimInterface(awaitStatus: Boolean): Boolean {
        // With awaitStatus true it first waits for in-flight native calls. A timed-out wait is not
        // checked, and claiming goes ahead anyway.
        if (isClosed) return false
        if (awaitStatus) {
            withContext(Dispatchers.IO) { awaitIdle() }
        }

        // A delay follows each of tries 1 to 4 only, so a complete failure sleeps 250+500+750+1000
        // = 2500 ms in all.
        for (attempt in 1..5) {
            // Checked on every round, so a close during the backoff stops the retries.
            if (isClosed) return false
            try {
                // A null connection counts as a failed attempt. force=true lets Android detach a
                // kernel driver bound to the interface.
                if (connection?.claimInterface(usbInterface, true) == true) {
                    return true
                }
            } catch (e: Throwable) {
                // Exceptions are logged and counted as one failed attempt instead of being thrown.
                Log.w(TAG, "Claim interface attempt $attempt/5 threw: ${e.message}")
            }
            if (attempt < 5) {
                delay((attempt.toLong() * 250L).milliseconds)
            }
        }
        Log.w(TAG, "Claim interface failed after 5 attempts")
        return false
    }

    suspend fun clearEndpointHalt(endpoint: UsbEndpoint) {
        withContext(Dispatchers.IO) {
            // Counted like a transfer, so a concurrent close waits before freeing the handle.
            activeTransfers.incrementAndGet()
            try {
                // The handle is read once, so the check and the native call use the same value
                // even if close zeroes the field meanwhile.
                val handle = nativeHandle
                // Skipped silently when closed or no handle is open.
                if (!closed.get() && handle != 0L) usbNativeClearHalt(handle, endpoint.address)
            } finally {
                activeTransfers.decrementAndGet()
            }
        }
    }

    /**
     * Marks the connection closed, then releases the native handle and the
     * connection without being interrupted by cancellation.
     */
    suspend fun closeConnection() {
        // Set first, so ensureAlive and the other closed checks turn away new work while the wait
        // below runs.
        closed.getAndSet(true)

        withContext(NonCancellable + Dispatchers.IO) {
            // Let in-flight native calls finish before the handle goes away.
            awaitIdle()
            // awaitIdle can give up after 6 seconds, and the handle is freed either way. The field
            // is zeroed before usbNativeClose, so later readers see 0 rather than a freed handle.
            val handle = nativeHandle
            nativeHandle = 0L
            if (handle != 0L) usbNativeClose(handle)
            // The interface is released before the connection closes; this is skipped when open
            // never got a connection.
            connection?.let {
                it.releaseInterface(usbInterface)
                it.close()
            }
            connection = null
        }
    }

    /**
     * Waits up to 6 seconds for all in-flight native calls to finish.
     */
    suspend fun awaitIdle(): Boolean {
        // Fast path: an idle counter returns at once, with no deadline and no delay.
        if (activeTransfers.get() == 0) return true
        val deadline = System.currentTimeMillis() + 6000
        // Polls every 20 ms and checks the deadline before each sleep, so a call that never ends
        // makes it return false after about 6000 ms, roughly 300 polls.
        do {
            if (System.currentTimeMillis() >= deadline) return false
            delay(20L.milliseconds)
        } while (activeTransfers.get() != 0)
        return true
    }

    /**
     * Diagnostic dump of the device and the active interface.
     */
    fun describeDevice(): String {
        // Stays empty unless the native read succeeds, and then the Advanced Info section is left
        // out.
        var nativeDetails = ""
        // Counted so that closeConnection waits for the native read. This is not a suspend
        // function, so it runs on the caller's thread.
        activeTransfers.incrementAndGet()
        try {
            val h = nativeHandle
            if (!closed.get() && h != 0L) {
                try {
                    nativeDetails = usbNativeGetDeviceInfo(h)
                } catch (e: Throwable) {
                    // Native details are optional; the Java-side description is still returned.
                }
            }
        } finally {
            activeTransfers.decrementAndGet()
        }

        val sb = StringBuilder()
        sb.append("USB Device: ${device.deviceName}\n")
        // For example, a vendor ID of 4660 prints as 0x1234.
        sb.append("- VID/PID: ${device.vendorId.formatHexId()}/${device.productId.formatHexId()}\n")
        sb.append("- Manufacturer: ${device.manufacturerName ?: "N/A"}\n")
        sb.append("- Product: ${device.productName ?: "N/A"}\n")
        sb.append("- Class: ${device.deviceClass.describeDeviceClass()} (${device.deviceClass})\n")
        sb.append("\nActive Interface: ${usbInterface.id}\n")
        sb.append("- Class: ${usbInterface.interfaceClass.describeDeviceClass()}\n")

        if (nativeDetails.isNotBlank()) {
            sb.append("\nAdvanced Info:\n")
            // Each native line gets a two-space indent after the whole text is trimmed.
            nativeDetails.trim().lineSequence().forEach { sb.append("  $it\n") }
        }

        return sb.toString()
    }

    /**
     * Upper-cases the hex digits and left-pads them to four, so 255 becomes 0x00FF.
     */
    private fun Int.formatHexId(): String = "0x${toString(16).uppercase().padStart(4, '0')}"

    /**
     * Codes not listed fall back to CLASS_ plus the decimal value, so 254 gives CLASS_254.
     */
    private fun Int.describeDeviceClass(): String = when (this) {
        UsbConstants.USB_CLASS_PER_INTERFACE -> "PER_INTERFACE"
        UsbConstants.USB_CLASS_AUDIO -> "AUDIO"
        UsbConstants.USB_CLASS_COMM -> "COMM"
        UsbConstants.USB_CLASS_HID -> "HID"
        UsbConstants.USB_CLASS_HUB -> "HUB"
        UsbConstants.USB_CLASS_MASS_STORAGE -> "MASS_STORAGE"
        UsbConstants.USB_CLASS_VIDEO -> "VIDEO"
        UsbConstants.USB_CLASS_VENDOR_SPEC -> "VENDOR"
        else -> "CLASS_${this}"
    }

    @Throws(UsbTransferException::class)
    fun checkTransferResult(result: Int) {
        // Zero and positive results pass. A negative one becomes a UsbTransferException carrying
        // the code mapped by SharingMode.fromCode, unless the connection is already closed; then
        // an IOException is thrown, so a failure caused by closing reads as a dead connection.
        if (result < 0) {
            if (!isClosed) {
                val error = SharingMode.fromCode(result)
                val message = when (error) {
                    SharingMode.TRANSFER_ERR_OVERFLOW -> "Buffer overflow (device sent too much data)"
                    SharingMode.TRANSFER_ERR_TIMEOUT -> "Transfer timed out"
                    SharingMode.TRANSFER_ERR_STALL -> "Pipe error (Stall)"
                    SharingMode.TRANSFER_ERR_IO -> "Low-level I/O error"
                    else -> "USB transfer failed"
                }
                throw UsbTransferException(message, error)
            }
            throw IOException("Transfer failed: device closed")
        }
    }

    /**
     * Also true when open was never called or openDevice gave nothing, since connection is null
     * then.
     */
    val isClosed: Boolean get() = closed.get() || connection == null

    /**
     * Returns the last transfer error code.
     *
     * Falls back to [SharingMode.SUCCESS] on [UnsatisfiedLinkError] / [NoSuchMethodError]
     * so native binaries that don't export `usbNativeLastTransferError` don't fail
     * when the caller only wants a diagnostic value. Other faults are not swallowed.
     */
    val lastTransferError: SharingMode
        get() = try {
            // When closed or without a handle, it uses code 0 without a native call, and fromCode
            // maps that code like any other.
            activeTransfers.incrementAndGet()
            try {
                val h = nativeHandle
                if (closed.get() || h == 0L) 0
                else usbNativeLastTransferError(h)
            } finally {
                activeTransfers.decrementAndGet()
            }.let { code -> SharingMode.fromCode(code) }
        } catch (t: UnsatisfiedLinkError) {
            SharingMode.SUCCESS
        } catch (t: NoSuchMethodError) {
            SharingMode.SUCCESS
        }

    /**
     * Static forwarders to the native calls with a handle the caller supplies. They neither touch
     * activeTransfers nor check closed, and they return raw native codes without
     * checkTransferResult.
     */
    companion object {
        @JvmStatic
        fun bulkTransfer(address: Int, offset: Int, length: Int, timeout: Int, handle: Long, comm: UsbNativeCommunication, buffer: ByteBuffer): Int =
            comm.usbNativeBulkTransfer(handle, address, buffer, offset, length, timeout)

        /**
         * The length is buffer.remaining() at call time, with a fixed 5000 ms timeout.
         */
        @JvmStatic
        fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, handle: Long, comm: UsbNativeCommunication, buffer: ByteBuffer): Int =
            comm.usbNativeControlTransfer(handle, requestType, request, value, index, buffer, buffer.remaining(), 5000)

        @JvmStatic
        fun close(comm: UsbNativeCommunication, handle: Long) = comm.usbNativeClose(handle)

        @JvmStatic
        fun clearHalt(comm: UsbNativeCommunication, handle: Long, address: Int): Int = comm.usbNativeClearHalt(handle, address)

        @JvmStatic
        fun resetEndpoint(comm: UsbNativeCommunication, handle: Long, address: Int): Int = comm.usbNativeResetEndpoint(handle, address)

        @JvmStatic
        fun resetDevice(comm: UsbNativeCommunication, handle: Long): Int = comm.usbNativeResetDevice(handle)
    }

    @Keep
    private external fun usbNativeAttachKernelDriver(handle: Long, interfaceNumber: Int): Int

    @Keep
    private external fun usbNativeBulkTransfer(
        handle: Long,
        endpointAddress: Int,
        buffer: ByteBuffer,
        offset: Int,
        length: Int,
        timeout: Int,
    ): Int

    @Keep
    private external fun usbNativeClaimInterface(handle: Long, interfaceNumber: Int): Int

    @Keep
    private external fun usbNativeClearHalt(handle: Long, endpointAddress: Int): Int

    @Keep
    private external fun usbNativeClose(handle: Long)

    @Keep
    private external fun usbNativeControlTransfer(
        handle: Long,
        requestType: Int,
        request: Int,
        value: Int,
        index: Int,
        buffer: ByteBuffer,
        length: Int,
        timeout: Int,
    ): Int

    @Keep
    private external fun usbNativeDetachKernelDriver(handle: Long, interfaceNumber: Int): Int

    @Keep
    private external fun usbNativeGetCapabilities(handle: Long): Int

    @Keep
    private external fun usbNativeGetDeviceInfo(handle: Long): String

    @Keep
    private external fun usbNativeInit(fd: Int): Long

    @Keep
    private external fun usbNativeLastTransferError(handle: Long): Int

    @Keep
    private external fun usbNativeReleaseInterface(handle: Long, interfaceNumber: Int): Int

    @Keep
    private external fun usbNativeResetDevice(handle: Long): Int

    @Keep
    private external fun usbNativeResetEndpoint(handle: Long, endpointAddress: Int): Int

    @Keep
    private external fun usbNativeSetSuspend(handle: Long, forbid: Boolean): Int
}
