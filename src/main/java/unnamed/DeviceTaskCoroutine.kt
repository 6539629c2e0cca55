package unnamed

import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.documentfile.provider.DocumentFile
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Outcomes are checked in order: a destroyed fragment shows only the device-removed alert, then a
 * non-null bad.element shows an error, and only then is err.element read as a BlockReport.
 */
public suspend fun `badBlocksResult`(`fragment`: BadBlocksFragment, `bad`: Ref.ObjectRef<Any?>, `err`: Ref.ObjectRef<Any?>, `device`: BlockDevice) {
    if (`fragment`.`destroyed`) {
        DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString`(R.string.bad_blocks_error), DialogHelper.`getString`(R.string.bad_blocks_device_removed), DialogHelper.`getString`(R.string.bad_blocks_ok), null, null, null, null, null, null, 8184)
        return
    }
    if (`bad`.element != null) {
        DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString`(R.string.bad_blocks_error), StringBuilder().apply {
            append(DialogHelper.`getString`(R.string.bad_blocks_an_error_happened))
            append("\n")
            append(`bad`.element)
        }.toString(), DialogHelper.`getString`(R.string.bad_blocks_ok), null, null, null, null, null, null, 8184)
        return
    }
    if (`err`.element != null) {
        // A canceled scan shows no dialog at all.
        if (!(`err`.element as BlockReport).`canceled`) {
            val `report` = `err`.element as BlockReport
            // The scan works in blocks of 512 KiB
            val `totalBlocks` = `device`.`getSize`() / 524288L
            val `badCount` = `report`.`badBlockCount`
            val `badIndices` = `report`.`badBlockIndices`
            // An aborted scan with zero bad blocks still gets the full summary, not the success
            // alert, so the abort is reported.
            if (`badCount` == 0 && !`report`.`aborted`) {
                DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString`(R.string.bad_blocks_success), DialogHelper.`getString`(R.string.bad_blocks_no_bad_blocks_found), DialogHelper.`getString`(R.string.bad_blocks_ok), null, { }, null, null, null, null, 8168)
            } else {
                val `summary` = DialogHelper.`getFormattedString`(R.string.bad_blocks_result_summary_v2, `badCount`, `totalBlocks`, `report`.`readErrors`, `report`.`writeErrors`, `report`.`corruptionErrors`)
                val `details` = StringBuilder().apply {
                    append(`summary`)
                    if (`report`.`aborted`) {
                        append("\n\n")
                        append(DialogHelper.`getFormattedString`(R.string.bad_blocks_scan_aborted, `report`.`badBlockCount`))
                    }
                    if (`badIndices`.isNotEmpty()) {
                        append("\n\n")
                        append(DialogHelper.`getString`(R.string.bad_blocks_first_locations))
                        // Only the first 20 locations are listed, and "..." marks that more exist.
                        `badIndices`.take(20).forEach { `blockIndex` ->
                            val `offsetBytes` = `blockIndex` * 524288L
                            append("\n  ")
                            append(DialogHelper.`formatFileSize`(`offsetBytes`))
                        }
                        if (`badIndices`.size > 20) {
                            append("\n  ...")
                        }
                    }
                }.toString()
                DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString`(R.string.bad_blocks_found), `details`, DialogHelper.`getString`(R.string.bad_blocks_ok), null, { }, null, null, null, null, 8168)
            }
        }
    }
}

public suspend fun `defragmentProgress`(`fragment`: DefragmenterFragment, `message`: String, `progress`: Float?, `onCancel`: ((Any?) -> Unit)?) {
    // Progress updates that arrive after loading has ended are dropped, so the progress dialog
    // does not reappear.
    if (`fragment`.`viewModel`.`loading`.`value` == true) {
        val `dialog` = `fragment`.`viewModel`.`progressDialog`()
        // Progress is shown against a maximum of 100.
        ProgressDialogFragment.`show`(`dialog`, DialogHelper.`getString`(R.string.defragmenter_defragmenting), `message`, `progress`, 100f, null, null, null, `onCancel`, 240)
    }
}

public suspend fun `exportErasurePdf`(`payload`: ErasurePayload, `record`: ErasureRecordSource, `integrity`: IntegrityInfo): File? {
    val `context` = AppUtils.requireApplication()
    // The file name is built from the payload name, so a later export with the same name
    // overwrites this file.
    val `outputFile` = File(`context`.cacheDir, "temp-erasure-" + `payload`.`name`.lowercase() + ".pdf")
    return try {
        `outputFile`.outputStream().use {
            val `renderer` = ErasureReportRenderer(`record`, `integrity`, `payload`)
            var `pages` = 1
            // The first pass renders with no document only to count pages, so the second pass
            // knows the total page count.
            `pages` = `renderer`.render(null, `pages`) // To know real "pages"
            val `document` = PdfDocument()
            try {
                `renderer`.render(`document`, `pages`)
                `document`.writeTo(it)
            } finally {
                // The document is closed even if writing to the stream fails.
                `document`.close()
            }
        }
        `outputFile`
    } catch (`t`: Throwable) {
        // Any failure, in either pass or the write, deletes the partial file and returns null. A
        // failed delete is ignored.
        Log.e("ErasureExporter", "Rendering the erasure ${`payload`.`name`.lowercase()} failed", `t`)
        try {
            `outputFile`.delete()
        } catch (`e`: Throwable) {
        }
        null
    }
}

internal suspend fun `importFinished`(
    `device`: ClosableSource,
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
            setCardBackgroundColor(`self`.`cardBackgroundColor`.`value`)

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

internal suspend fun `installPatch`(`self`: Ps3ToolsFragment, `result`: Outcome, `doneRunnable`: (List<DocumentFile>, Int, DocumentFile) -> Unit, `callback`: (Any?) -> Unit) {
    // When the status is not SUCCESS or the directory is null, neither callback is invoked.
    val `extractedDirectory` = `result`.`payload` as DocumentFile?
    if (`result`.`getStatus`() == ResultStatus.SUCCESS && `extractedDirectory` != null) {
        CoroutineScope(Dispatchers.IO).launch {
            installExtractedPatch(`extractedDirectory`, `doneRunnable`, `callback`, `self`)
        }
    }
}
