/*
 * Nine unrelated coroutine bodies share one suspend-lambda class: `variant` picks the body, and
 * four untyped slots hold its captured arguments, with a different meaning for each variant. A
 * caller builds a template instance with one of the constructors. `invoke` then makes a fresh copy
 * through `create`, binds the receiver to the copy and starts it with `invokeSuspend`. On its
 * first run, `invokeSuspend` starts `runVariant` as a nested coroutine that completes this
 * instance. The bodies move between the Main and IO dispatchers through `onContext` and call
 * continuation-taking methods through `awaitCall`; six of them use `finally` blocks to restore UI
 * state or close devices whatever the outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentManager
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R.string
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.sevenzipjbinding.IInArchive
import com.torbera.sevenzipjbinding.impl.InArchiveImpl
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

/**
 * Passing arity 2 to the base and implementing a two-argument function lets an instance be called
 * like a suspend lambda with a receiver: the first argument is the receiver, the second the
 * completion continuation.
 */
class ImportTaskContinuation : SuspendLambdaBase, (Any?, Any?) -> Any? {
    // Selects which of the task bodies this instance runs.
    val variant: Byte
    /**
     * Zero means the body has not been launched yet; `invokeSuspend` sets it to 1 before starting
     * the body, and any later resume takes the non-zero path.
     */
    var label: Byte = 0

    // Captured values; their meaning depends on the variant.
    var first: Any? = null
    /**
     * `second` and `third` stay mutable because `create` writes the receiver into one of them
     * after construction, for variants 4, 5 and 6.
     */
    var second: Any? = null
    var third: Any? = null
    /**
     * `fourth` is only ever set in a constructor.
     */
    val fourth: Any?

    constructor(
        job: Job?,
        erasureRecord: ErasureRecord,
        erasureSignature: ErasureSignature,
        erasureReportSheet: ErasureReportSheet,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        // Variant 0 slot layout: sheet in `first`, job in `second`, record in `third`, signature
        // in `fourth`; `create` and `renderReport` read back these same slots.
        variant = 0
        second = job
        third = erasureRecord
        fourth = erasureSignature
        first = erasureReportSheet
    }

    /**
     * Used for variants 5 and 6: the controller goes in `third` and the DocumentFile or BooleanRef
     * in `fourth`, while `second` stays null until `create` stores the receiver scope there.
     */
    constructor(controller: Ps2Controller, value: Any?, continuation: Continuation<Any?>?, variant: Byte) : super(2, continuation) {
        this.variant = variant
        third = controller
        fourth = value
    }

    /**
     * Used for variants 3 and 4: the controller goes in `fourth`, and for variant 4 `create` later
     * puts the Outcome receiver in `third`.
     */
    constructor(controller: Ps2Controller, continuation: Continuation<Any?>?, variant: Byte) : super(2, continuation) {
        this.variant = variant
        fourth = controller
    }

    /**
     * General form used by variants 2, 7 and 8, which keep all four slots exactly as given.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        continuation: Continuation<Any?>?,
        variant: Byte
    ) : super(2, continuation) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Variant 1 slot layout: file system in `second`, source path in `third`, destination path in
     * `fourth`; `first` is unused.
     */
    constructor(fileSystem: ExtFileSystem, from: String, to: String, continuation: Continuation<Any?>?) : super(2, continuation) {
        variant = 1
        second = fileSystem
        third = from
        fourth = to
    }

