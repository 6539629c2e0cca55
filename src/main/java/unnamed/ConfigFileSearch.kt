/*
 * Looks for files and folders that belong with a target path and then runs ReplaceElfPathsJob on
 * the IO dispatcher. It first tries fixed ELF, cfg, VCD and VMC name patterns, then two possible
 * folders, then cover-art images under /ART. Each candidate is wrapped in its own try, so one
 * failure never stops the rest.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigFileSearch(
    private val host: DefragmentOwner,
    private val targetPath: String,
    private val label: String
) {

    suspend fun run() {
        // Without a file system nothing is probed and the job never runs.
        val fs = host.state.fileSystem ?: return

        // For "/DVD/GAME.VCD" this gives "/DVD", "GAME.VCD" and then "GAME"; with no "/" the whole
        // path becomes directory.
        val directory = targetPath.substringBeforeLast("/")
        val dirless = targetPath.substringAfterLast("/")
        val baseNoExt = dirless.substringBeforeLast(".")

        buildList {
            add("$directory/XX.$baseNoExt.ELF")
            add("$directory/$baseNoExt.ELF")
            add("/XX.$baseNoExt.ELF")
            add("/$baseNoExt.ELF")

            add("$directory/$baseNoExt.cfg")
            add("$directory/$baseNoExt.VCD.cfg")
            add("$directory/XX.$baseNoExt.ELF.cfg")
            add("$directory/XX.$baseNoExt.cfg")

            add("$directory/$baseNoExt.VCD.bin")
            add("$directory/$baseNoExt.VCD.VMC")

            add("$directory/VMCS/$baseNoExt.VCD.bin")
            add("$directory/VMCS/$baseNoExt.VCD.VMC")

            add("$directory/$baseNoExt.bin")
            add("$directory/$baseNoExt.VMC")
        }.forEach { p ->
            try {
                // A false result skips readMetadata, and return@forEach moves on to the next
                // candidate without leaving run.
                if (!fs.handlePath(p)) return@forEach
                fs.readMetadata(p)
            } catch (e: Throwable) {
            }
        }

        // Only existing directories are handed on.
        listOf(
            "$directory/$baseNoExt",
            "/POPS/$baseNoExt"
        ).forEach { p ->
            try {
                val scanned: FileHandle? = fs.openStream(p).value
                // A null handle or a plain file is skipped.
                if (scanned != null && scanned.isDir()) {
                    fs.processPath(p, PathVisitor(20))
                }
            } catch (e: Throwable) {
            }
        }

        // This makes 4 art types times 6 extensions, so 24 candidates under /ART.
        listOf("COV", "COV2", "ICO", "LAB").forEach { artType ->
            listOf("png", "jpg", "jpeg", "PNG", "JPG", "JPEG").forEach { ext ->
                val candidate = "/ART/XX.$baseNoExt.ELF_$artType.$ext"
                try {
                    if (!fs.handlePath(candidate)) return@forEach
                    fs.readMetadata(candidate)
                } catch (e: Throwable) {
                }
            }
        }

        // This starts only after every probe above has finished.
        withContext(Dispatchers.IO) {
            ReplaceElfPathsJob(host, targetPath, label).run()
        }
    }
}
