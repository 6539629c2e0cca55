/*
 * Finds, gets permission for, opens and releases a USB mass-storage drive, as one process-wide
 * object whose atomic fields are shared by the broadcast receiver, background coroutines and the
 * screen. initUsbMode registers the receiver once. startMonitoring then runs a single IO coroutine
 * through connectDevice, which lists the drives, lets the user pick one when there are several,
 * requests permission and polls the shared result code, then initializes the drive and attaches it
 * as the active holder. onUsbEvent routes permission replies to the stored callback, starts a scan
 * when a drive is attached, and on detach releases the matching drive and cancels a matching
 * connection. progressDialog is a lateinit that initUsbMode sets, and connectDevice reads it
 * without checking.
 */
package unnamed

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object UsbDeviceManager {

    /**
     * Created once in initUsbMode. Callers that skip the isInitialized check throw if they run
     * before that.
     */
    @JvmStatic
    lateinit var progressDialog: AtomicReference<ProgressDialogFragment>

    @JvmField
    val TAG: String = UsbDeviceManager::class.java.name

    /**
     * Gate for the connection coroutine: startMonitoring's compareAndSet lets only one start win,
     * and the coroutine's finally block clears it.
     */
    @JvmField
    val initializing = AtomicBoolean(false)
    /**
     * When set, connectDevice and requestPermission dismiss the alert held in dialogRef before
     * showing their own UI.
     */
    @JvmField
    val progressShowing = AtomicBoolean(false)
    @JvmField
    val dialogRef = AtomicReference<AlertDialog?>(null)
    @JvmField
    val progressDialogRef = AtomicReference<AlertDialog?>(null)
    @JvmField
    val jobRef = AtomicReference<Job?>(null)
    /**
     * The drive that connectDevice chose but has not attached yet. While it is non-null,
     * startMonitoring will not start, and the detach handler compares its device name with the
     * removed device.
     */
    @JvmField
    val pendingDeviceRef = AtomicReference<UsbBlockDeviceInitializer?>(null)
    /**
     * closeDevice swaps this to null before closing, so readers already see no device while the
     * close runs.
     */
    @JvmField
    val activeDeviceRef = AtomicReference<DeviceHolder?>(null)
    /**
     * Permission status shared by the broadcast and the waiting coroutine: 0 idle or granted, -1
     * waiting for the user, -2 unknown error, -3 denied, -4 granted but the manager still reports
     * no permission, -5 no pending device. onUsbEvent ignores attach and detach events unless it
     * is 0.
     */
    @JvmField
    val permissionResult = AtomicInteger(0)
    /** The device source the mode spinner chose: 0 USB OTG, 1 SD slot, 2 image file. */
    @JvmField
    val currentMode = AtomicInteger(0)

    /**
     * Set by requestPermissionIfNeeded before the request goes out. onUsbEvent invokes it under
     * this object's lock, and resetAndStart clears it.
     */
    @JvmField
    var permissionCallback: ((Context, Intent) -> Unit)? = null
    /**
     * Read and written only inside synchronized(this) in initUsbMode, so the receiver and parsers
     * are registered once per process.
     */
    @Volatile
    @JvmField
    var receiverRegistered = false

    @JvmField
    val readingLiveData = MutableLiveData(false)
    /**
     * Size of the list from the last listAll call, null entries included.
     */
    @JvmField
    val deviceCountLiveData = MutableLiveData(0)

    /**
     * From API 31 a flag is required, and the USB permission reply needs a mutable intent so the
     * system can add the granted extra.
     */
    @JvmField
    val pendingIntentFlags =
        if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0

    /**
     * Receives the attach, detach and permission actions registered in initUsbMode.
     */
    @JvmField
    val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onUsbEvent(context, intent)
        }
    }

    /**
     * Prefers the open block device's effective size. It falls back to the holder's stored size
     * when the holder has no block device, and returns 0 with no active drive.
     */
    @JvmStatic
    fun getDeviceSize(): Long {
        return activeDeviceRef.get()?.let { holder ->
            holder.device?.let { bd -> bd.getEffectiveSize() } ?: holder.size
        } ?: 0L
    }

    @JvmStatic
    fun getBlockDevice(): BlockDevice? = activeDeviceRef.get()?.device

    @JvmStatic
    fun getDeviceStatus(): DeviceVolume? = activeDeviceRef.get()?.volume

    /** The partition table last read from the active drive (null: none found or not read yet). */
    @JvmStatic
    fun getPartitionTable(): EntriesProvider? = activeDeviceRef.get()?.tableProvider

    /** Reads the active drive's partition table again (GPT first, then MBR). */
    @JvmStatic
    suspend fun refreshPartitionTable() {
        val holder = activeDeviceRef.get() ?: return
        // The table becomes null when the holder has no block device.
        holder.tableProvider = holder.device?.let { BlockDeviceProcessor.processDevice(it) }
    }

    /**
     * Returns at once while a drive is pending or another start holds the initializing flag.
     * Otherwise it cancels and forgets any previous job before launching the new one.
     */
    @JvmStatic
    fun startMonitoring(application: MyApplication) {
        if (pendingDeviceRef.get() != null || !initializing.compareAndSet(false, true)) return

        jobRef.get()?.let { cancellable ->
            try { cancellable.cancel(null) } catch (throwable: Throwable) { }
            jobRef.set(null)
        }

        // The job is lazy so it is stored in jobRef before its body runs, letting onUsbEvent
        // cancel it from the start. Its own SupervisorJob scope ties it to no lifecycle, so it
        // stops only through jobRef or by finishing.
        val job = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            try {
                // Reads initializing after the compareAndSet set it, so showProgress is normally
                // true.
                connectDevice(
                    application,
                    pendingDeviceRef,
                    AtomicReference<BlockDevice?>(null),
                    permissionResult,
                    initializing.get()
                )
            } finally {
                // Runs also on cancellation or failure, so a later startMonitoring is not locked
                // out.
                initializing.set(false)
            }
        }

        jobRef.set(job)
        job.start()
    }

    /**
     * OTG mode: once per process registers the USB transport and the receiver for attach, detach
     * and permission broadcasts, then looks for a drive.
     */
    @JvmStatic
    fun initUsbMode(context: Context) {
        // Requires the application context to be MyApplication; any other class throws
        // ClassCastException here.
        val application = context.applicationContext as MyApplication
        synchronized(this) {
            if (!receiverRegistered) {
                if (!this::progressDialog.isInitialized) progressDialog = AtomicReference(ProgressDialogFragment())
                // The handler list is shared, so it is extended under BlockDeviceProcessor's own
                // lock.
                synchronized(BlockDeviceProcessor) { BlockDeviceProcessor.handlers += listOf(PartitionTable.DEFAULT_PARSER, GptPartitionTable.PARSER) }
                UsbCommunicationResolver.register(UsbCommunicationProvider())
                val filter = IntentFilter()
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                filter.addAction(application.packageName + ".USB_PERMISSION")
                // Exported because the attach and detach broadcasts come from the system, not from
                // this app.
                ContextCompat.registerReceiver(application, usbReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
                receiverRegistered = true
            }
        }
        // Runs on every call, also when the one-time setup was already done.
        startMonitoring(application)
    }

    /** DeviceStatusCoroutine kind 1's name for the scan after the one-time setup. */
    @JvmStatic
    fun checkForDrives(application: MyApplication) = startMonitoring(application)

    /** Brings the screen's device state up to date; [force] repaints it even if unchanged. */
    @JvmStatic
    fun refreshDevices(force: Boolean = false) {
        // Launched on the app scope so callers need not be in a coroutine.
        AppUtils.getAppScope().launch { updateReadState(force) }
    }

    /** A device is usable when it is open and reports a size. */
    @JvmStatic
    fun checkDevice(dh: DeviceHolder): Boolean {
        val device = dh.device ?: return false
        return !device.isClosed() && device.getSize() > 0L
    }

    @JvmStatic
    fun showPlugMessage() {
        showMessage(DialogHelper.getString2(R.string.common_failed_to_read_usb_device_please_re_insert_it_and_try_again))
    }

    @JvmStatic
    fun showOpenError(code: Int) {
        showMessage(DialogHelper.getString2(R.string.common_test_usb_fail_msg) + " Err ($code)")
    }

    /** Main thread: the new active device is on screen and its state is watched. */
    @JvmStatic
    suspend fun onDeviceAttached() {
        if (this::progressDialog.isInitialized) progressDialog.get().dismissDelayed()
        // observeForever is not bound to a lifecycle; the observer stays until it is removed.
        activeDeviceRef.get()?.device?.getProgressLiveData()?.observeForever(lazyByteTag)
        // setValue, so this must run on the main thread.
        readingLiveData.value = true
    }

    /** Eject: flushes and closes the active device; the screen returns to its no-device state. */
    @JvmStatic
    fun performEjectActions() {
        AppUtils.getAppScope().launch { releaseDevice() }
    }

    @JvmStatic
    suspend fun closeDevice(replacing: Boolean) {
        withContext(Dispatchers.IO) {
            // getAndSet(null) hands the holder to only one caller, so two concurrent closes cannot
            // close it twice. replacing is true when a new drive follows.
            activeDeviceRef.getAndSet(null)?.close(replacing)
        }
    }

    /**
     * pending receives the chosen drive, active the opened block device, and result the permission
     * code. It returns quietly when there is no live activity, no drive, a cancelled picker,
     * missing permission or the same drive already open.
     */
    suspend fun connectDevice(
        application: MyApplication,
        pending: AtomicReference<UsbBlockDeviceInitializer?>,
        active: AtomicReference<BlockDevice?>,
        result: AtomicInteger,
        showProgress: Boolean,
    ) {
        val activity = MyMainActivity.instance
        // Dialogs need a live activity. Without one the scan ends, and startMonitoring's finally
        // block clears the flag.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        val manager = application.getSystemService(Context.USB_SERVICE) as UsbManager?
            ?: error("USB Manager is null")

        if (progressShowing.get()) {
            try { dialogRef.get()?.dismiss() } catch (t: Throwable) { }
            progressShowing.set(false)
        }

        // Progress is shown while listing. The same block comes again below because the
        // several-drive path hides it for the picker.
        if (showProgress) {
            try {
                val progress = progressDialog.get()
                try {
                    progress.updateProgress(
                        DialogHelper.getString2(R.string.common_please_wait),
                        DialogHelper.getString2(R.string.common_reading_usb_data)
                    )
                    progress.show(activity.supportFragmentManager, null)
                } catch (throwable: Throwable) {
                    Log.e(TAG, "Error showing progress dialog", throwable)
                }
            } catch (throwable: Throwable) {
            }
        }

        val list = withContext(Dispatchers.IO) {
            UsbBlockDeviceInitializer.listAll(application)
        }
        // postValue because this runs on the IO dispatcher.
        deviceCountLiveData.postValue(list.size)
        if (list.isEmpty()) {
            progressDialog.get().dismissDelayed()
            return
        }

        // Null entries count in deviceCountLiveData but are skipped here. For example, 3 entries
        // with one null give 2 devices, so the picker is shown.
        val devices = list.filterNotNull()
        if (devices.isEmpty()) {
            progressDialog.get().dismissDelayed()
            return
        }
        val holder: UsbBlockDeviceInitializer?
        if (devices.size == 1) {
            holder = devices[0]
        } else {
            progressDialog.get().dismissDelayed()
            holder = withContext(Dispatchers.Main) {
                pickUsbDevice(activity, devices)?.let { chosen -> devices.firstOrNull { it.usbDevice == chosen } }
            }
        }
        if (holder == null) return

        try {
            val progress = progressDialog.get()
            try {
                progress.updateProgress(
                    DialogHelper.getString2(R.string.common_please_wait),
                    DialogHelper.getString2(R.string.common_reading_usb_data)
                )
                progress.show(activity.supportFragmentManager, null)
            } catch (throwable: Throwable) {
                Log.e(TAG, "Error showing progress dialog", throwable)
            }
        } catch (throwable: Throwable) {
        }

        // Set before the permission request so onPermissionResult and the detach handler can tell
        // which device is in play.
        pending.set(holder)

        try {
            requestPermissionIfNeeded(application, manager, pending.get(), result)

            // Permission can still be missing once the request has completed; the scan then ends
            // without a message.
            if (!manager.hasPermission(holder.usbDevice)) return

            // The same USB device is already open
            if (activeDeviceRef.get()?.storageType == StorageType.USB &&
                activeDeviceRef.get()?.usbDevice?.usbDevice?.deviceName == holder.usbDevice.deviceName
            ) {
                progressDialog.get().dismissDelayed()
                return
            }

            // Closes the current drive as replaced, then waits one second before the new one is
            // initialized.
            if (activeDeviceRef.get() != null) {
                closeDevice(true)
                delay(1000.toDuration(DurationUnit.MILLISECONDS))
            }

            waitForDeviceReady(manager, pending, active, activity)
        } catch (e: TimeoutException) {
            reportPermissionError(result)
            result.set(0)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            progressDialog.get().dismissDelayed()
            result.set(0)
            if (throwable !is CancellationException) {
                showMessage(getErrorMessage(throwable))
            } else {
                showMessage(DialogHelper.getString2(R.string.common_failed_to_read_usb_device_please_re_insert_it_and_try_again))
            }
        }
    }

    /**
     * Without permission it installs the callback that feeds the broadcast to onPermissionResult
     * with the shared result, then requests and waits. With permission it just sets the result to
     * 0.
     */
    @Throws(TimeoutException::class)
    suspend fun requestPermissionIfNeeded(
        context: Context,
        manager: UsbManager,
        holder: UsbBlockDeviceInitializer?,
        result: AtomicInteger
    ) {
        if (!manager.hasPermission(holder?.usbDevice)) {
            permissionCallback = { receiverContext, intent ->
                onPermissionResult(
                    intent,
                    receiverContext.getSystemService(Context.USB_SERVICE) as UsbManager,
                    result
                )
            }
            requestPermission(context, manager, holder, result)
            return
        }
        result.set(0)
    }

    @JvmStatic
    fun onPermissionResult(intent: Intent, manager: UsbManager, result: AtomicInteger) {
        val pending = pendingDeviceRef.get()
        // "permission" is the key UsbManager.EXTRA_PERMISSION_GRANTED stands for.
        val granted = intent.getBooleanExtra("permission", false)
        if (granted) {
            Log.i(TAG, "Start accessing the USB device")
            if (pending != null && manager.hasPermission(pending.usbDevice)) {
                result.set(0)
                return
            }
            // Granted by the user but not confirmed by the manager gives -4, or -5 when no drive
            // is pending. A denial below gives -3 or -5 the same way.
            result.set(if (pending != null) -4 else -5)
            return
        }
        Log.i(TAG, DialogHelper.getString2(R.string.common_failed_to_access_the_usb_device_msg))
        result.set(if (pending != null) -3 else -5)
    }

    @Throws(TimeoutException::class)
    suspend fun waitForDeviceReady(
        manager: UsbManager,
        pending: AtomicReference<UsbBlockDeviceInitializer?>,
        blockDevice: AtomicReference<BlockDevice?>,
        activity: MyMainActivity
    ) {
        // Allows 780,000 ms (13 minutes) for initialization. A null outcome, from the timeout or
        // from no pending initializer, becomes TimeoutException.
        withTimeoutOrNull(780_000.toDuration(DurationUnit.MILLISECONDS)) {
            val initializer = pending.get() ?: return@withTimeoutOrNull null
            initializer.initialize()
            // Takes the block device at defaultLun, else the first one found.
            blockDevice.set(initializer.blockDevices?.get(UsbBlockDeviceInitializer.defaultLun) ?: initializer.blockDevices?.values?.firstOrNull())
            true
        } ?: throw TimeoutException()

        val holder = pending.get()
        // A drive with no block devices leaves this null, and the !! throws into connectDevice's
        // general catch.
        val device = blockDevice.get()!!
        withContext(Dispatchers.IO) {
            DeviceHolder.attach(holder, device)
        }
    }

    @Throws(TimeoutException::class)
    suspend fun requestPermission(
        context: Context,
        manager: UsbManager,
        holder: UsbBlockDeviceInitializer?,
        result: AtomicInteger
    ) {
        // Hides the progress dialog so the system permission prompt is visible.
        progressDialog.get().dismissDelayed()

        if (progressShowing.get()) {
            try { dialogRef.get()?.dismiss() } catch (throwable: Throwable) { }
        }

        val device = holder?.usbDevice
        if (device == null) {
            result.set(-5)
            error(DialogHelper.getString2(R.string.common_device_removed))
        }

        // Same action as the receiver's filter, and setPackage keeps the reply inside this app.
        val permissionAction = AppUtils.requireApplication().packageName + ".USB_PERMISSION"
        val permissionIntent = PendingIntent.getBroadcast(
            context, 0, Intent(permissionAction).setPackage(context.packageName), pendingIntentFlags
        )
        // Set to -1 before the request, so a fast reply cannot be overwritten by this store.
        result.set(-1)
        manager.requestPermission(device, permissionIntent)
        waitForPermission(manager, holder, result)
    }

    /**
     * Polls every 50 ms while the result is -1, for up to 300,000 ms (5 minutes). On timeout the
     * result stays -1, so reportPermissionError shows the permission-timeout text.
     */
    @Throws(TimeoutException::class)
    suspend fun waitForPermission(
        manager: UsbManager,
        holder: UsbBlockDeviceInitializer?,
        result: AtomicInteger
    ) {
        val timeoutAt = System.currentTimeMillis()
        val timeoutMs = 300_000L
        while (result.get() == -1) {
            if (System.currentTimeMillis() - timeoutAt > timeoutMs) throw TimeoutException()
            delay(50.toDuration(DurationUnit.MILLISECONDS))
        }

        // Maps the final code to an exception message. 0 still rechecks the permission with the
        // manager.
        when (result.get()) {
            -2 -> error(DialogHelper.getString2(R.string.common_unknown_error))
            -3, -4 -> error(DialogHelper.getString2(R.string.common_usb_permission_denied))
            -5 -> error(DialogHelper.getString2(R.string.common_device_removed))
            else -> {
                if (!manager.hasPermission(holder?.usbDevice)) {
                    error(DialogHelper.getString2(R.string.common_permission_not_granted))
                }
            }
        }
    }

    /**
     * Clears the state after a detach: result 0, no callback, no progress dialog, refreshed read
     * state. No new scan is started here.
     */
    suspend fun resetAndStart(result: AtomicInteger) {
        result.set(0)
        permissionCallback = null

        if (this::progressDialog.isInitialized) {
            progressDialog.get().dismissDelayed()
        }
        updateReadState()
    }

    /**
     * Shows the dialog with the accessing text, then switches it to the reading text; failures are
     * only logged.
     */
    suspend fun showReadingDialog(activity: MyMainActivity) {
        val progress = progressDialog.get()
        try {
            progress.updateProgress(
                DialogHelper.getString2(R.string.common_please_wait),
                DialogHelper.getString2(R.string.common_accessing_usb_device_please_wait)
            )
            progress.show(activity.supportFragmentManager, null)
            progress.updateProgress(
                DialogHelper.getString2(R.string.common_please_wait),
                DialogHelper.getString2(R.string.common_reading_usb_data)
            )
        } catch (throwable: Throwable) {
            Log.e(TAG, "Error showing progress dialog", throwable)
        }
    }

    fun onUsbEvent(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val expectedAction = AppUtils.requireApplication().packageName + ".USB_PERMISSION"

        // Same lock as initUsbMode, so the callback is never invoked while the receiver setup
        // runs.
        if (action == expectedAction) {
            synchronized(this) {
                permissionCallback?.invoke(context, intent)
            }
            return
        }

        if (action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
            try {
                // An attach starts a scan only when no permission exchange is open and no drive is
                // active.
                if (permissionResult.get() == 0 && activeDeviceRef.get() == null) {
                    startMonitoring(AppUtils.requireApplication())
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            return
        }

        if (action != UsbManager.ACTION_USB_DEVICE_DETACHED) return
        // A detach during a permission exchange (result not 0) is ignored.
        if (permissionResult.get() != 0) return

        // API 33 offers the typed getParcelableExtra; older versions use the deprecated form.
        val detachedDevice: UsbDevice? = if (intent.hasExtra(UsbManager.EXTRA_DEVICE)) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
            }
        } else null

        // Drives are matched by deviceName. A match releases the active drive in the background.
        if (activeDeviceRef.get()?.storageType == StorageType.USB && detachedDevice != null &&
            activeDeviceRef.get()?.usbDevice?.usbDevice?.deviceName == detachedDevice.deviceName
        ) {
            AppUtils.getAppScope().launch {
                releaseDevice()
            }
        }

        // Only cancel a running connection when it belongs to the detached device
        if (jobRef.get() == null || pendingDeviceRef.get() != null) {
            // With a job and no pending drive, cancellation is unconditional. Otherwise the
            // pending drive's name must equal the removed one: pending A with B removed returns
            // here, and with no job and no pending drive it returns too.
            if (pendingDeviceRef.get()?.usbDevice?.deviceName == null) return
            if (pendingDeviceRef.get()?.usbDevice?.deviceName != detachedDevice?.deviceName) return
        }

        // Cancels the job and clears the pending drive and the flag, so the next attach can start
        // a fresh scan.
        try {
            jobRef.get()?.cancel(null)
        } catch (throwable: Throwable) {
        }
        jobRef.set(null)
        pendingDeviceRef.set(null)
        initializing.set(false)

        AppUtils.getAppScope().launch {
            resetAndStart(permissionResult)
        }
    }

    @JvmStatic
    suspend fun releaseDevice() = withContext(Dispatchers.IO) {
        // replacing is false: no drive follows, so the screen returns to its no-device state.
        closeDevice(false)
    }

    /**
     * [force] posts the state even when it did not change, so observers refresh the screen.
     */
    @JvmStatic
    suspend fun updateReadState(force: Boolean = false) {
        var isReading = false
        val active = activeDeviceRef.get()
        // Reading is true only when the progress value is exactly true; a null value counts as
        // false.
        if (active != null && active.device != null) {
            isReading = activeDeviceRef.get()?.device?.getProgressLiveData()?.value == true
        }
        if (force || readingLiveData.value != isReading) {
            // setValue needs the main thread.
            withContext(Dispatchers.Main) {
                readingLiveData.value = isReading
            }
        }
    }

    /**
     * Appends the throwable's message on its own line when it has one.
     */
    @JvmStatic
    fun getErrorMessage(e: Throwable): String {
        val message = DialogHelper.getString2(R.string.common_failed_to_read_usb_device_please_re_insert_it_and_try_again)
        if (e.message != null) {
            return message + "\n" + e.message
        }
        return message
    }

    /**
     * -1 means the user never answered the prompt. Any other code means initialization timed out,
     * shown as the timeout text followed directly by the re-insert text.
     */
    @JvmStatic
    fun reportPermissionError(permissionResult: AtomicInteger) {
        showMessage(
            if (permissionResult.get() == -1) {
                DialogHelper.getString2(R.string.common_permission_timeout_reinsert_usb_device)
            } else DialogHelper.getString2(R.string.common_timeout) + DialogHelper.getString2(R.string.common_failed_to_read_usb_device_please_re_insert_it_and_try_again)
        )
    }

    @JvmStatic
    fun showMessage(s: String) {
        // A plain toast on the main thread (DriveUtils.showMessage is the styled one).
        Handler(Looper.getMainLooper()).post { Toast.makeText(AppUtils.requireApplication(), s, Toast.LENGTH_LONG).show() }
    }

    /** Watches the active device's progress state and keeps [readingLiveData] in step with it. */
    @JvmField
    val lazyByteTag = Observer<Any?> { AppUtils.getAppScope().launch { updateReadState() } }
}