    /**
     * Copies this instance with the same variant and slots, attached to `completion`. Only
     * variants 4, 5 and 6 keep `value`; the others drop it. A slot holding the wrong type fails
     * here with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        // Any variant number above 7 reaches the else branch and is rebuilt as variant 8.
        val created = when (variant.toInt()) {
            0 -> ImportTaskContinuation(second as Job?, third as ErasureRecord, fourth as ErasureSignature, first as ErasureReportSheet, continuation)
            1 -> ImportTaskContinuation(second as ExtFileSystem, third as String, fourth as String, continuation)
            // Variant 2 slots: archive entry, copy buffer, output callback, second callback.
            2 -> ImportTaskContinuation(first as ArchiveEntry, second as ByteArray, third as DataCallback, fourth as DataCallback, continuation, 2)
            3 -> ImportTaskContinuation(fourth as Ps2Controller, continuation, 3)
            4 -> ImportTaskContinuation(fourth as Ps2Controller, continuation, 4).also { it.third = value }
            5 -> ImportTaskContinuation(third as Ps2Controller, fourth as DocumentFile, continuation, 5).also { it.second = value }
            6 -> ImportTaskContinuation(third as Ps2Controller, fourth as Ref.BooleanRef, continuation, 6).also { it.second = value }
            // Variants 7 and 8 share the first three slots (transfer controller, block device,
            // target folder); `fourth` holds the source folder for 7 and the item for 8.
            7 -> ImportTaskContinuation(first as Ps3TransferController, second as UriBlockDevice, third as DocumentFile, fourth as DocumentFile, continuation, 7)
            else -> ImportTaskContinuation(first as Ps3TransferController, second as UriBlockDevice, third as DocumentFile, fourth as Ps3TransferItem, continuation, 8)
        }
        return created as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Variant 4 expects an Outcome as its receiver and every other variant a CoroutineScope;
        // the cast throws if the wrong kind is passed.
        val receiver: Any = if (variant.toInt() == 4) p1 as Outcome else p1 as CoroutineScope
        // Each call runs a fresh copy, so the template's `label` stays 0 and the template can be
        // invoked again.
        return (create(receiver, p2 as Continuation<*>) as ImportTaskContinuation).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The body runs as a nested coroutine that completes this one; the next resume carries its result.
        if (label.toInt() != 0) return result.getOrThrow()
        // A failure passed in on the first start is rethrown here, before `label` changes.
        result.getOrThrow()
        label = 1
        val body: suspend () -> Any? = { runVariant() }
        // This returns the body's value directly if the body never suspends. Otherwise it returns
        // the suspended marker, and the body's completion later resumes this instance through the
        // non-zero-label path.
        return body.startCoroutineUninterceptedOrReturn(this)
    }

    /**
     * Maps each variant number to its body; every number above 7 runs `transferFile`.
     */
    private suspend fun runVariant(): Any? = when (variant.toInt()) {
        0 -> renderReport()
        1 -> renameOnExt()
        2 -> extractEntry()
        3 -> scanDrive()
        4 -> installVcd()
        5 -> copyToDrive()
        6 -> regenerateConfig()
        7 -> transferFolder()
        else -> transferFile()
    }

    /**
     * Waits for the given job to finish cancelling before rendering, so that job's work has
     * stopped before this render begins.
     */
    private suspend fun renderReport(): Any {
        val sheet = first as ErasureReportSheet
        val job = second as Job?
        if (job != null) {
            job.cancelAndJoin()
        }
        val record = third as ErasureRecord
        val signature = fourth as ErasureSignature
        // The render runs on IO; a null file means rendering failed.
        val file = onContext(Dispatchers.IO, ReportRenderTask(sheet.reportBuilder, record, signature, null, 2)) as File?
        if (sheet.isAdded && sheet.view != null) {
            if (file == null) {
                ErasureReportSheet.showError(string.erasure_report_error_render)
            } else {
                sheet.setReportReady(true)
                sheet.reportFile = file
                val pages = (onContext(Dispatchers.IO, ValueTask(file, null, 8)) as Number).toInt()
                // Clamps the page count to at least 1, so 0 or a negative count becomes 1.
                sheet.pageCount = if (pages >= 1) pages else 1
                sheet.showPage(sheet.currentPage)
            }
        }
        return Unit
    }

