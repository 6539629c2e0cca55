/*
 * Checks the source name and the output directory, then reads the ISO's entry list and finds
 * PARAM.SFO and, if present, ICON0.PNG. The SFO metadata and the options give a sanitized title.
 * The SFO and the icon can be written beside the output, and the ISO is then renamed to
 * "<title>.iso". Progress reports 5, 25, 70 and then 100. Any failure becomes a DialogState
 * holding a message, and cancellation is rethrown as CancelledException2.
 */
package unnamed

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R

class IsoModifyTask(
    private val isoReader: UriBlockDevice,
	private val outputDir: DocumentFile,
    private val options: NameOptions,
    private val cancelChecker: ReviewPromptAction,
    private val progressReporter: ProgressCallback
) {
    suspend fun run(): DialogState {
        val applicationName = isoReader.fileName
        val destinationName = outputDir.name
        // The check ignores case, so "Game.ISO.0" is rejected before the directory is checked.
        if (isoReader.fileName.lowercase().endsWith(".iso.0")) {
            val fileName = isoReader.fileName
            return DialogState(false, DialogHelper.getString2(R.string.ps3_unsupported_file), null)
        }

        if (!outputDir.exists() || !outputDir.isDirectory) {
            Log.e("Ps3IsoModifyService", "Modify failed: parent directory not accessible: ${outputDir.name}")
            return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
        }

        // Wraps the reader's own URI as a single document, which becomes the rename source; a null
        // result ends the task with the can't-open message.
        val destFile =
            DocumentFile.fromSingleUri(AppUtils.requireApplication(), isoReader.uri)
                ?: return DialogState(
                    false,
                    DialogHelper.getString2(R.string.ps3_can_not_open_file),
                    null
                )

        // "My Game.iso" gives "My Game"; a name with no dot is kept whole.
        val baseName = isoReader.fileName.substringBeforeLast('.')

        try {
            if (cancelChecker() == true) throw CancelledException2()
            CancellationCheck.pollUntilDone { cancelChecker() == true }
            progressReporter(5f)

            val entries = BlockInflater.readIsoFileEntries(isoReader)

            val entries2 = entries.size
            progressReporter(25f)

            // The match is case-sensitive and uses the first entry found, so a second PARAM.SFO
            // elsewhere in the image is ignored.
            val entry = entries.firstOrNull { BlockInflater.normalizePath(it.path).endsWith("/PARAM.SFO") }
                ?: return run {
                    Log.e("Ps3IsoModifyService", "Modify failed: PARAM.SFO not found inside ISO")
                    DialogState(
                        false,
                        DialogHelper.getString2(R.string.ps3_iso_structure_invalid),
                        null
                    )
                }

            val icon0Entry = entries.firstOrNull { BlockInflater.normalizePath(it.path).endsWith("/ICON0.PNG") }

            // Entry positions are in 2048-byte sectors: LBA 20 gives byte offset 40960.
            val sfoBytes = BlockInflater.readRange(isoReader, entry.lba * 2048L, entry.size)
            val metadata = BlockInflater.readPsfMetadata(baseName, sfoBytes)
            val formattedTitle = BlockInflater.buildDisplayName(baseName, metadata, options)
            val sanitizedTitle = DialogHelper.sanitizeFileName(formattedTitle)

            val isoFileName = "$sanitizedTitle.iso"
            val sfoFileName = "$sanitizedTitle.SFO"
            val pngFileName = "$sanitizedTitle.PNG"

            // These files are written before the rename, so a write failure reaches the outer
            // catch and no rename is tried.
            if (options.extractFiles) {
                BlockInflater.writeSiblingFile(outputDir, sfoFileName, sfoBytes)
                if (icon0Entry != null) {
                    val icon0Bytes = BlockInflater.readRange(isoReader, icon0Entry.lba * 2048L, icon0Entry.size)
                    BlockInflater.writeSiblingFile(outputDir, pngFileName, icon0Bytes)
                } else {
                    Log.d(
                        "Ps3IsoModifyService",
                        "Modify warning: ICON0.PNG not found, skipping icon extraction"
                    )
                }
            } else {
                Log.d("Ps3IsoModifyService", "Modify extraction disabled")
            }

            progressReporter(70f)

            // Only the duplicate-name and ConfigException failures map directly to results here;
            // other throwables fall through to the outer catch.
            val renamed =
                try {
                    BlockInflater.renameIsoFile(
                        isoReader,
                        destFile,
                        outputDir,
                        isoFileName,
                        @Suppress("UNCHECKED_CAST")
                        (DispatchFunction1(
                            progressReporter,
                            4
                        ) as (Float) -> Unit),
                        { cancelChecker() == true }
                    )
                } catch (_: FileAlreadyExistsException) {
                    return DialogState(
                        false,
                        DialogHelper.getString2(R.string.services_file_already_exist),
                        null
                    )
                } catch (e: ConfigException) {
                    return DialogState(false, e.message, null)
                }

            // A false result while cancellation is set counts as a cancellation, not as a rename
            // failure.
            if (!renamed) {
                if (cancelChecker() == true) throw CancelledException2()
                return DialogState(
                    false,
                    DialogHelper.getString2(R.string.ps3_split_rename_failed),
                    null
                )
            }

            progressReporter(100f)
            // On success the message is empty and the new ISO name is carried in the state.
            return DialogState(true, "", isoFileName)
        } catch (t: Throwable) {
            // Cancellations thrown inside the try, including those from the checks above, are
            // rethrown so the catch-all never reports them as errors.
            if (t is CancelledException2) throw CancelledException2()
            Log.e("Ps3IsoModifyService", "Modify failed", t)
            // A null or blank error message falls back to the generic unknown-error string.
            return DialogState(
                false,
                t.errorMessage?.takeUnless { it.isBlank() }
                    ?: DialogHelper.getString2(R.string.services_unknown_error),
                null
            )
        }
    }
}
