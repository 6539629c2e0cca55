/*
 * Declares the JNI entry points for the native NTFS code as static functions on one object. Almost
 * every call takes controlSocketFd first, followed by paths, file references or sizes;
 * NtfsFile.setFileLength passes Ntfs.workerFd in that slot. The data-plane servicer calls instead
 * take a data-plane socket descriptor and a BlockDevice, or nothing. Results come back as Boolean
 * flags or Int and Long values, and arrays and lists are supplied by the caller rather than
 * returned.
 */
package com.torbera.filesystems.fs.ntfs

import androidx.annotation.Keep
import com.torbera.blockdevice.BlockDevice

object NtfsNativeController {

    /**
     * runCatching swallows a failed load, so the object still initializes and the failure surfaces
     * only when an external function is first called.
     */
    init {
        // The native controller that talks to the NTFS worker process.
        runCatching { System.loadLibrary("ntfs") }
    }

    @Keep @JvmStatic external fun ping(controlSocketFd: Int): Boolean
    /**
     * The servicer is started, stopped and checked without any control descriptor, unlike the
     * volume and file calls below.
     */
    @Keep @JvmStatic external fun startDataPlaneServicer(dataPlaneSocketFd: Int, blockDevice: BlockDevice): Boolean
    @Keep @JvmStatic external fun stopDataPlaneServicer()
    @Keep @JvmStatic external fun isDataPlaneServicerAlive(): Boolean

    @Keep @JvmStatic external fun setGeometry(controlSocketFd: Int, blockSize: Int, sectorCount: Long): Boolean
    @Keep @JvmStatic external fun format(controlSocketFd: Int, label: String, clusterSize: Int, quickFormat: Boolean): Boolean
    @Keep @JvmStatic external fun mount(controlSocketFd: Int): Boolean
    @Keep @JvmStatic external fun unmount(controlSocketFd: Int): Boolean
    @Keep @JvmStatic external fun expand(controlSocketFd: Int): Boolean

    @Keep @JvmStatic external fun setVolumeName(controlSocketFd: Int, name: String): Boolean
    @Keep @JvmStatic external fun getVolumeName(controlSocketFd: Int, data: ByteArray): Int

    @Keep @JvmStatic external fun createDir(controlSocketFd: Int, path: String): Boolean
    @Keep @JvmStatic external fun deleteDir(controlSocketFd: Int, path: String): Boolean

    @Keep @JvmStatic external fun listDir(controlSocketFd: Int, list: MutableList<NtfsFile>, path: String): Int

    @Keep @JvmStatic external fun getFileStat(controlSocketFd: Int, stat: LongArray, path: String): Int

    @Keep @JvmStatic external fun setFileTime(controlSocketFd: Int, path: String, mtimeMs: Long, atimeMs: Long): Boolean

    @Keep @JvmStatic external fun setFileMeta(controlSocketFd: Int, path: String, mtimeMs: Long, atimeMs: Long, attributes: Int): Int

    /**
     * NtfsFile.setFileLength reaches this only after checking the device, worker and mount, and
     * only with a nonzero fileRef.
     */
    @Keep @JvmStatic external fun setFileLength(controlSocketFd: Int, fileRef: Long, path: String, length: Long): Boolean

    @Keep @JvmStatic external fun createFile(controlSocketFd: Int, path: String, fileSize: Long): Long

    @Keep @JvmStatic external fun deleteFile(controlSocketFd: Int, path: String): Boolean

    @Keep @JvmStatic external fun link(controlSocketFd: Int, oldPath: String, newPath: String): Boolean

    @Keep @JvmStatic external fun symlink(controlSocketFd: Int, target: String, linkPath: String): Boolean

    @Keep @JvmStatic external fun rename(controlSocketFd: Int, oldPath: String, newPath: String): Boolean

    @Keep @JvmStatic external fun openFile(controlSocketFd: Int, path: String): Long

    /**
     * Reads and writes take both the path and a file reference, plus an offset within the file and
     * a byte count for the data array.
     */
    @Keep @JvmStatic external fun readFromFile(
        controlSocketFd: Int,
        data: ByteArray,
        path: String,
        offset: Long,
        size: Int,
        fileRef: Long
    ): Int

    @Keep @JvmStatic external fun writeToFile(
        controlSocketFd: Int,
        data: ByteArray,
        path: String,
        offset: Long,
        size: Int,
        fileRef: Long
    ): Int

    @Keep @JvmStatic external fun closeFile(controlSocketFd: Int, path: String, fileRef: Long): Boolean

    @Keep @JvmStatic external fun getFileSectors(
        controlSocketFd: Int,
        sectors: LongArray,
        sectorSize: Int,
        path: String
    ): Int

    @Keep @JvmStatic external fun getAttributes(controlSocketFd: Int, path: String): Int

    @Keep @JvmStatic external fun setAttributes(controlSocketFd: Int, path: String, attributes: Int): Boolean

    @Keep @JvmStatic external fun volumeSize(controlSocketFd: Int): Long

    @Keep @JvmStatic external fun availableSpace(controlSocketFd: Int): Long

    @Keep @JvmStatic external fun setSecurity(controlSocketFd: Int, path: String, descriptor: ByteArray): Boolean

    @Keep @JvmStatic external fun clearFileReference(controlSocketFd: Int, fileRef: Long)

}
