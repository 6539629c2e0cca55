package unnamed

import android.net.Uri
import com.torbera.commons.R
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body shared by two tasks: [variant] 0 saves an erasure report to the chosen [Uri],
 * [variant] 1 renames a PS2 game on the connected drive.
 */
class ExportReportCoroutine private constructor(
    val variant: Byte,
    val target: Any?,
    val context: Any?,
    val reportConfig: Any?,
    var file: Serializable?,
    var reportData: Any?,
    var reportConfigSignature: Any?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Arguments land in fields whose names do not match: verification goes to target, uri to
     * context, sheet to reportConfig, record to reportData, signature to reportConfigSignature.
     * saveReport casts by this order.
     */
    constructor(
        file: File,
        record: ErasureRecord,
        signature: IntegrityInfo?,
        verification: VerificationType,
        uri: Uri,
        sheet: ErasureReportSheet
    ) : this(0, verification, uri, sheet, file, record, signature)

    /**
     * Here target holds the controller, context the game and reportConfig the new name. renameGame
     * casts them back in that order.
     */
    constructor(controller: ActivityController, game: FileEntry2, newName: String) :
        this(1, controller, game, newName, null, null, null)

    override suspend fun invoke(scope: CoroutineScope) {
        // Any variant other than 0 runs the rename.
        when (variant.toInt()) {
            0 -> saveReport()
            else -> renameGame()
        }
    }

    private suspend fun saveReport() {
        ErasureExporter.saveReport(file as File, reportData as ErasureRecord, reportConfigSignature as IntegrityInfo?, target as VerificationType, context as Uri, reportConfig as ErasureReportSheet)
    }

    private suspend fun renameGame() {
        // The rename itself is the PS2 screen's (ActivityController.renameGame).
        kotlinx.coroutines.coroutineScope { (target as ActivityController).renameGame(context as FileEntry2, reportConfig as String, this) }
    }
}
