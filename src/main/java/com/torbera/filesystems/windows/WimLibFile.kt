package com.torbera.filesystems.windows

import androidx.annotation.Keep

import java.io.File
import java.io.RandomAccessFile

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
class WimLibFile {
    var fd: Int = -1
    var path: String? = null
    var mode: Int? = null
    var flags: Int? = null

    var randomAccessFile: RandomAccessFile? = null
    var size: Long = 0
    var position: Long = 0


    // Returns [size, mode (0 if unset or negative), 1 if the path is a directory else 0]
    fun getFStat(): LongArray {
        // isDirectory is false both for missing paths and for regular files.
        val isDirectory = if (File(path ?: "").isDirectory) 1L else 0L;
        return longArrayOf(
            size,
            if (mode != null && mode!! >= 0) mode!!.toLong() else 0L,
            isDirectory
        )
    }
}
