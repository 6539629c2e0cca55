/*
 * Gives one Android USB device a connection that is opened through UsbManager and then driven
 * through a native handle built from that connection's file descriptor. initConnection checks
 * permission, opens the device, creates the native handle and claims the interface, and only then
 * marks the state open. Transfers, halt clearing and control requests run on one of two daemon
 * thread pools under a timeout. Negative native results are turned into exceptions. The
 * activeUsers state, the volatile handle fields and the four mutexes are shared by opening,
 * resetting and closing, and close releases resources in a fixed order.
 */
package com.torbera.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Environment
import android.util.Log
import androidx.annotation.Keep
import errors.UsbException
import errors.UsbPipeException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class LibusbCommunication internal constructor(
    private val usbManager: UsbManager,
    private var device: UsbDevice,
    override var usbInterface: UsbInterface,
    override val outEndpoint: UsbEndpoint,
    override val inEndpoint: UsbEndpoint
) : com.torbera.usb.UsbDeviceConnection() {

    /**
     * Identity of the device taken at construction, so findDevice can match the same hardware
     * after it is listed again as a new UsbDevice object.
     */
    private val deviceFilter = UsbDeviceFilter(
        vendorId = device.vendorId,
        productId = device.productId,
        manufacturer = device.manufacturerName,
        product = device.productName,
        version = device.version
    )

    /**
     * Zero means no native handle. Any non-zero value was returned by usbNativeInit and stays
     * valid until close or cleanupOnFailure resets it. It is volatile because pool threads and
     * coroutines both read it.
     */
    @Volatile
    private var nativeHandle = 0L

    @Volatile
    override var connection: UsbDeviceConnection? = null

    @Volatile
    private var interfaceClaimed = false

    @Volatile
    private var detachPending = false

    @Volatile
    private var resetting = false

    private val bulkInLock = Mutex()
    private val initLock = Mutex()
    private val resetLock = Mutex()
    private val closeLock = Mutex()

    /**
     * Transfers run on this pool and management calls run on the one below. Keeping them apart
     * means a claim that can block for up to 240 s never takes a bulk worker. Daemon threads do
     * not keep the process alive.
     */
    private val bulkExecutor: ExecutorService = Executors.newFixedThreadPool(4) { r ->
        Thread(r, "USB-Bulk-Worker").apply { isDaemon = true }
    }
    private val mgmtExecutor: ExecutorService = Executors.newFixedThreadPool(2) { r ->
        Thread(r, "USB-Mgmt-Worker").apply { isDaemon = true }
    }

    // State management: 0=Idle, 1=Opening, 2=Open/Active
    private val activeUsers = AtomicInteger(STATE_IDLE)

    /**
     * Only IDLE counts as closed, so a close() during OPENING is seen by the isClosed checks
     * between the opening steps.
     */
    override val isClosed: Boolean
        get() = activeUsers.get() == STATE_IDLE

    // return true if connection already initialized
    override suspend fun initConnection(waitForReady: Boolean): Boolean = initLock.withLock {
        // If another caller finished opening while this one waited on initLock, the connection is
        // reused as it is.
        if (activeUsers.get() == STATE_OPEN) return@withLock true

        withContext(Dispatchers.IO) {
            try {
                if (!usbManager.hasPermission(findDevice())) throw IOException("Permission denied")

                // Setting OPENING makes the device non-idle, so a concurrent close() can now take
                // effect and cancel this open at the next isClosed check.
                activeUsers.set(STATE_OPENING)
                if (waitForReady) delay(500.milliseconds)
                // close() ran during the wait. It has already reset the state, so returning false
                // leaves nothing half-open.
                if (isClosed) return@withContext false

                val conn = usbManager.openDevice(findDevice()) ?: throw IOException("Open device failed")
                connection = conn
                if (waitForReady) delay(500.milliseconds)
                if (isClosed) return@withContext false

                // bypassCheck skips the closed check in the wrapper, so the native init runs in
                // any state. connection was assigned just above, so the non-null assertion holds
                // here.
                val handle: Long = executeNative(isMgmt = true, bypassCheck = true) {
                    try {
                        usbNativeInit(connection!!.fileDescriptor)
                    } catch (_: Throwable) {
                        0L
                    }
                }

                // A zero handle, including one produced from a caught native error, counts as a
                // failed open. cleanupOnFailure then closes the connection.
                if (handle == 0L) throw IOException()
                nativeHandle = handle

                if (isClosed) return@withContext false

                // Succeed only if claim is verified
                var claimed = false
                var lastClaimError: Exception? = null

                // Up to five claim attempts with a 3000 ms pause after each failed one, so the
                // pauses alone add about 15 s. The last exception is kept so the most recent cause
                // is rethrown rather than a generic message.
                for (retry in 0 until 5) {
                    if (isClosed) break
                    try {
                        claimed = claimInterface(waitForReady)
                        if (claimed) break
                    } catch (e: Exception) {
                        lastClaimError = e
                    }
                    delay(3000.milliseconds)
                }
                if (!claimed || isClosed) throw lastClaimError ?: IOException("Claim interface failed")

                // Only after a verified claim does isClosed report the connection as fully open.
                activeUsers.set(STATE_OPEN)
                true
            } catch (e: Exception) {
                // Any failure resets the state to IDLE and drops the connection and handle before
                // the exception reaches the caller.
                cleanupOnFailure()
                throw e
            }
        }
    }

    override suspend fun resetConnection() {
        if (isClosed) return
        // Only one reset runs at a time. A second caller waits for the running reset by locking
        // and unlocking at once, and then returns without resetting again.
        if (!resetLock.tryLock()) {
            // A reset is already running: wait for it to finish and skip this one
            resetLock.withLock { }
            return
        }
        try {
            if (isClosed) return
            // While this flag is set, reconnectIfNeeded returns at once, so it cannot start a
            // nested reset.
            resetting = true
            if (nativeHandle != 0L) {
                executeNative(isMgmt = true, bypassCheck = true) {
                    try {
                        usbNativeReset(nativeHandle)
                    } catch (_: Throwable) {
                        Unit
                    }
                }
            }
            // After the native reset, the device is reopened from scratch through a full close and
            // initConnection. waitForReady is false, so the 500 ms waits and the storage polling
            // are skipped.
            close()
            initConnection(false)
        } catch (e: Exception) {
            e.message
        } finally {
            resetting = false
            resetLock.unlock()
        }
    }

    override suspend fun reconnectIfNeeded() {
        // Because && binds tighter than ||, this returns when the handle and connection exist with
        // the interface claimed or detachPending set, or when a reset is running, or when the
        // device is closed. In every other case the connection is reset.
        if (nativeHandle != 0L && connection != null && (detachPending || interfaceClaimed) || resetting || isClosed) return
        resetConnection()
    }

    override suspend fun claimInterface(waitForReady: Boolean): Boolean {
        if (isClosed) return false
        // Polls the storage state first, so the claim is attempted only once the device is not
        // busy or the polling has run out.
        if (waitForReady) waitForStorageReady()

        // Claims through the Java connection with force set to true, which lets Android disconnect
        // a kernel driver bound to the interface. The call can take up to 240 000 ms on the
        // management pool. If the device is closed, the wrapper throws UsbException instead, and
        // initConnection's retry loop keeps it as the last error.
        val success = executeNative(240_000, isMgmt = true) {
            try {
                connection?.claimInterface(usbInterface, true) == true
            } catch (_: Throwable) {
                false
            }
        }

        if (success) {
            interfaceClaimed = true
        }
        return success
    }

    /**
     * The native call writes into the backing array from position() for remaining() bytes. The
     * buffer must therefore be array-backed. For example, with position 0 and limit 512, a
     * 512-byte read moves position to 512.
     */
    override suspend fun bulkInTransfer(dest: ByteBuffer): Int = bulkInLock.withLock {
        val result = checkTransferResult(executeNative {
            try {
                usbNativeBulkTransfer(
                    nativeHandle, inEndpoint.address, dest.array(), dest.position(), dest.remaining(), 5000
                )
            } catch (_: Throwable) {
                -99
            }
        })

        if (result > 0) {
            val bytesTransferred = result
            dest.position(dest.position() + bytesTransferred)
        }
        result
    }

    /**
     * Shares bulkInLock with reads, so only one bulk transfer runs at a time. close() takes the
     * same lock, so it waits for any running transfer.
     */
    override suspend fun bulkOutTransfer(src: ByteBuffer): Int = bulkInLock.withLock {
        val result = checkTransferResult(executeNative {
            try {
                usbNativeBulkTransfer(
                    nativeHandle, outEndpoint.address, src.array(), src.position(), src.remaining(), 5000
                )
            } catch (_: Throwable) {
                -99
            }
        })
        // A negative result has already been thrown by checkTransferResult. Only positive byte
        // counts advance the buffer, so that a retry resends just the unsent tail.
        if (result > 0) src.position(src.position() + result)
        result
    }

    override suspend fun clearFeatureHalt(endpoint: UsbEndpoint) {
        // A negative native result is raised as an exception, and the non-negative value is
        // discarded.
        checkTransferResult(executeNative(isMgmt = true) {
            try {
                usbNativeClearHalt(nativeHandle, endpoint.address)
            } catch (_: Throwable) {
                -99
            }
        })
    }

    override suspend fun controlTransfer(
        requestType: Int,
        request: Int,
        value: Int,
        index: Int,
        buffer: ByteArray,
        length: Int
    ): Int = checkTransferResult(executeNative(isMgmt = true) {
        try {
            usbNativeControlTransfer(nativeHandle, requestType, request, value, index, buffer, length, 5000)
        } catch (_: Throwable) {
            -99
        }
    })

    override suspend fun close() {
        if (activeUsers.get() == STATE_IDLE) return
        // A second concurrent close waits for the first. If the first already made the device
        // idle, it releases the lock and returns without doing anything.
        if (!closeLock.tryLock()) {
            // Another close is running: wait for it, then stop if the device is already closed
            closeLock.lock()
            if (activeUsers.get() == STATE_IDLE) {
                closeLock.unlock()
                return
            }
        }
        try {
            // getAndSet both marks the device closed and tells whether this call is the one that
            // must release resources.
            val users = activeUsers.getAndSet(STATE_IDLE)
            if (users == STATE_IDLE) return

            // Holding bulkInLock keeps any bulk transfer from running while the interface, handle
            // and connection are torn down.
            bulkInLock.withLock { withContext(Dispatchers.IO) {
                try {
                    if (detachPending) {
                        executeNative(isMgmt = true, bypassCheck = true) {
                            runCatching { usbNativeReleaseInterface(nativeHandle, usbInterface.id) }
                        }
                    }
                    if (interfaceClaimed) connection?.releaseInterface(usbInterface)
                    if (nativeHandle != 0L) {
                        // The native handle is closed before the Java connection, because the
                        // handle was built from that connection's file descriptor. Its close is
                        // limited to 2000 ms.
                        executeNative(2000, isMgmt = true, bypassCheck = true) {
                            runCatching { usbNativeClose(nativeHandle) }
                        }
                    }
                    connection?.close()
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Error during close: ${e.message}")
                } finally {
                    // These fields are reset even if a release step threw, so the next
                    // initConnection starts from a zero handle and no connection.
                    interfaceClaimed = false
                    detachPending = false
                    nativeHandle = 0L
                    connection = null
                }
            } }
        } finally {
            closeLock.unlock()
        }
    }

    private suspend fun cleanupOnFailure() {
        // Marks the device idle first, so concurrent isClosed checks stop new work before the
        // handle is released.
        activeUsers.set(STATE_IDLE)
        withContext(Dispatchers.IO) {
            runCatching {
                if (nativeHandle != 0L) usbNativeClose(nativeHandle)
                connection?.close()
            }
            nativeHandle = 0L
            connection = null
        }
    }

    private suspend fun <T> executeNative(
        timeout: Int = 5000,
        isMgmt: Boolean = false,
        bypassCheck: Boolean = false,
        block: () -> T
    ): T {
        // Unless bypassCheck is set, a closed device fails here at once, before any pool thread is
        // used.
        if (!bypassCheck && isClosed) throw UsbException("Device closed", UsbException.ErrorCode.NO_DEVICE)
        val pool = if (isMgmt) mgmtExecutor else bulkExecutor
        // On timeout the coroutine is cancelled and the worker's result is dropped. The pool
        // thread is not interrupted and may still finish the native call. skipReadyCheck is true
        // because the closed check above already covers this path.
        return withTimeoutOrNull(timeout.milliseconds) {
            executeNative(pool, skipReadyCheck = true) {
                block()
            }
        } ?: throw UsbException("Native operation timed out (after ${timeout}ms)", UsbException.ErrorCode.TIMEOUT)
    }

    @Keep
    private external fun usbNativeInit(fileDescriptor: Int): Long

    @Keep
    private external fun usbNativeReset(handle: Long): Int

    @Keep
    private external fun usbNativeBulkTransfer(
        handle: Long, address: Int, buffer: ByteArray, offset: Int, length: Int, timeout: Int
    ): Int

    @Keep
    private external fun usbNativeControlTransfer(
        handle: Long,
        requestType: Int,
        request: Int,
        value: Int,
        index: Int,
        buffer: ByteArray,
        length: Int,
        timeout: Int
    ): Int

    @Keep
    private external fun usbNativeClearHalt(handle: Long, address: Int): Int

    @Keep
    private external fun usbNativeClose(handle: Long)

    @Keep
    private external fun usbNativeReleaseInterface(handle: Long, id: Int): Int

    @Keep
    private external fun usbNativeDetachKernelDriver(handle: Long, id: Int): Int

    @Keep
    private external fun usbNativeClaimInterface(handle: Long, id: Int): Int

    @Keep
    private external fun usbNativeGetDeviceInfo(handle: Long): String

    /**
     * Pads the uppercase hex digits to the given width. For example, 255 becomes "0x00FF" and 4660
     * becomes "0x1234".
     */
    private fun Int.formatHex(width: Int = 4): String = "0x${this.toString(16).uppercase().padStart(width, '0')}"

    /**
     * Prefers the stored UsbDevice while UsbManager still lists it. Otherwise it takes the first
     * listed device whose vendor, product, manufacturer, product name and version all equal the
     * filter, and stores it. If nothing matches, it returns the stale device, so the permission
     * check or open then fails.
     */
    private fun findDevice(): UsbDevice {
        val devices = usbManager.deviceList
        if (devices.containsValue(device)) {
            return device
        }
        val matchingDevice = devices.values.find { dev ->
            dev.vendorId == deviceFilter.vendorId
                    && dev.productId == deviceFilter.productId
                    && dev.manufacturerName == deviceFilter.manufacturer
                    && dev.productName == deviceFilter.product
                    && dev.version == deviceFilter.version
        }
        matchingDevice?.let {
            device = matchingDevice
            return matchingDevice
        }
        return device
    }

    /**
     * Non-negative values pass through unchanged. A negative value on a closed device is reported
     * as NO_DEVICE, whatever the native code was. Otherwise the code is mapped through
     * ErrorCode.fromCode, and PIPE gets its own exception type.
     */
    private fun checkTransferResult(result: Int): Int {
        if (result >= 0) return result
        if (isClosed) throw UsbException("Transfer failed: closed", UsbException.ErrorCode.NO_DEVICE)

        val code = UsbException.ErrorCode.fromCode(result)
        if (code == UsbException.ErrorCode.PIPE) throw UsbPipeException()
        throw UsbException("Libusb transfer error", code)
    }

    /**
     * Checks the external storage state up to 15 times, 800 ms apart, so it waits about 12 s at
     * most. It returns at the first state outside the busy set, and also after the last poll even
     * if the storage is still busy.
     */
    private suspend fun waitForStorageReady() {
        val busyStates = setOf("checking", "formatting", "ejecting", "mounting", "preparing", "scanning")
        withContext(Dispatchers.IO) {
            repeat(15) {
                if (Environment.getExternalStorageState() !in busyStates) return@withContext
                delay(800)
            }
        }
    }

    override fun getDeviceInfo(): String {
        val sb = StringBuilder()
        // Native details are read only while a handle exists. A native error is replaced by a
        // fixed text, so building the report never throws from this call.
        val info: String = if (nativeHandle == 0L) {
            ""
        } else try {
            usbNativeGetDeviceInfo(nativeHandle)
        } catch (_: Throwable) {
            "Failed to get advanced info"
        }
        sb.appendLine("USB Device: ${device.deviceName}")
        sb.appendLine("- VID/PID: ${device.vendorId.formatHex()}/${device.productId.formatHex()}")
        sb.appendLine("- Manufacturer: ${device.manufacturerName ?: "N/A"}")
        sb.appendLine("- Product: ${device.productName ?: "N/A"}")
        // Reading the serial number can throw, for example SecurityException without permission,
        // so a failure falls back to "N/A".
        sb.appendLine("- Version/Serial: ${device.version}/${runCatching { device.serialNumber }.getOrNull() ?: "N/A"}")
        sb.appendLine("- Class: ${describeDeviceClass(device.deviceClass)} (${device.deviceClass})")
        sb.appendLine("\nActive Interface: ${usbInterface.id}")
        sb.appendLine("- Class: ${describeDeviceClass(usbInterface.interfaceClass)}")
        sb.appendLine("- Endpoints: ${usbInterface.endpointCount}")
        sb.appendLine("\nAdvanced Info:")
        if (info.isBlank()) {
            sb.append("- N/A")
        } else {
            // Each line of the native text is indented by two spaces under the Advanced Info
            // heading.
            info.trim().lines().forEach { line -> sb.appendLine("  $line") }
        }
        return sb.toString()
    }

    private fun describeDeviceClass(deviceClass: Int): String {
        return when (deviceClass) {
            UsbConstants.USB_CLASS_PER_INTERFACE -> "PER_INTERFACE"
            UsbConstants.USB_CLASS_AUDIO -> "AUDIO"
            UsbConstants.USB_CLASS_COMM -> "COMM"
            UsbConstants.USB_CLASS_HID -> "HID"
            UsbConstants.USB_CLASS_MASS_STORAGE -> "MASS_STORAGE"
            UsbConstants.USB_CLASS_HUB -> "HUB"
            UsbConstants.USB_CLASS_VIDEO -> "VIDEO"
            UsbConstants.USB_CLASS_VENDOR_SPEC -> "VENDOR"
            else -> "CLASS_$deviceClass"
        }
    }

    /**
     * Runs native USB work on the given executor and resumes the calling coroutine with the result.
     * If the connection is closed, or has no native handle while [allowNoHandle] is false, the continuation
     * fails with `UsbException.ErrorCode.NO_DEVICE`.
     *
     * @param executor Executor used to run the worker task.
     * @param skipReadyCheck Skips handle/open checks so callers can force execution.
     * @param allowNoHandle Lets the work run while the native handle is still unset.
     * @param function Worker function executed on the executor.
     * @return Result of [function].
     */
    protected suspend fun <T : Any?> executeNative(
        executor: ExecutorService,
        skipReadyCheck: Boolean = false,
        allowNoHandle: Boolean = false,
        function: () -> T
    ): T {
        return suspendCancellableCoroutine { continuation ->
            executor.execute {
                try {
                    // A coroutine already cancelled, for example by the caller's timeout, is
                    // skipped before the work starts.
                    if (!continuation.isActive) return@execute

                    if (!skipReadyCheck) {
                        if (isClosed || (nativeHandle == 0L && !allowNoHandle)) {
                            if (continuation.isActive) {
                                continuation.resumeWithException(UsbException("Device not ready", UsbException.ErrorCode.NO_DEVICE))
                            }
                            return@execute
                        }
                    }

                    val result = function()

                    // Each resume is guarded, because the coroutine may have been cancelled while
                    // the work was running, and resuming it then would have no effect.
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                } catch (throwable: Throwable) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(throwable)
                    }
                }
            }
        }
    }

    private suspend fun waitForStorageReady(watchedKeywords: Set<String>) {
        repeat(5) {
            try {
                val process = Runtime.getRuntime().exec("sm list-volumes")
                val output = process.inputStream.bufferedReader().use { it.readText() }
                val lines = output.lines().filter { it.isNotBlank() }

                val publicVolumes = lines.mapNotNull { line ->
                    val tokens = line.trim().split(Regex("\\s+"))
                    if (tokens.isEmpty() || !tokens[0].startsWith("public")) {
                        null
                    } else {
                        tokens[0] to tokens.drop(1).map(String::lowercase)
                    }
                }

                if (publicVolumes.isEmpty()) {
                    return
                }

                val busyVolumes = publicVolumes.filter { (_, tokens) ->
                    tokens.indices.any { index ->
                        if (tokens[index] !in watchedKeywords) {
                            return@any false
                        }

                        val next = tokens.getOrNull(index + 1)
                        next == null || (next != "null" && next != "false")
                    }
                }

                if (busyVolumes.isEmpty()) {
                    publicVolumes.joinToString { (id, tokens) -> "$id=[${tokens.joinToString(" ")}]" }
                    return
                }

                busyVolumes.joinToString { (id, tokens) -> "$id=[${tokens.joinToString(" ")}]" }

                delay(1000.milliseconds)
            } catch (e: Exception) {
                e.message
                return
            }
        }
    }

    companion object {
        /**
         * Values held by activeUsers. The connection counts as closed only in STATE_IDLE.
         */
        const val STATE_IDLE = 0
        const val STATE_OPENING = 1
        const val STATE_OPEN = 2
        private val LOG_TAG: String = LibusbCommunication::class.java.simpleName
    }
}
