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

public suspend fun `defragmentProgress`(`fragment`: DefragmenterFragment, `message`: String, `progress`: Float?, `onCancel`: ((Any?) -> Unit)?) {
    // Progress updates that arrive after loading has ended are dropped, so the progress dialog
    // does not reappear.
    if (`fragment`.`viewModel`.`loading`.`value` == true) {
        val `dialog` = `fragment`.`viewModel`.`progressDialog`()
        // Progress is shown against a maximum of 100.
        ProgressDialogFragment.`show`(`dialog`, DialogHelper.`getString`(R.string.defragmenter_defragmenting), `message`, `progress`, 100f, null, null, null, `onCancel`, 240)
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
