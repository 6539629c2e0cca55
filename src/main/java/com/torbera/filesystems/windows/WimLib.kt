/*
 * Wraps a native WIM library through private JNI functions that pass WIM state around as Long
 * handles. A handle comes from nativeOpenWim or nativeCreateNewWim inside an OpenWimResult. It is
 * then passed to the split, write, extract, export, update and query calls, and nativeFreeWim
 * takes one to release. Every function is @Synchronized on the instance, so calls through one
 * WimLib object run one at a time, but separate instances are not serialized against each other.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

class WimLib {

    companion object {

        /**
         * The companion's init runs when WimLib is first initialized, so the library loads before
         * any instance can call a native function.
         */
        init {
            System.loadLibrary("wimutils")
        }

    }

    @Keep
    @Synchronized
    private external fun nativeSplit(
        handle: Long,
        swmName: String,
        partSize: Long,
        writeFlags: Int,
        progressCallback: SplitProgressCallback,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeCreateNewWim(compressionType: Int): OpenWimResult

    @Keep
    @Synchronized
    private external fun nativeReferenceResourceFiles(
        handle: Long,
        resourceWimFiles: Array<String>,
        refFlags: Int,
        openFlags: Int,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeWrite(
        handle: Long,
        path: String,
        image: Int,
        writeFlags: Int,
        numThreads: Int,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeAddTree(
        handle: Long,
        image: Int,
        fsSourcePath: String,
        wimTargetPath: String,
        addFlags: Int,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeOverwrite(
        handle: Long,
        writeFlags: Int,
        numThreads: Int,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeGetTotalParts(handle: Long): Int

    /**
     * Pairs with nativeGetXmlData, whose destination array the caller allocates and passes in.
     */
    @Keep
    @Synchronized
    private external fun nativeGetXmlDataSize(handle: Long): Int

    @Keep
    @Synchronized
    private external fun nativeGetXmlData(handle: Long, dest: ByteArray): Int

    @Keep
    @Synchronized
    private external fun nativeGlobalInit(initFlags: Int): Int

    @Keep
    @Synchronized
    private external fun nativeGlobalCleanup()

    @Keep
    @Synchronized
    private external fun nativeOpenWim(wimFile: String, openFlags: Int): OpenWimResult

    @Keep
    @Synchronized
    private external fun nativeResolveImage(handle: Long, imageNameOrNum: String): Int

    @Keep
    @Synchronized
    private external fun nativeExtractImage(
        handle: Long,
        image: Int,
        target: String,
        extractFlags: Int,
        progressCallback: ExtractProgressCallback,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeExtractPaths(
        handle: Long,
        image: Int,
        target: String,
        paths: Array<String>,
        extractFlags: Int,
    ): Int

    @Keep
    @Synchronized
    private external fun nativePathExists(handle: Long, image: Int, path: String): Int

    @Keep
    @Synchronized
    private external fun nativeExportImage(
        srcHandle: Long,
        srcImage: Int,
        destHandle: Long,
        destName: String,
        destDescription: String,
        exportFlags: Int,
    ): Int

    @Keep
    @Synchronized
    private external fun nativeFreeWim(handle: Long)

    @Keep
    @Synchronized
    private external fun nativeUpdateImage(
        handle: Long,
        image: Int,
        commands: Array<WimLibUpdateCommand>,
        updateFlags: Int,
    ): Int

}
