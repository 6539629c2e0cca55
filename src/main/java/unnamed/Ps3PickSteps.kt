package unnamed

import android.content.DialogInterface
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The steps of the PS3 tools between a button and its job: the pickers that ask for the source
 * image and the output folder, and the jobs' runners that show the progress and the result.
 */

/**
 * Picks the folder of the source image, lists the files of it that [filter] accepts for the user to
 * choose one, opens that file with [mode] ("r" or "rw") and hands it with its folder to [step].
 */
class PickerCallback(
    private val mode: String,
    private val step: suspend (UriBlockDevice, DocumentFile) -> Unit,
    private val filter: (Any?) -> Any?,
    private val fragment: Ps3ToolsFragment,
) : () -> Unit {
    override fun invoke() {
        val onPicked: suspend (Outcome) -> Unit = { outcome ->
            installPatch(fragment, outcome, { files, index, folder -> openPicked(files[index], folder) }, filter)
        }
        @Suppress("UNCHECKED_CAST")
        DialogHelper.INSTANCE.pickDirectory(mode, onPicked as Function2<Any?, Any?, Any?>)
    }

    private fun openPicked(file: DocumentFile, folder: DocumentFile) {
        CoroutineScope(Dispatchers.IO).launch {
            val device = try {
                UriBlockDevice(AppUtils.requireApplication(), file.uri, mode)
            } catch (e: Throwable) {
                CrashReporter.report(e)
                withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 25).asScopeBlock())
                return@launch
            }
            step(device, folder)
        }
    }
}

/** The files of [folder] whose names [filter] accepts, offered with chooseFileDialog; none is an unsupported file. */
internal suspend fun installExtractedPatch(
    folder: DocumentFile,
    done: (List<DocumentFile>, Int, DocumentFile) -> Unit,
    filter: (Any?) -> Any?,
    fragment: Ps3ToolsFragment,
) {
    val files = folder.listFiles().filter { it.isFile && filter(it.name ?: "") == true }.sortedBy { it.name }
    if (files.isEmpty()) {
        withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 24).asScopeBlock())
    } else {
        withContext(Dispatchers.Main) { chooseFileDialog(fragment, files, folder, done) }
    }
}

/** Extract: after the ISO, the folder to extract it into. */
class ReadPickCoroutine(private val fragment: Ps3ToolsFragment) : suspend (UriBlockDevice, DocumentFile) -> Unit {
    override suspend fun invoke(device: UriBlockDevice, folder: DocumentFile) {
        withContext(Dispatchers.Main) {
            Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir), CloseTask(device, 1)) {
                val onPicked: suspend (Outcome) -> Unit = { outcome -> importFinished(device, outcome, fragment, folder) }
                @Suppress("UNCHECKED_CAST")
                DialogHelper.INSTANCE.pickDirectory("rw", onPicked as Function2<Any?, Any?, Any?>)
            }
        }
    }
}

/** The extract job on the picked ISO: IsoExtractJob writes its files into a new folder of [outputFolder]. */
internal suspend fun processImportedFile(fragment: Ps3ToolsFragment, device: UriBlockDevice, outputFolder: DocumentFile, sourceFolder: DocumentFile) {
    withContext(Dispatchers.Main) { fragment.modifyTask(true) }
    try {
        val result = IsoExtractJob(device, sourceFolder, outputFolder, { fragment.initialized }) { done, total, name ->
            fragment.showProgress(if (total > 0) done * 100f / total else 0f, name)
        }.run()
        withContext(Dispatchers.Main, ErrorDialogCoroutine(result, null, 3).asScopeBlock())
    } catch (t: Throwable) {
        // A cancel shows no error.
        if (t !is CancelledException2 && t !is CancelledException) showPs3Error(t)
    } finally {
        runCatching { device.close() }
        withContext(Dispatchers.Main) { fragment.modifyTask(false) }
    }
}

