/*
 * Removes one game from the connected device and from the host's game list, as a suspend function
 * value run with a coroutine scope. It makes sure a file system is available, shows a loading
 * state on the main thread, and then deletes the game data on the IO dispatcher. UL images go
 * through RemoveGameFromUlCoroutine, and other formats delete the game's own file. It then deletes
 * matching art files and removes the game from host.games. Failures are logged, reported and
 * shown, and the finally block always clears loading, resets the selection and redraws the list
 * and buttons.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveGameCoroutine(
    private val host: ActivityController,
    private val game: FileEntry2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bt = this.host
        // prepareDevice is tried only once, and the check below reads fileSystem again. Returning
        // there happens before the try, so the finally block does not run and the loading state is
        // never set.
        if (bt.fileSystem == null) bt.prepareDevice()
        val noDevice = LocalizedException(R.string.ps2_no_device_connected, "No device connected")
        if (this.host.fileSystem == null || UsbDeviceManager.activeDeviceRef.get()?.device == null) {
            withContext(Dispatchers.Main) { bt.showError(noDevice) }
            return
        }
        try {
            withContext(Dispatchers.Main) {
                bt.viewModel.loading.value = true
                bt.viewModel.copyState.updateProgress(
                    DialogHelper.getString2(R.string.ps2_loading),
                    DialogHelper.getString2(R.string.ps2_please_wait)
                )
            }

            // UL games share one index file, so they are removed through
            // RemoveGameFromUlCoroutine. A false result turns ChunkCodec.lastError, when it is
            // set, into the thrown message.
            if (this.game.imageFormat == ImageFormat.UL) {
                val ul = this.host.fileSystem!!
                val removed = withContext(Dispatchers.IO, RemoveGameFromUlCoroutine(this.game, ul))
                if (!removed) {
                    val title = this.game.name
                    val lastError = ChunkCodec.lastError
                    throw Exception(
                        "Failed to remove game $title from UL file" +
                            (if (lastError != null) " -- $lastError" else "")
                    )
                }
            } else {
                val artPath2 = this.game.filePath
                // A non-UL game with a null filePath deletes nothing here and goes straight to the
                // art cleanup.
                if (artPath2 != null) {
                    val fileSystemAccess = this.host.fileSystem!!
                    val result = withContext(Dispatchers.IO) { fileSystemAccess.deleteEntry(artPath2) }
                    if (result.getStatus() != ResultStatus.SUCCESS) {
                        val errorMessage = result.getErrorMessage() ?: "unknown error"
                        throw Exception("Failed to delete file: $artPath2. Error: $errorMessage")
                    }
                }
            }

            // For example, VCD path "/POPS/Game.VCD" gives fileName "Game.VCD" and prefix
            // "XX.Game.ELF". A path with no "/" or "." is used whole at that step.
            val prefix = when (this.game.imageFormat) {
                ImageFormat.VCD -> {
                    val path = this.game.filePath
                    if (path != null) {
                        val fileName = path.substringAfterLast("/", path)
                        "XX." + fileName.substringBeforeLast(".", fileName) + ".ELF"
                    } else {
                        "XX." + this.game.name + ".ELF"
                    }
                }
                else -> ActivityController.toGameId(this.game.code)
            }

            // 4 prefixes by 6 extensions give 24 candidate paths, such as
            // "/ART/XX.Game.ELF_COV.png". Each one is checked and deleted on its own.
            val artPrefixes = listOf("COV", "COV2", "ICO", "LAB")
            val extensions = listOf("png", "jpg", "jpeg", "PNG", "JPG", "JPEG")
            val fileSystemAccess2 = this.host.fileSystem
            if (fileSystemAccess2 != null) {
                for (token in artPrefixes) {
                    for (extension in extensions) {
                        val artPath = "/ART/${prefix}_$token.$extension"
                        try {
                            if (fileSystemAccess2.exists(artPath)) {
                                fileSystemAccess2.deleteEntry(artPath)
                            }
                        } catch (th3: Throwable) {
                            // Errors on single art files are ignored.
                        }
                    }
                }
            }

            // This is reached only when the data deletion did not throw, so a failed removal
            // leaves the game listed.
            withContext(Dispatchers.Main) { this@RemoveGameCoroutine.host.games.remove(this@RemoveGameCoroutine.game) }
        } catch (th6: Throwable) {
            th6.printStackTrace()
            // The crash report is sent only while a file system is still present, but the error is
            // shown either way.
            if (this.host.fileSystem != null) {
                CrashReporter.report(th6)
            }
            withContext(Dispatchers.Main) { bt.showError(th6) }
        } finally {
            // Runs after both success and failure of the try block, so the list is redrawn from
            // the current games.
            withContext(Dispatchers.Main) {
                bt.viewModel.loading.value = false
                // The selection is cleared because the index may now point past the end of the
                // list or at another game.
                bt.selectedIndex = -1
                bt.refreshList()
                bt.updateButtons()
            }
        }
    }
}
