package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveGameCoroutine(
    private val host: ActivityController,
    private val game: GameEntry2
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bt = this.host
        bt.state.progressDialog().updateProgress(
            DialogHelper.getString2(R.string.ps2_loading),
            DialogHelper.getString2(R.string.ps2_please_wait)
        )
        val fm = BaseFragment.getActivityFragmentManager()
        if (fm != null) {
            val progressFragment = bt.state.progressDialog()
            bt.state.progressDialog()
            progressFragment.showDelayed(fm, ProgressDialogFragment::class.java.name)
        }

        bt.refreshDevice()
        bt.state.progressDialog().dismissDelayed()
        // Checked before the try block, so these early exits skip the page reload in finally.
        if (this.host.state.fileSystem == null) {
            withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 21.toByte()))
            return
        }
        val usbManager = UsbDeviceManager.activeDeviceRef.get()
        val selectedDevice = usbManager?.device
        if (selectedDevice == null) {
            withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 22.toByte()))
            return
        }
        try {
            this.host.state.progressDialog().updateProgress(
                DialogHelper.getString2(R.string.ps2_loading),
                DialogHelper.getString2(R.string.ps2_please_wait)
            )
            val fm3 = BaseFragment.getActivityFragmentManager()
            if (fm3 != null) {
                val progressFragment = this.host.state.progressDialog()
                this.host.state.progressDialog()
                progressFragment.showDelayed(fm3, ProgressDialogFragment::class.java.name)
            }

            // UL images go through RemoveGameFromUlCoroutine on the IO dispatcher. Other kinds act
            // on their own file path.
            if (this.game.kind == ImageFormat.UL) {
                val ul = this.host.state.fileSystem!!
                val removed = withContext(Dispatchers.IO, RemoveGameFromUlCoroutine(this.game, ul))
                if (!removed) {
                    val title = this.game.title
                    // lastError is set by RemoveGameFromUlCoroutine and is appended only when
                    // present.
                    val lastError = PathUtils.lastError
                    throw Exception(
                        "Failed to remove game $title from UL file" +
                            (if (lastError != null) " -- $lastError" else "")
                    )
                }
            } else {
                val artPath2 = this.game.filePath
                if (artPath2 != null) {
                    val fileSystemAccess = this.host.state.fileSystem!!
                    val result = fileSystemAccess.readMetadata(artPath2)
                    if (result.status != ResultStatus.SUCCESS) {
                        val errorMessage = result.errorMessage ?: "unknown error"
                        throw Exception("Failed to delete file: $artPath2. Error: $errorMessage")
                    }
                    if (this.game.kind == ImageFormat.VCD) {
                        withContext(
                            Dispatchers.IO,
                            ConfigFileSearch(this.host, artPath2, this.game.title, null)
                        )
                    }
                }
            }

            // Art files are keyed by this prefix. For ELF, "/APPS/OPL.v1.elf" gives
            // "XX.OPL.v1.ELF". A name without "/" or "." is used whole.
            val prefix = when (this.game.kind) {
                ImageFormat.ELF -> {
                    val path = this.game.filePath
                    if (path != null) {
                        val fileName = path.substringAfterLast("/", path)
                        "XX." + fileName.substringBeforeLast(".", fileName) + ".ELF"
                    } else {
                        "XX." + this.game.title + ".ELF"
                    }
                }
                else -> CommonUtils4.normalizeKey(this.game.gameId)
            }

            // 4 tokens times 6 extensions probe 24 paths, such as "/ART/XX.OPL.v1.ELF_COV.png".
            // Both letter cases of each extension are tried.
            val artPrefixes = listOf("COV", "COV2", "ICO", "LAB")
            val extensions = listOf("png", "jpg", "jpeg", "PNG", "JPG", "JPEG")
            val fileSystemAccess2 = this.host.state.fileSystem
            if (fileSystemAccess2 != null) {
                for (token in artPrefixes) {
                    for (extension in extensions) {
                        val artPath = "/ART/${prefix}_$token.$extension"
                        // One failing art file must not stop the remaining probes or the removal
                        // itself.
                        try {
                            if (fileSystemAccess2.resolvePath(artPath)) {
                                fileSystemAccess2.readMetadata(artPath)
                            }
                        } catch (th3: Throwable) {
                            // Errors on single art files are ignored.
                        }
                    }
                }
            }

            // Reached only when every step above succeeded, so a failure keeps the entry in the
            // list.
            this.host.state.games.remove(this.game)
        } catch (th6: Throwable) {
            th6.printStackTrace()
            // Reported only while a file system is still attached.
            if (this.host.state.fileSystem != null) {
                CrashReporter.report(th6)
            }
            withContext(Dispatchers.Main, ShowErrorDialog(this.host, th6, null, 0.toByte()))
        } finally {
            // Runs after both success and failure of the try block, so the pages are rebuilt from
            // the current list.
            withContext(Dispatchers.Main, LoadPagesLambda(this.host, null, 8.toByte()))
        }
    }
}