    /**
     * Failures come back as a FAILED Outcome rather than an exception: the catch turns any
     * throwable into one that carries its message.
     */
    private suspend fun renameOnExt(): Any {
        val failed = ResultStatus.FAILED
        try {
            val fileSystem = second as ExtFileSystem
            // Mounts first and then re-checks `isMounted`, because the mount call can return
            // without having mounted.
            awaitCall<Any?> { fileSystem.ensureMounted(it) }
            if (!(second as ExtFileSystem).isMounted) {
                return Outcome(failed, null, "not mounted", false, 58)
            }
            val normalizer = PathTools.normalizer
            // Prefixing "/" turns a relative input such as "a/b" into "/a/b" before normalizing; a
            // result of just "/" is rejected with its own message.
            var from = normalizer.normalize("/" + (third as String), "/")
            if (from == "/") {
                return Outcome(failed, null, "Root Path", false, 58)
            }
            var to = normalizer.normalize("/" + (fourth as String), "/")
            if (to == "/") {
                return Outcome(failed, null, "root path2", false, 58)
            }
            // Trims one trailing slash unless the path is the root, so "/dir/" becomes "/dir".
            if (from.length > 1 && from.endsWith("/")) {
                from = from.dropLast(1)
            }
            if (to.length > 1 && to.endsWith("/")) {
                to = to.dropLast(1)
            }
            // The parent is everything before the last slash: "/games/x.iso" gives "/games", while
            // "/x.iso" gives "" and no directories are created.
            val parent = to.substringBeforeLast("/", to)
            if (parent.length > 0) {
                awaitCall<Any?> { fileSystem.createDirectories(parent, it) }
            }
            // The rename goes through the static `Ext.rename`, not the file system object mounted
            // above.
            if (Ext.rename(from, to)) {
                return Outcome(ResultStatus.SUCCESS, null, null, false, 62)
            }
            return Outcome(failed, null, "failed to rename", false, 58)
        } catch (e: Throwable) {
            return Outcome(failed, null, e.message, false, 58)
        }
    }

    /**
     * Directory entries and zero-size entries return at once and write nothing.
     */
    private suspend fun extractEntry(): Any {
        val output = third as DataCallback
        val entry = first as ArchiveEntry
        val path = entry.path
        if (entry.isDirectory || entry.size == 0L) {
            return Unit
        }
        try {
            val counter = ExtractCounter()
            val source = entry.source
            // The archive is opened on IO; if it comes back null, nothing is extracted and the
            // method still returns normally.
            val archive = onContext(Dispatchers.IO, SourceOpenTask(source, null, 3)) as IInArchive?
            if (archive != null) {
                val impl = archive as InArchiveImpl
                // Extraction uses the archive that owns the found reference, at that reference's
                // index. The output stream writes through both callbacks, the counter and the
                // buffer from `second`.
                val entryRef = ArchiveAccessor(impl, 26).findEntry(entry.archivePath)
                val stream = EntryOutputStream(output, fourth as DataCallback, counter, second as ByteArray)
                val owner = (entryRef.owner as ArchiveAccessor).archive as IInArchive
                (owner as InArchiveImpl).extractSlow(entryRef.index, stream)
            }
            return Unit
        } catch (e: Throwable) {
            // Cancellation is rethrown as a fresh UserCancelledException so it is never wrapped in
            // the extraction error message.
            if (e is UserCancelledException) {
                throw UserCancelledException()
            }
            // The shown name is the last path segment: "dir/a.bin" gives "a.bin". "dir/" gives a
            // blank name, so the whole path is shown, and an empty path shows "<unnamed entry>".
            val name = path.substringAfterLast("/", path)
            val shownName = if (name.isBlank()) {
                if (path.isBlank()) "<unnamed entry>" else path
            } else {
                name
            }
            throw Exception("Failed to extract file: $shownName (${e.javaClass.simpleName}: ${e.message})", e)
        }
    }

