package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The split PKG dialog's confirm: a package larger than the part size asks for the output folder
 * (the parts go in a subfolder named after it when [inSubfolder]); any other one is closed with the
 * "no split needed" notice.
 */
internal suspend fun pickOutDirCoroutine(partSize: Long, path: String, inSubfolder: Boolean, totalSize: Long, source: UriBlockDevice, fragment: Ps3ToolsFragment) {
    if (totalSize > partSize) {
        Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir), CloseTask(source, 4), DirectoryPickAction(source, fragment, path, totalSize, partSize, inSubfolder))
    } else {
        source.close()
        withContext(Dispatchers.IO, DeviceStatusCoroutine(2, null, 29).asScopeBlock())
    }
}
