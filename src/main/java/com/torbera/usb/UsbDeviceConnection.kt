package com.torbera.usb

import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import java.nio.ByteBuffer

/**
 * An open line to one USB interface: bulk and control transfers, claim, reset and close.
 * [LibusbCommunication] is the libusb-backed one.
 */
abstract class UsbDeviceConnection {
    abstract var usbInterface: UsbInterface
    abstract val outEndpoint: UsbEndpoint
    abstract val inEndpoint: UsbEndpoint
    abstract var connection: android.hardware.usb.UsbDeviceConnection?
    abstract val isClosed: Boolean

    abstract suspend fun initConnection(waitForReady: Boolean): Boolean
    abstract suspend fun resetConnection()
    abstract suspend fun reconnectIfNeeded()
    abstract suspend fun claimInterface(waitForReady: Boolean): Boolean
    abstract suspend fun bulkInTransfer(dest: ByteBuffer): Int
    abstract suspend fun bulkOutTransfer(src: ByteBuffer): Int
    abstract suspend fun clearFeatureHalt(endpoint: UsbEndpoint)
    abstract suspend fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray, length: Int): Int
    abstract suspend fun close()
    abstract fun getDeviceInfo(): String
}

/**
 * What identifies a device across a replug, when Android hands out a new UsbDevice object.
 */
data class UsbDeviceFilter(
    val vendorId: Int,
    val productId: Int,
    val manufacturer: String?,
    val product: String?,
    val version: String?,
)