/** Join (kind 0), modify (1) and patch (2) on the picked ISO. */
class RwPickCoroutine(private val fragment: Ps3ToolsFragment, private val kind: Byte) : suspend (UriBlockDevice, DocumentFile) -> Unit {
    override suspend fun invoke(device: UriBlockDevice, folder: DocumentFile) {
        when (kind.toInt()) {
            // Join: the parts stay in their folder; the joined ISO goes to the output folder.
            0 -> {
                val name = device.getFileName()
                device.close()
                withContext(Dispatchers.Main) {
                    Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir), null) {
                        DialogHelper.INSTANCE.pickDirectory("rw", DocumentPickResultLambda(fragment, name, folder, null))
                    }
                }
            }
            1 -> modifyIso(fragment, device, folder)
            else -> IsoModifyRunner(fragment, device, device.getFileName(), folder).run()
        }
    }
}

/**
 * Modify: renames the ISO in its folder after its PARAM.SFO ("Title [ID].iso") and puts PARAM.SFO
 * and ICON0.PNG beside it under the same name. The screen has no options for it, so these are
 * the ones used.
 */
private suspend fun modifyIso(fragment: Ps3ToolsFragment, device: UriBlockDevice, folder: DocumentFile) {
    withContext(Dispatchers.Main) { fragment.modifyTask(true) }
    try {
        val options = NameOptions(includeTitleId = true, markAuto = false, markOnline = false, extractFiles = true)
        val result = withContext(Dispatchers.IO) {
            IsoModifyTask(device, folder, options, ReviewPromptAction(fragment, 7), ProgressCallback(fragment, 4)).run()
        }
        withContext(Dispatchers.Main, ErrorDialogCoroutine(result, null, 5).asScopeBlock())
    } catch (t: Throwable) {
        if (t !is CancelledException2) showPs3Error(t)
    } finally {
        runCatching { device.close() }
        withContext(Dispatchers.Main) { fragment.modifyTask(false) }
    }
}

/** Info: reads PARAM.SFO of the picked ISO and shows it. */
class DefaultPickCoroutine(private val fragment: Ps3ToolsFragment) : suspend (UriBlockDevice, DocumentFile) -> Unit {
    override suspend fun invoke(device: UriBlockDevice, folder: DocumentFile) {
        try {
            val info = withContext(Dispatchers.IO, MultiStepCoroutine(device, folder, null, 15).asScopeBlock())
            withContext(Dispatchers.Main, MultiStepCoroutine(fragment, info, null, 13).asScopeBlock())
        } catch (t: Throwable) {
            showPs3Error(t)
        } finally {
            runCatching { device.close() }
        }
    }
}

/** Make: the output folder for the ISO of [source], named [fileName]. */
class Ps3OutputDirAction(
    private val fragment: Ps3ToolsFragment,
    private val source: DocumentFile,
    private val fileName: String,
) : () -> Unit {
    override fun invoke() {
        DialogHelper.INSTANCE.pickDirectory("rw", DocumentPickResultLambda(fragment, source, fileName, null))
    }
}

/** Split: the output folder for the parts of [device], each [partSize] bytes. */
class DirectoryPickCallback(
    private val device: UriBlockDevice,
    private val fragment: Ps3ToolsFragment,
    private val partSize: Long,
) : () -> Unit {
    override fun invoke() {
        val onPicked: suspend (Outcome) -> Unit = { outcome ->
            val folder = outcome.payload as DocumentFile?
            if (outcome.getStatus() == ResultStatus.SUCCESS && folder != null) {
                CoroutineScope(Dispatchers.IO).launch { isoImportCoroutine(fragment, device, folder, partSize) }
            } else {
                device.close()
            }
        }
        @Suppress("UNCHECKED_CAST")
        DialogHelper.INSTANCE.pickDirectory("rw", onPicked as Function2<Any?, Any?, Any?>)
    }
}

/** Split PKG: runs DocumentCleanupTask into the picked folder, with the parts in a subfolder when [enabled]. */
class DirectoryPickTask(
    private val device: UriBlockDevice,
    private val fragment: Ps3ToolsFragment,
    private val name: String,
    private val totalSize: Long,
    private val partSize: Long,
    private val enabled: Boolean,
) : suspend (Outcome) -> Unit {
    override suspend fun invoke(outcome: Outcome) {
        val folder = outcome.payload as DocumentFile?
        if (outcome.getStatus() == ResultStatus.SUCCESS && folder != null) {
            CoroutineScope(Dispatchers.IO).launch {
                DocumentCleanupTask(fragment, enabled, name, folder, device, partSize).invoke(this)
            }
        } else {
            device.close()
        }
    }
}

