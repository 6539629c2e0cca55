package unnamed

import android.app.Activity
import android.content.Intent
import java.io.File
import kotlinx.coroutines.launch

/**
 * The result of the "save as" screen for the rendered report: with a document chosen, [file] (or a
 * fresh render of [verification]) is saved there.
 */
class PdfSaveCallback(
    private val file: File,
    private val record: ErasureRecord,
    private val integrity: IntegrityInfo?,
    private val verification: VerificationType,
    private val sheet: ErasureReportSheet,
) : (Any?, Any?) -> Any? {
    override fun invoke(resultCode: Any?, data: Any?): Any? {
        val uri = (data as Intent?)?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            AppUtils.getAppScope().launch { ErasureExporter.saveReport(file, record, integrity, verification, uri, sheet) }
        }
        return Unit
    }
}
