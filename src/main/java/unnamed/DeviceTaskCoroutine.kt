/*
 * Forwards defragmentation progress into the dialog state held by the fragment's view model, and
 * does so only while that view model reports loading.
 */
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

public suspend fun `defragmentProgress`(`fragment`: DefragmenterFragment, `message`: String, `progress`: Float?, `onCancel`: (suspend () -> Unit)?) {
    // The comparison with true is needed because the value is nullable, so both null and false
    // skip the update.
    if (`fragment`.`viewModel`.`loading`.`value` == true) {
        val `dialog` = `fragment`.`viewModel`.copyState
        // The title comes from a string resource, while message, progress and onCancel pass
        // through unchanged.
        `dialog`.updateProgress(DialogHelper.getString2(R.string.defragmenter_defragmenting), `message`, `progress`, 100f, onCancel = `onCancel`)
    }
}
