/*
 * Runs as a suspend lambda over a CoroutineScope, and the constructor used decides which job it
 * does. The delete job fills and shows the activity's progress dialog, runs the delete on the
 * activity's file system, then may raise an alert. The read job cuts the raw data into 64-byte
 * records and polls an optional cancel callback. It then checks each record's files in parallel
 * and returns the list.
 */
package unnamed

import android.util.Log
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Kind 0 deletes a path through a Ps2Controller behind a progress dialog. Kind 1 reads the UL file
 * and returns its parsed entries.
 */
class ReadUlFileCoroutine : suspend (CoroutineScope) -> Any? {
    /**
     * 0 selects the delete job; invoke treats every other value as the read job.
     */
    @JvmField
    val kind: Byte

    @JvmField
    val owner: Any?

    @JvmField
    val flag: Boolean

    /**
     * Holds a BooleanRef for kind 0 and the FileSystemAccess for kind 1, while argument holds the
     * path or the cancel callback.
     */
    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    @Suppress("UNUSED_PARAMETER")
    constructor(
        controller: ActivityController,
        flag: Boolean,
        ref: Ref.BooleanRef,
        path: String,
        continuation: Continuation<*>?
    ) {
        kind = 0
        owner = controller
        this.flag = flag
        target = ref
        argument = path
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(
        flag: Boolean,
        fileSystem: FileSystemAccess,
        isCancelled: Function0<*>?,
        continuation: Continuation<*>?
    ) {
        kind = 1
        owner = null
        this.flag = flag
        target = fileSystem
        argument = isCancelled
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind.toInt()) {
            0 -> {
                val ref = target as Ref.BooleanRef
                val state = owner as ActivityController
                val progressDialog = state.viewModel.copyState
                // The texts are set before showDelayed runs, so the dialog already carries them
                // when it appears.
                progressDialog.updateProgress(
                    DialogHelper.getString2(R.string.ps2_loading),
                    DialogHelper.getString2(R.string.ps2_please_wait)
                )
                val fm = BaseFragment.findChildFragmentManager()
                // Without a fragment manager the dialog is not shown, but the delete still runs.
                if (fm != null) {
                    val shownDialog = state.viewModel.copyState
                    shownDialog.showDelayed(
                        fm,
                        ProgressDialogFragment::class.java.name
                    )
                }

                try {
                    // With `flag` set, the delete runs only if shouldProceed allows it. Without
                    // `flag` it always runs.
                    if (!flag || !ActivityController.isCancelled(scope, ref.element)) {
                        // A null file system skips the delete without any error.
                        state.fileSystem?.deleteEntry(argument as String)
                    }
                } catch (e: Throwable) {
                    // Failures fall through to the error check below.
                }
                // Delete failures are swallowed. The alert depends only on `flag` being false and
                // shouldProceed refusing.
                if (!flag && ActivityController.isCancelled(scope, ref.element)) {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.ps2_error),
                        DialogHelper.getString2(R.string.ps2_an_error_happened),
                        DialogHelper.getString2(R.string.ps2_ok)
                    )
                }
                // The delete job yields Unit whatever the outcome.
                return Unit
            }
            else -> {
                return try {
                    val usbHelper = target as FileSystemAccess

                    val rawData = ChunkCodec.readUlFile(usbHelper)
                    if (rawData == null) {
                        Log.e("Ps2Utils", "readCurrentUlFile: getUlFileData returned null")
                        return null
                    }

                    val entries = ArrayList<FileEntry2>()
                    // Integer division drops a trailing partial record: 200 bytes give 3 records
                    // covering bytes 0 to 191, and the last 8 bytes are ignored.
                    val gameCount = rawData.size / 64
                    // A null callback means the read cannot be cancelled. A non-Boolean result
                    // throws and ends in the catch below, which returns null.
                    val isCancelled = argument as Function0<*>?

                    for (i in 0 until gameCount) {
                        // Check cancellation before processing each game
                        if (isCancelled != null && isCancelled.invoke() as Boolean) {
                            return null
                        }
                        try {
                            // A record that fails to parse is logged and skipped, so the list can
                            // be shorter than gameCount.
                            entries.add(FileEntry2(ArrayUtils.copyRange(64 * i, (i + 1) * 64, rawData)))
                        } catch (e: Throwable) {
                            Log.e("Ps2Utils", "readCurrentUlFile: Failed to parse game #$i: ${e.message}")
                        }
                    }
                    // The check runs again after the loop, so a cancel that comes during the last
                    // record still returns null instead of the list.
                    if (isCancelled != null && isCancelled.invoke() as Boolean) {
                        return null
                    }

                    // Each entry's files are checked, at most 4 at a time; flag also checks fragmentation.
                    val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(4)
                    // coroutineScope waits for every check. A throw from any check cancels the
                    // others and lands in the catch, so the whole result becomes null.
                    coroutineScope {
                        entries.map { entry -> async(dispatcher) { checkGameFiles(entry, usbHelper, flag) } }.awaitAll()
                    }
                    entries
                } catch (e: Throwable) {
                    Log.e("Ps2Utils", "readCurrentUlFile: Exception: ${e.message}", e)
                    null
                }
            }
        }
    }
}
