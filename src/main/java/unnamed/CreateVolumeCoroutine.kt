/*
 * Reads the create-volume dialog's fields and passes them to its onCreate callback; nothing
 * happens when no callback is set.
 */
package unnamed

// which == 0 reports no result; any other value reports the entered volume settings
private suspend fun createVolumeCoroutine(which: Byte, unnamed: CreateFileSystemDialog) {
    when (which.toInt()) {
        0 -> {
            val cb = unnamed.onCreate ?: return
            cb(null)
        }
        else -> {
            val cb = unnamed.onCreate ?: return
            val name = unnamed.etFileName.text.toString().trim()
            // With no size chosen, the size falls back to 4 * 1024 * 1024 = 4194304.
            val size = unnamed.sizeData.value ?: (4 * 1024 * 1024).toLong()
            val fs = unnamed.fileSystemTypes[unnamed.spinnerFileSystemType.selectedItemPosition].name
            // A null label text gives an empty label.
            val label = unnamed.etVolumeLabel.text?.let { unnamed.etVolumeLabel.text.toString().trim() } ?: ""
            cb(linkedMapOf(
                "name" to name,
                "size" to size,
                "fileSystem" to fs,
                "volumeLabel" to label
            ))
        }
    }
}
