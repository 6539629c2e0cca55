/*
 * Handles the result of a file pick for one of two split flows, selected by variant. Each flow
 * accepts only a successful outcome carrying a UriBlockDevice, checks its name and size, then
 * shows a ShowOptionsDialog of part sizes from Ps3ToolsFragment.buildSizeOptions. Confirming
 * launches the split step on the main dispatcher and hands it the open file. Cancelling or any
 * rejected check closes the file, and rejections post a DeviceStatusCoroutine status code on the
 * main thread.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplitPromptHandler(private val owner : Ps3ToolsFragment,
                        private val variant : Byte) : suspend (Outcome) -> Unit {
    /**
     * Zero selects the first flow; every other variant value takes the second.
     */
    override suspend fun invoke(result : Outcome) {
        when(variant) {
            0.toByte() -> handleVariant0(result)
            else -> handleVariant1(result)
        }
    }

    private suspend fun handleVariant0(result : Outcome) {
        // A payload of another type throws ClassCastException here; only null is tolerated.
        val sourceFile = result.payload as UriBlockDevice?
        if (result.getStatus() != ResultStatus.SUCCESS || sourceFile == null) return

        val sourcePath = sourceFile.getFileName()
        // Split parts (".iso.0") are not offered for splitting again.
        if (PatchVersionRules.isSupported(sourcePath) && !sourcePath.lowercase().endsWith(".iso.0")) {
            val sourceSize = sourceFile.fileLength
            // Sources with zero or negative size are rejected with status 25.
            if (sourceSize <= 0L) {
                sourceFile.close()
                withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 25).asScopeBlock())
                return
            }

            val sizeOptions = Ps3ToolsFragment.buildSizeOptions()

            // Create options dialog
            val titleStr = DialogHelper.getString2(R.string.ps3_split_options_title)
            // Keeps only the last segment for either separator style, so 'dir/sub\a.iso' becomes
            // 'a.iso'.
            val fileName = sourcePath.substringAfterLast('/').substringAfterLast('\\')
            val okLabel = DialogHelper.getString2(R.string.ps3_ok)
            val cancelLabel = DialogHelper.getString2(R.string.ps3_cancel)
            // The dialog's two flags are ignored; this flow always passes false to the
            // directory-pick step.
            val confirmAction = { partSize: Long, _: Boolean, _: Boolean ->
                CoroutineScope(Dispatchers.Main).launch { PickDirSuspendLambda(sourceSize, owner, sourceFile)(partSize, false) }
                Unit
            }
            val cancelAction = { _: Any? -> sourceFile.close() }
            val fileCallback = CloseTask(sourceFile, 2)

            val dialog = ShowOptionsDialog(
                null,
                fileName,
                null,
                fileCallback,
                sizeOptions.defaultIndex,
                sizeOptions.labels,
                sizeOptions.values,
                titleStr,
                okLabel,
                cancelLabel,
                cancelAction,
                confirmAction,
            )
            withContext(Dispatchers.Main) { dialog.show() }
        } else {
            sourceFile.close()
            // Unsupported names and split parts end here with status 24.
            withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 24).asScopeBlock())
        }
    }

    private suspend fun handleVariant1(result : Outcome) {
        val sourceFile = result.payload as UriBlockDevice?
        if (result.getStatus() != ResultStatus.SUCCESS || sourceFile == null) return

        // Unlike the first flow, the path is trimmed to its file name before the extension check.
        val sourcePath = sourceFile.getFileName().substringAfterLast('/').substringAfterLast('\\')
        // Case is ignored when comparing with the owner's packageExtension; a mismatch closes the
        // file with status 27.
        if (!(sourcePath.endsWith(owner.packageExtension, true))) {
            sourceFile.close()
            withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 27).asScopeBlock())
        } else {
            val sourceSize = sourceFile.fileLength
            if (sourceSize > 0) {
                val sizeOptions = Ps3ToolsFragment.buildSizeOptions()

                // Create options dialog
                val titleStr = DialogHelper.getString2(R.string.ps3_split_options_title)
                val checkLabel = DialogHelper.getString2(R.string.ps3_place_parts_in_subfolder)
                val okLabel = DialogHelper.getString2(R.string.ps3_ok)
                val cancelLabel = DialogHelper.getString2(R.string.ps3_cancel)
                // The first flag is the subfolder checkbox choice, labelled by checkLabel; the
                // first flow passes no label there.
                val confirmAction = { partSize: Long, inSubfolder: Boolean, _: Boolean ->
                    CoroutineScope(Dispatchers.Main).launch { pickOutDirCoroutine(partSize, sourcePath, inSubfolder, sourceSize, sourceFile, owner) }
                    Unit
                }
                val cancelAction = { _: Any? -> sourceFile.close() }
                val fileCallback = CloseTask(sourceFile, 3)

                val dialog = ShowOptionsDialog(
                    null,
                    sourcePath,
                    checkLabel,
                    fileCallback,
                    sizeOptions.defaultIndex,
                    sizeOptions.labels,
                    sizeOptions.values,
                    titleStr,
                    okLabel,
                    cancelLabel,
                    cancelAction,
                    confirmAction,
                )
                withContext(Dispatchers.Main) { dialog.show() }
            } else {
                sourceFile.close()

                // A file with no positive length is rejected with status 28.
                withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 28).asScopeBlock())
            }
        }
    }
}
