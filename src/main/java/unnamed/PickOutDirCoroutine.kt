package unnamed

import com.torbera.commons.R

private suspend fun pickOutDirCoroutine(freeSpace: Long, path: String, areEqual: Boolean, bytesNeeded: Long, wimStream: Closeable2, reader: Ps3ToolsFragment) {
    // If the output needs more than the free space, let the user pick another directory; otherwise
    // close and continue.
    if (bytesNeeded > freeSpace) {
        Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir),CloseTask(wimStream, 4), RwReportAction(wimStream, reader, path, bytesNeeded, freeSpace, areEqual))
    } else {
        wimStream.close()
        Coroutines.withContext(IoDispatcherHolder.dispatcher) {
            deviceStatusCoroutine(2, 29)
        }
    }
}