/** The error alert of the PS3 jobs, with the unknown-error text when the error tells nothing. */
internal suspend fun showPs3Error(t: Throwable) {
    withContext(Dispatchers.Main) {
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.ps3_error),
            t.errorMessage ?: DialogHelper.getString2(R.string.ps3_unknown_error),
            DialogHelper.getString2(R.string.ps3_ok),
        )
    }
}

/** A coroutine-body lambda class of the first commit (a Function2 of scope and continuation) as the block withContext takes. */
@Suppress("UNCHECKED_CAST")
internal fun Any.asScopeBlock() = this as suspend CoroutineScope.() -> Any?

internal suspend fun `importFinished`(
    `device`: UriBlockDevice,
    `loadedResult`: Outcome,
    `self`: Ps3ToolsFragment,
    `savedLayoutDocument`: DocumentFile
) {
    // On success the device is handed to processImportedFile. Otherwise it is closed here.
    val `importedLayout` = `loadedResult`.`payload` as DocumentFile?
    if (`loadedResult`.`getStatus`() == ResultStatus.SUCCESS && `importedLayout` != null) {
        // The launch does not wait, so this function returns before processing finishes.
        CoroutineScope(Dispatchers.IO).launch {
            processImportedFile(`self`, `device`, `importedLayout`, `savedLayoutDocument`)
        }
    } else {
        `device`.`close`()
    }
}

internal suspend fun `chooseFileDialog`(
    `self`: Ps3ToolsFragment,
    `files`: List<DocumentFile>,
    `tempDirectory`: DocumentFile,
    `done`: (List<DocumentFile>, Int, DocumentFile) -> Unit
) {
    // With no activity, no dialog appears and done is never called.
    val context = `self`.`activity` ?: return

    val dialogLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(16, 16, 16, 16)
    }

    val alertDialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
        .setTitle(DialogHelper.getString2(R.string.ps3_select_a_file))
        .create()

    files.forEachIndexed { `index`, `file` ->
        val itemCard = CardView(context).apply {
            radius = 16f
            useCompatPadding = true
            setCardBackgroundColor(`self`.`cardBackgroundColor`.`value` as Int)

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(8, 8, 8, 8)
            layoutParams = params
        }

        val fileNameTextView = TextView(context).apply {
            // A file with no name is listed as "Unknown".
            text = `file`.`getName`() ?: "Unknown"
            setPadding(32, 32, 32, 32)
            setTextColor(`self`.textColor())
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER_VERTICAL
        }

        itemCard.addView(fileNameTextView)

        // done gets the whole list and the tapped index, not the file alone.
        itemCard.setOnClickListener {
            alertDialog.dismiss()
            `done`(files, `index`, `tempDirectory`)
        }

        dialogLayout.addView(itemCard)
    }

    val scrollView = ScrollView(context).apply {
        addView(dialogLayout)
    }

    alertDialog.setView(scrollView)
    // Cancel only dismisses the dialog, and done is not called.
    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, DialogHelper.getString2(R.string.ps3_cancel)) { `dialog`, `which` ->

    }
    alertDialog.show()
    DialogHelper.setAlertDialogWidth(alertDialog)
}

internal suspend fun `installPatch`(`self`: Ps3ToolsFragment, `result`: Outcome, `doneRunnable`: (List<DocumentFile>, Int, DocumentFile) -> Unit, `callback`: (Any?) -> Any?) {
    // When the status is not SUCCESS or the directory is null, neither callback is invoked.
    val `extractedDirectory` = `result`.`payload` as DocumentFile?
    if (`result`.`getStatus`() == ResultStatus.SUCCESS && `extractedDirectory` != null) {
        CoroutineScope(Dispatchers.IO).launch {
            installExtractedPatch(`extractedDirectory`, `doneRunnable`, `callback`, `self`)
        }
    }
}
