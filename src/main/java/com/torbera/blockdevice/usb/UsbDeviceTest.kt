/*
 * Base for instrumented USB tests: its rule prepares the given communication, waits for a device
 * and permission to use it, and connects before each test, then releases the device afterwards.
 * Setup registers a receiver for the permission, attach and detach actions before discovery, and
 * each exit path of the rule unregisters it. `discoverDevice` assigns `device`, which `connect`
 * and `release` then use, so discovery must finish first.
 */
package com.torbera.blockdevice.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import androidx.core.content.ContextCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import cj.ResourceRule
import java.util.concurrent.TimeoutException
import k3.PendingIntentFlags
import kotlin.jvm.JvmField
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import w4.UsbTestSupport

// Subclasses pass the communication from their no-argument constructors and hold the tests.
@RunWith(AndroidJUnit4::class)
abstract class UsbDeviceTest(val underlyingUsbCommunication: UsbTestSupport.UsbCommunication) {
    /**
     * Assigned on a `Dispatchers.Default` thread during setup and read later by the test thread,
     * so it is volatile; reading it before discovery succeeds throws because it is lateinit.
     */
    @Volatile
    lateinit var device: UsbDeviceWrapper
    val context: Context = InstrumentationRegistry.getInstrumentation().targetContext

    @JvmField
    @Rule
    val resource = object : ResourceRule() {
        override fun before() {
            UsbTestSupport.prepare(underlyingUsbCommunication)
            val filter = IntentFilter()
            filter.addAction("com.torbera.blockdevice.USB_PERMISSION")
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)

            ContextCompat.registerReceiver(
                context, noopBroadcastReceiver, filter,
                ContextCompat.RECEIVER_EXPORTED
            );
            // If discovery or connecting throws, the receiver is unregistered before the error is
            // rethrown, so a failed setup leaves no registration behind.
            try {
                runBlocking(Dispatchers.Default) {
                    discoverDevice()
                    device.connect()
                }
            } catch (e: Throwable) {
                context.unregisterReceiver(noopBroadcastReceiver)
                throw e
            }
        }

        override fun after() {
            // Unregistering sits in `finally` so the receiver is removed even when `release`
            // throws.
            try {
                runBlocking {
                    device.release()
                }
            } finally {
                context.unregisterReceiver(noopBroadcastReceiver)
            }
        }
    }

    // Receiver that ignores every broadcast it gets
    val noopBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private suspend fun discoverDevice() {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // The 30000 ms limit applies separately to finding a device and to waiting for permission,
        // so setup can wait about 60 s in total.
        val maxDiscoveryTime = 30000
        val discoveryDelay = 200.milliseconds

        val startTime = System.currentTimeMillis()
        // First try quick discovery
        var devices = UsbDeviceWrapper.findDevices(context)

        if (devices.isEmpty()) {
            try {
                delay(discoveryDelay)
            } catch (ignored: Exception) {
            }
        }

        // Polls every 200 ms until a device appears or 30000 ms have passed since `startTime`; the
        // deadline is checked only before each poll, so a poll that begins at 29900 ms still runs.
        while (devices.isEmpty() &&
            System.currentTimeMillis() < startTime + maxDiscoveryTime
        ) {
            devices = UsbDeviceWrapper.findDevices(context)
            if (devices.isEmpty()) {
                try {
                    delay(discoveryDelay)
                } catch (ignored: Exception) {
                }
            }
        }

        if (devices.isEmpty()) {
            throw TimeoutException("Timed out waiting for device")
        }
        // When several devices are found, the first one in the list is used.
        device = devices[0]
        val usbDevice = device.getUsbDevice()
        usbDevice.getDeviceName()
        usbDevice.getManufacturerName()
        usbDevice.getProductName()
        usbDevice.getVendorId().toString(16)
        usbDevice.getProductId().toString(16)

        // Permission is requested only when it is not already held; the outcome is not read from
        // the broadcast but found by polling `hasPermission` below.
        if (!usbManager.hasPermission(usbDevice)) {
            val permissionIntent =
                PendingIntent.getBroadcast(
                    context, 0,
                    Intent("com.torbera.blockdevice.USB_PERMISSION"),
                    PendingIntentFlags.flags()
                )
            usbManager.requestPermission(device.getUsbDevice(), permissionIntent)
        }

        // The permission timeout is measured from here, not from `startTime`, so time spent on
        // discovery does not shorten it.
        val startPermissionWaitTime = System.currentTimeMillis()
        while (!usbManager.hasPermission(usbDevice) &&
            System.currentTimeMillis() < startPermissionWaitTime + maxDiscoveryTime
        ) {
            try {
                delay(discoveryDelay)
            } catch (ignored: Exception) {
            }
        }

        // A final check decides the result: permission granted on the last poll counts as success,
        // otherwise setup fails with a timeout.
        if (!usbManager.hasPermission(usbDevice)) {
            throw TimeoutException("Timed out waiting for permission to use USB device")
        }
    }
}
