package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Carries the files that belong to a renamed ELF over to the new name.
 *
 * It builds a list of candidate path pairs [source -> target] by concatenating:
 *  - directory of the path (without file name)
 *  - file name without extension
 *  - various suffix/extension patterns (cfg, .VCD.bin, .VMC, etc.)
 *
 * Directory pairs are only handled when the source is a directory, and artwork files in
 * the ART folder are handled for a list of kinds and image extensions.
 * Failures of single entries are ignored. Afterwards a follow-up job runs on the IO dispatcher.
 */
suspend fun pathScanBundle(
    owner: DefragmentOwner,
    oldPath: String,
    newPath: String,
    hintA: String,
    hintB: String
) {
    // 0) Need file system access.
    val fs = owner.config.fileSystemAccess ?: return

    // 1) Decompose original and new paths:
    //    - oldDir/oldBase are the directory and the file name
    //    - scanPathProvided is the file name without extension
    //    - newDir/newBase/scannerRoot mirror that for the second path
    val scanPathInput = oldPath.substringBeforeLast("/")
    val oldDir = scanPathInput
    val oldBase = oldPath.substringAfterLast("/")
    // Only the last extension is stripped, so "/CD/GAME.A.ELF" gives oldDir "/CD" and "GAME.A". A
    // path without "/" makes the directory equal to the whole path.
    val scanPathProvided = oldBase.substringBeforeLast(".")

    val newDir = newPath.substringBeforeLast("/")
    val newBase = newPath.substringAfterLast("/")
    val scannerRoot = newBase.substringBeforeLast(".")

    // 2) Build candidate pairs of [srcPath, dstPath] for typical sidecar files.
    val pairs = listOf(
        Pair("$oldDir/XX.$scanPathProvided.ELF", "$newDir/XX.$scannerRoot.ELF"),
        Pair("$oldDir/$scanPathProvided.ELF", "$newDir/$scannerRoot.ELF"),
        Pair("/XX.$scanPathProvided.ELF", "/XX.$scannerRoot.ELF"),
        Pair("/$scanPathProvided.ELF", "/$scannerRoot.ELF"),
        Pair("$oldDir/$scanPathProvided.cfg", "$newDir/$scannerRoot.cfg"),
        Pair("$oldDir/$scanPathProvided.VCD.cfg", "$newDir/$scannerRoot.VCD.cfg"),
        Pair("$oldDir/XX.$scanPathProvided.ELF.cfg", "$newDir/XX.$scannerRoot.ELF.cfg"),
        Pair("$oldDir/XX.$scanPathProvided.cfg", "$newDir/XX.$scannerRoot.cfg"),
        Pair("$oldDir/$scanPathProvided.VCD.bin", "$newDir/$scannerRoot.VCD.bin"),
        Pair("$oldDir/$scanPathProvided.VCD.VMC", "$newDir/$scannerRoot.VCD.VMC"),
        Pair("$oldDir/VMCS/$scanPathProvided.VCD.bin", "$newDir/VMCS/$scannerRoot.VCD.bin"),
        Pair("$oldDir/VMCS/$scanPathProvided.VCD.VMC", "$newDir/VMCS/$scannerRoot.VCD.VMC"),
        Pair("$oldDir/$scanPathProvided.bin", "$newDir/$scannerRoot.bin"),
        Pair("$oldDir/$scanPathProvided.VMC", "$newDir/$scannerRoot.VMC")
    )

    // 3) Handle each candidate if the source exists; failures are ignored.
    for (entry in pairs) {
        // Each entry has its own try, so one failing candidate does not stop the remaining ones.
        try {
            if (fs.handlePath(entry.first)) {
                fs.copyFile(entry.first, entry.second)
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    // 4) Directory candidates: only handled when source and target differ and the source is a directory.
    val altPairs = listOf(
        Pair("$oldDir/$scanPathProvided", "$newDir/$scannerRoot"),
        Pair("/POPS/$scanPathProvided", "/POPS/$scannerRoot")
    )
    for (entry in altPairs) {
        try {
            // If only the extension changed within the same directory, both names are equal and
            // the pair is skipped.
            if (entry.first != entry.second) {
                // A null payload skips the entry. A payload of another type throws on the cast, is
                // caught below, and also skips it.
                val stream = fs.openStream(entry.first).payload as FileHandle?
                if (stream != null && stream.isDir()) {
                    fs.copyFile(entry.first, entry.second)
                }
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    // 5) Artwork files in the ART folder for every kind and image extension.
    val artTypes = listOf("COV", "COV2", "ICO", "LAB")
    // 4 kinds × 6 extensions gives 24 candidates, with upper and lower case listed separately.
    val ext = listOf("png", "jpg", "jpeg", "PNG", "JPG", "JPEG")
    for (kind in artTypes) {
        for (e in ext) {
            // Artwork paths are rooted at "/ART" regardless of oldDir.
            val srcArt = "/ART/XX.$scanPathProvided.ELF_$kind.$e"
            val dstArt = "/ART/XX.$scannerRoot.ELF_$kind.$e"
            try {
                if (fs.handlePath(srcArt)) {
                    fs.copyFile(srcArt, dstArt)
                }
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    // 6) Run the follow-up job on the IO dispatcher and wait for it.
    withContext(Dispatchers.IO) {
        // This runs only after all copies above have been attempted, and it gets the full original
        // paths.
        replaceElfPathsJob(owner, oldPath, newPath, hintA, hintB)
    }
}