    /**
     * Controller UI task 2 runs before the scan, and task 3 runs in `finally` on every exit,
     * including the early return when there is no drive.
     */
    private suspend fun scanDrive(): Any {
        val controller = fourth as Ps2Controller
        val state = controller.state
        onContext(Dispatchers.Main, ControllerUiTask(controller, null, 2))
        try {
            val drive = state.drive ?: return Unit
            val cancelled = Ref.BooleanRef()
            val entries = onContext(Dispatchers.IO, DriveScanTask(drive, cancelled, null)) as List<*>
            // When the scan sets the cancelled flag, its results are discarded and the list is
            // left empty.
            if (cancelled.element) {
                state.entries.clear()
            } else {
                if (entries.isNotEmpty()) {
                    // IO task 8 runs only for a non-empty result, and before the list is replaced.
                    onContext(Dispatchers.IO, ControllerIoTask(controller, null, 8))
                }
                state.entries.clear()
                state.entries.addAll(entries)
            }
        } catch (e: Throwable) {
            // Errors are printed, recorded and shown on Main, then swallowed, so the method still
            // returns Unit.
            e.printStackTrace()
            CrashLog.record(e)
            onContext(Dispatchers.Main, ErrorUiTask(e, null, 9))
        } finally {
            onContext(Dispatchers.Main, ControllerUiTask(controller, null, 3))
        }
        return Unit
    }

