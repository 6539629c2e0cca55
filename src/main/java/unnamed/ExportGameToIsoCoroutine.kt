/*
 * Concatenates a game's parts, in sorted path order, into one new file in a DocumentFile
 * directory, streaming each part through one reused buffer into an output stream from the content
 * resolver. The first four bytes of the first part choose a .zso or .iso extension, and a free
 * name is found by adding a counter. Progress is reported at most every 500 ms, and cancellation
 * is polled about once a second. The created file is deleted on cancellation, on a size mismatch
 * or on a thrown error.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

    suspend fun exportGameToIso(
        game: GameEntry2,
        sourceOpener: FileSystemAccess,
        destinationDir: DocumentFile,
        context: Context,
        progressCallback: ExportProgressReporter,
        cancelCheck: DeviceReadyCheck
    ): Boolean {
        var outputStream: OutputStream? = null
        var createdFile: DocumentFile? = null
        // Reused read buffer of 262,144 bytes for every chunk of every part.
        val fileSizeRef = ByteArray(256 * 1024)
        return try {
            val fileNames = game.listPaths()
            if (fileNames.isEmpty()) return false

            val sortedFileNames = fileNames.sorted()
            // Every part must pass resolveString before any output is created, so a missing part
            // fails without leaving an empty file behind.
            if (sortedFileNames.any { !sourceOpener.resolveString("/${it}") }) {
                return false
            }

            // Errors while reading the header are logged and count as not zso, so detection falls
            // back to .iso.
            val firstFile = sourceOpener.deleteEntry("/${sortedFileNames[0]}").payload as FileHandle?
            val isZso = runCatching {
                val magic = ByteArray(4)
                try { firstFile?.pread(0L, magic) } finally { firstFile?.close() }
                val magicInt = ByteBuffer
                    .wrap(magic)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int
                // "ZISO" header read as a little-endian int
                magicInt == 0x4F53495A
            }.onFailure {
                Log.e("Ps2Utils", "Format detection error: ${it.message}")
            }.getOrDefault(false)

            val ext = if (isZso) ".zso" else ".iso"
            val baseName = game.name.removeSuffix(".iso").removeSuffix(".zso")
            var outputName = "$baseName$ext"
            // If "Game.iso" and "Game (1).iso" both exist, the loop stops at 2 and the name
            // becomes "Game (2).iso".
            if (destinationDir.findFile(outputName) != null) {
                var duplicateIndex = 1
                while (destinationDir.findFile("$baseName ($duplicateIndex)$ext") != null) {
                    duplicateIndex++
                }
                outputName = "$baseName ($duplicateIndex)$ext"
            }

            val exportedFile = destinationDir.createFile("application/octet-stream", outputName)
            // Stored before the null check so that the cancel, mismatch and catch paths can delete
            // it.
            createdFile = exportedFile
            if (exportedFile == null) return false

            outputStream = context.contentResolver.openOutputStream(exportedFile.uri) ?: return false
            var writtenBytes = 0L
            var lastProgressAt = System.currentTimeMillis()
            var lastProgressBytes = writtenBytes
            // An initial report with zero progress and no speed announces the chosen output name.
            progressCallback(0f, null, outputName)

            for (fileName in sortedFileNames) {
                val remoteFile = sourceOpener.deleteEntry("/$fileName").payload as FileHandle? ?: return false
                try {
                    val size = remoteFile.fileSize
                    var offset = 0L
                    var lastCancelCheckAt = System.currentTimeMillis()
                    while (offset < size) {
                        val now = System.currentTimeMillis()
                        // Cancellation is checked at most once per second; a true result deletes
                        // the output and returns false.
                        if (now - lastCancelCheckAt > 1000) {
                            if (cancelCheck.invoke()) {
                                createdFile?.delete()
                                return false
                            }
                            lastCancelCheckAt = now
                            CancellationCheck.waitWhile(cancelCheck)
                        }

                        // A 600 KiB part is read as 256, 256 and 88 KiB chunks.
                        val toRead = minOf(size - offset, fileSizeRef.size.toLong()).toInt()
                        val read = remoteFile.pread(offset, fileSizeRef, 0, toRead)
                        // A short or failed read ends this part early, and the total size check
                        // then catches the gap.
                        if (read <= 0) break

                        ChunkCodec.write(outputStream, fileSizeRef, read)
                        writtenBytes += read
                        offset += read

                        if (now - lastProgressAt >= 500) {
                            val elapsedSeconds = (now - lastProgressAt) / 1_000.0
                            // Bytes per second since the last report, so 5,000,000 bytes in 0.5 s
                            // gives 10,000,000.
                            val speed = if (elapsedSeconds > 0.0) {
                                ((writtenBytes - lastProgressBytes) / elapsedSeconds).toLong()
                            } else {
                                0L
                            }
                            // Scaled by 0.99 so that 1f is only sent after the size check passes;
                            // half written reports 0.495.
                            val progress = (writtenBytes.toFloat() / game.size.toFloat()) * 0.99f
                            progressCallback(progress, speed, outputName)
                            lastProgressBytes = writtenBytes
                            lastProgressAt = now
                        }
                    }
                } finally {
                    // Close errors are swallowed so that they do not abort the remaining parts.
                    runCatching { remoteFile.close() }
                }
            }

            if (writtenBytes != game.size) {
                Log.e("Ps2Utils", "exportGameToIso: size mismatch written=${writtenBytes} expected=${game.size}")
                createdFile?.delete()
                return false
            }

            progressCallback(1f, null, outputName)
            true
        } catch (e: Throwable) {
            Log.e("Ps2Utils", "exportGameToIso error: ${e.message}", e)
            CrashReporter.report(e)
            createdFile?.delete()
            // A CancelledException propagates after cleanup, while any other error becomes a false
            // result.
            if (e is CancelledException) {
                throw e
            }
            false
        } finally {
            // Runs on every exit, early returns included; each call is wrapped separately so close
            // still runs if flush throws.
            runCatching { outputStream?.flush() }
            runCatching { outputStream?.close() }
        }
    }
