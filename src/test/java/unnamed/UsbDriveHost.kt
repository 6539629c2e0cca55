package unnamed

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * The phone's user with a USB drive: when the system property [IMAGE_PROPERTY] names a disk-image
 * file, [attach] plugs in a bulk-only mass-storage device (the native stand-in in
 * stubs/native/usbnative serves that file), grants the app permission to it and sends the attach
 * broadcast, as Android does when a drive goes into the OTG port.
 */
object UsbDriveHost {
    const val IMAGE_PROPERTY = "usb.drive.image"

    fun attach(context: Context, broadcast: Boolean = true): UsbDevice? {
        val image = System.getProperty(IMAGE_PROPERTY) ?: return null
        val bulk = UsbInterface(0, 0, "Mass Storage", 8, 6, 80)
        bulk.setEndpoints(arrayOf(UsbEndpoint(0x81, 2, 512, 0), UsbEndpoint(0x02, 2, 512, 0)))
        val configuration = UsbConfiguration(1, "Default", 0x80, 50)
        configuration.setInterfaces(arrayOf(bulk))
        val serial = object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?): String = "0001"
        }
        val device = UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Stand-in", image.substringAfterLast('/'), "1.00",
            arrayOf(configuration), "0001", false, false, false, false, false,
        ).build(serial)
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(manager).addOrUpdateUsbDevice(device, true)
        if (broadcast) context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        return device
    }

    /** Pulls the drive out again. */
    fun detach(context: Context, device: UsbDevice) {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(manager).removeUsbDevice(device)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    }

    /** Ends a test's start of the app: app statics outlive a Robolectric test, so the drive is closed and its pending slot freed. */
    fun unplug() {
        runLooping { UsbDeviceManager.releaseDevice() }
        UsbDeviceManager.pendingDeviceRef.set(null)
        System.clearProperty(IMAGE_PROPERTY)
    }
}

/**
 * Runs [block] off the main thread while the test's (main) thread keeps Robolectric's main looper
 * turning, so that code which hops to Dispatchers.Main can finish.
 */
fun <T> runLooping(block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T {
    val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).async(block = block)
    while (!job.isCompleted) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    shadowOf(android.os.Looper.getMainLooper()).idle()
    return kotlinx.coroutines.runBlocking { job.await() }
}

/**
 * The app reports to Crashlytics (CrashReporter) from the transfer path, which needs a FirebaseApp;
 * the manifest's start-up provider finds no google-services values here, so tests start one.
 */
fun startFirebase(context: Context) {
    if (com.google.firebase.FirebaseApp.getApps(context).isEmpty()) {
        com.google.firebase.FirebaseApp.initializeApp(context, com.google.firebase.FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("standin").setApiKey("standin").build())
    }
}

/** Turns the main looper until [condition] holds (20 s at most). */
fun loopUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in 20 s" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