    /**
     * The device comes from the Outcome receiver; a null value returns before the try, so there is
     * nothing to close.
     */
    private suspend fun installVcd(): Any {
        val controller = fourth as Ps2Controller
        val outcome = third as Outcome
        val device = outcome.value as UriBlockDevice? ?: return Unit
        try {
            val state = controller.state
            val drive = state.drive
            val name = device.name()
            // Known device names get a progress dialog and the VCD install path.
            if ((UsbCheck.names as Iterable<*>).any { name.equals(it as String, ignoreCase = true) }) {
                ProgressDialogFragment.setup(
                    state.progressDialog(),
                    DialogHelper.getString2(string.ps2_loading),
                    DialogHelper.getString2(string.ps2_please_wait),
                    null, null, null, null, null, 508
                )
                // The progress dialog is shown only when a child fragment manager is found, but it
                // is dismissed after the install either way.
                val manager: FragmentManager? = HostBase.findChildFragmentManager()
                if (manager != null) {
                    val dialog = state.progressDialog()
                    awaitCall<Any?> { dialog.show(manager, ProgressDialogFragment::class.java.name, it) }
                }
                val result = onContext(Dispatchers.IO, DeviceIoTask(device, drive, device.name(), null, 2)) as VcdInstallResult
                val dialog = controller.state.progressDialog()
                // Dismissing the dialog, reloading the list and refreshing info all happen before
                // the result is reported, in that order.
                awaitCall<Any?> { dialog.dismiss(it) }
                awaitCall<Any?> { controller.reloadList(true, it) }
                awaitCall<Any?> { controller.refreshInfo(it) }
                when {
                    // A VcdInstalled result is shown on Main, and the two known error values each
                    // get a dialog. Any other result throws NoWhenBranchMatchedException, which
                    // reaches the caller after `finally` closes the device.
                    result is VcdInstalled -> onContext(Dispatchers.Main, ValueTask(result, null, 21))
                    result == VcdInstallErrors.wrongFile -> awaitCall<Any?> {
                        Ps2Controller.showErrorDialog(string.ps2_import_vcd_wrong_file, arrayOf<Any>("POPS_IOX.PAK", "POPS.PAK"), it)
                    }
                    result == VcdInstallErrors.installFailed -> awaitCall<Any?> {
                        Ps2Controller.showErrorDialog(string.ps2_import_vcd_install_failed, arrayOf<Any>(), it)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                // A device whose name is not in the list gets a notice and no install.
                onContext(Dispatchers.Main, ControllerNoticeTask(controller, null, 12))
            }
        } finally {
            // Close errors are swallowed so they cannot replace the result or an exception already
            // in flight.
            try {
                device.close()
            } catch (ignored: Throwable) {
            }
        }
        return Unit
    }

    private suspend fun copyToDrive(): Any {
        val scope = second as CoroutineScope
        val controller = third as Ps2Controller
        // UI task 4, `prepareTransfer` and the progress dialog's dismissal all run before the
        // drive and session checks.
        onContext(Dispatchers.Main, ControllerUiTask(controller, null, 4))
        awaitCall<Any?> { controller.prepareTransfer(it) }
        val dialog = controller.state.progressDialog()
        awaitCall<Any?> { dialog.dismiss(it) }
        // The two early returns sit outside the try, so ControllerFinishTask does not run on these
        // paths.
        if (controller.state.drive == null) {
            onContext(Dispatchers.Main, CodeNoticeTask(2, null, 17))
            return Unit
        }
        val session = SessionHolder.current.get() as UsbSession?
        if (session?.usbDevice == null) {
            onContext(Dispatchers.Main, CodeNoticeTask(2, null, 18))
            return Unit
        }
        // The flag is shared between the UI flag task, both progress callbacks and FlagCallback,
        // and is read again after the copy.
        val stopped = Ref.BooleanRef()
        try {
            onContext(Dispatchers.Main, ControllerFlagTask(controller, stopped, null, 2))
            val file = awaitCall<Any?> {
                controller.resolveSourceFile(ScopedProgressCallback(controller, scope, stopped, 8), ControllerAction(controller, 2), it)
            } as File
            // A missing activity throws here; the catch below reports it like any other error.
            val activity = MyMainActivity.instance!!
            val target = fourth as DocumentFile
            val drive = controller.state.drive!!
            val progress = ScopedProgressCallback(controller, scope, stopped, 9)
            val onFlag = FlagCallback(controller, stopped, 0)
            val copied = onContext(Dispatchers.IO, CopyToDriveTask(target, activity, file, progress, drive, onFlag, null)) as Boolean
            // "Done" is shown only when the copy returned true and the scope and flag do not
            // report it as stopped.
            if (copied && !Ps2Controller.isStopped(scope, stopped.element)) {
                DialogHelper.showDone(null, 3)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onContext(Dispatchers.Main, ErrorUiTask(e, null, 10))
        } finally {
            onContext(Dispatchers.Main, ControllerFinishTask(controller, null, 5))
        }
        return Unit
    }

    private suspend fun regenerateConfig(): Any {
        // The flag serves as the stop signal: the progress callbacks read it, and the wait
        // dialog's CancelAction receives it.
        val flag = fourth as Ref.BooleanRef
        val controller = third as Ps2Controller
        val state = controller.state
        val scope = second as CoroutineScope
        try {
            try {
                val file = awaitCall<Any?> {
                    controller.resolveSourceFile(ScopedProgressCallback(controller, scope, flag, 10), ControllerCallback(controller, flag, 1), it)
                } as File
                // Stopping while the source file is being resolved ends the method here; the outer
                // `finally` still runs finish task 6.
                if (Ps2Controller.isStopped(scope, flag.element)) {
                    return Unit
                }
                WaitDialog.setup(
                    state.waitDialog(),
                    DialogHelper.getString2(string.ps2_regenerating_ul_cfg),
                    DialogHelper.getString2(string.ps2_please_wait),
                    null, null, null, null, null,
                    CancelAction(flag, null, 25),
                    252
                )
                val drive = state.drive!!
                val progress = ScopedProgressCallback(controller, scope, flag, 11)
                // The IO task returns a count, which is handed to CountResultTask on Main.
                val count = (onContext(Dispatchers.IO, DeviceIoTask(progress, drive, file, null, 3)) as Number).toInt()
                onContext(Dispatchers.Main, CountResultTask(4, count, controller, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashLog.record(e)
                onContext(Dispatchers.Main, ControllerErrorTask(controller, e, null, 12))
            }
        } finally {
            onContext(Dispatchers.Main, ControllerFinishTask(controller, null, 6))
        }
        return Unit
    }

    private suspend fun transferFolder(): Any {
        val transfer = first as Ps3TransferController
        // Resets the controller's cancel flag before UI task 0, so an earlier cancellation does
        // not carry over.
        transfer.cancelled = false
        onContext(Dispatchers.Main, TransferUiTask(transfer, null, 0))
        try {
            awaitCall<Any?> { DriveAccess.awaitReady(it) }
            val counter = TransferCounter()
            // The last name starts empty and is shared with the progress callback along with the
            // counter.
            val lastName = Ref.ObjectRef<String>()
            lastName.element = ""
            val device = second as UriBlockDevice
            val source = third as DocumentFile
            val target = fourth as DocumentFile
            val progress = TransferProgressCallback(counter, lastName, transfer, 1)
            val callback = TransferCallback(transfer, 3)
            val result = onContext(Dispatchers.IO, FolderTransferTask(device, target, source, callback, progress, null)) as TransferResult
            onContext(Dispatchers.Main, TransferResultTask(result, null, 0))
        } catch (e: Throwable) {
            // A user cancellation ends silently; any other error shows a dialog, using the generic
            // text when `messageOf` returns null.
            if (e !is UserCancelledException) {
                val title = DialogHelper.getString2(string.ps3_error)
                val message = ErrorText.messageOf(e)
                DialogHelper.showMessage(
                    DialogHelper.INSTANCE,
                    title,
                    message ?: DialogHelper.getString2(string.ps3_unknown_error),
                    DialogHelper.getString2(string.ps3_ok),
                    null, null, null, null, null, null, 8184
                )
            }
        } finally {
            // The device is closed on every exit, close errors are ignored, and UI task 1 then
            // runs.
            try {
                (second as UriBlockDevice).close()
            } catch (ignored: Throwable) {
            }
            onContext(Dispatchers.Main, TransferUiTask(transfer, null, 1))
        }
        return Unit
    }

    private suspend fun transferFile(): Any {
        val transfer = first as Ps3TransferController
        // Same flow as `transferFolder` but for a single item, with UI tasks 10 and 11 and result
        // task 5.
        transfer.cancelled = false
        onContext(Dispatchers.Main, TransferUiTask(transfer, null, 10))
        try {
            awaitCall<Any?> { DriveAccess.awaitReady(it) }
            val device = second as UriBlockDevice
            val target = third as DocumentFile
            val item = fourth as Ps3TransferItem
            val status = TransferStatusCallback(transfer, 3)
            val callback = TransferCallback(transfer, 8)
            val result = onContext(Dispatchers.IO, FileTransferTask(device, target, item, callback, status, null)) as TransferResult
            onContext(Dispatchers.Main, TransferResultTask(result, null, 5))
        } catch (e: Throwable) {
            if (e !is UserCancelledException) {
                val title = DialogHelper.getString2(string.ps3_error)
                var message = ErrorText.messageOf(e)
                if (message == null) {
                    message = DialogHelper.getString2(string.ps3_unknown_error)
                }
                DialogHelper.showMessage(DialogHelper.INSTANCE, title, message, DialogHelper.getString2(string.ps3_ok), null, null, null, null, null, null, 8184)
            }
        } finally {
            // The device is closed even when the transfer failed or was cancelled, before UI task
            // 11 runs.
            try {
                (second as UriBlockDevice).close()
            } catch (ignored: Throwable) {
            }
            onContext(Dispatchers.Main, TransferUiTask(transfer, null, 11))
        }
        return Unit
    }

    // Calls a method that takes its continuation explicitly.
    private suspend inline fun <T> awaitCall(crossinline call: (Continuation<T>) -> Any?): T =
        suspendCoroutineUninterceptedOrReturn { call(it) }

    // Runs another suspending task object on the given dispatcher.
    @Suppress("UNCHECKED_CAST")
    private suspend fun onContext(context: CoroutineContext, task: Any): Any? =
        withContext(context, task as suspend CoroutineScope.() -> Any?)
}
