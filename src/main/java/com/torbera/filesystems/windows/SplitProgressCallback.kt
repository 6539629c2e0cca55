/*
 * Callback interface handed to WimLib's nativeSplit, reporting byte and part progress; its Boolean
 * result goes back to the native code.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
interface SplitProgressCallback {

    fun onProgress(
        msg: Int,
        completedBytes: Long,
        totalBytes: Long,
        curPartNumber: Int,
        totalParts: Int,
        partName: String?
    ): Boolean
}
