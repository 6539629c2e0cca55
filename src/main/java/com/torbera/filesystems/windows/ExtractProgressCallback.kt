/*
 * Callback interface handed to WimLib's nativeExtractImage; its Boolean result goes back to the
 * native code.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
interface ExtractProgressCallback {

    fun onProgress(
        msg: Int,
        completedBytes: Long,
        totalBytes: Long,
        completedStreams: Long,
        totalStreams: Long,
        currentFile: String?
    ): Boolean
}
