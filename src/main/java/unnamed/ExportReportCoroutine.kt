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
    constructor(controller: GameListController, game: Ps2Game, newName: String) :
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
        val controller = target as GameListController
        val game = context as Ps2Game
        val newName = reportConfig as String
        try {
            controller.host.loadingDialog().setContent(
                AppText.getString(R.string.ps2_loading),
                AppText.getString(R.string.ps2_please_wait)
            )
            // Without a fragment manager the loading dialog is not shown, but the rename still
            // runs.
            val fragmentManager = ActivityTracker.currentFragmentManager()
            if (fragmentManager != null) {
                controller.host.loadingDialog()
                    .showDelayed(fragmentManager, controller.host.loadingDialog().javaClass.name)
            }
            val fileSystem = controller.host.fileSystem
            // Both a file system and a drive in the current session are required.
            if (fileSystem == null || SessionState.current.get()?.drive == null) {
                withContext(Dispatchers.Main) { controller.showNotConnected() }
            } else if (game.format == GameFormat.UL) {
                val renamed = withContext(Dispatchers.IO) { UlConfig.renameGame(fileSystem, game, newName) }
                if (!renamed) {
                    val lastError = UlConfig.lastError
                    val message = "Failed to rename game " + game.name + " to " + newName +
                        (if (lastError != null && !lastError.isBlank()) ": " + lastError else " in UL file")
                    // Either exception is caught below and shown through showError.
                    throw if (UlConfig.nameExists) {
                        LocalizedException(R.string.common_games_already_exist, message, null)
                    } else {
                        Exception(message)
                    }
                }
            } else {
                val oldPath = game.path ?: throw Exception("Game file path is null")
                // For "/DVD/Old Name.iso" this gives directory "/DVD", extension "iso" and
                // fileName "Old Name.iso".
                val directory = oldPath.substringBeforeLast("/", oldPath)
                val extension = oldPath.substringAfterLast(".", "")
                val fileName = oldPath.substringAfterLast("/", oldPath)
                val gameId = GameListController.GAME_ID_REGEX.find(fileName)
                val cleanName = AppText.cleanName(newName)
                if (cleanName.length == 0) {
                    throw Exception("Invalid clean name")
                }
                // The id is kept only when it matches at the very start of the file name.
                val newFileName = if (gameId != null && fileName.indexOf(gameId.value) == 0) {
                    // Keep the game id prefix and the separator that followed it
                    val rest = fileName.substring(gameId.value.length)
                    // A rest of "_Old" keeps "_" as the separator. With no separator, "." is used.
                    val separator = Regex("^[-_ .]+").find(rest)?.value ?: "."
                    gameId.value + separator + cleanName + "." + extension
                } else {
                    cleanName + "." + extension
                }
                val newPath = directory + "/" + newFileName
                // An unchanged path skips the rename and the VCD update.
                if (oldPath != newPath) {
                    val result = fileSystem.rename(oldPath, newPath)
                    if (result.status != ResultStatus.SUCCESS) {
                        throw Exception("Failed to rename file: " + (result.message ?: "unknown error"))
                    }
                    // VCD entries are updated only after the file itself was renamed.
                    if (game.format == GameFormat.VCD) {
                        withContext(Dispatchers.IO) {
                            controller.renameVcdEntry(oldPath, newPath, game.name, newName)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.log(e)
            withContext(Dispatchers.Main) { controller.showError(e) }
        } finally {
            // The loading dialog is hidden on every path, including the not-connected one.
            withContext(Dispatchers.Main) { controller.hideLoading() }
        }
    }
}
