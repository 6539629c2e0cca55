/*
 * Declares the Kotlin side of JNI bindings into a native library, kept whole through @Keep and
 * exposed as static methods through @JvmStatic. Keys stay native and are referred to by Long
 * handles. createVolumeKey and unwrapKeyslot produce handles, wrapKeyslot, keyDigest and transform
 * consume them, and destroyKey receives them.
 */
package com.torbera.blockdevice.crypto

import androidx.annotation.Keep

/**
 * JNI surface for the native crypto routines. All methods are static.
 */
@Keep
object NativeUsbCrypt {

    @JvmStatic @Keep external fun selfTest(): Int
    @JvmStatic @Keep external fun randomBytes(len: Int): ByteArray

    @JvmStatic @Keep external fun createVolumeKey(): Long
    @JvmStatic @Keep external fun destroyKey(handle: Long)

    @JvmStatic @Keep external fun argon2Millis(memKiB: Int, iterations: Int, parallelism: Int): Long

    @JvmStatic @Keep external fun afAreaSize(keyBytes: Int): Int

    @JvmStatic @Keep external fun wrapKeyslot(
        volumeKeyHandle: Long,
        password: ByteArray,
        saltLuks: ByteArray,
        memKiB: Int,
        iterations: Int,
        parallelism: Int,
        stripes: Int
    ): ByteArray

    /**
     * Takes wrapKeyslot's password and cost parameters plus a digest salt, iteration count and
     * expected digest, and returns a Long handle usable with keyDigest and transform.
     */
    @JvmStatic @Keep external fun unwrapKeyslot(
        af: ByteArray,
        password: ByteArray,
        saltLuks: ByteArray,
        memKiB: Int,
        iterations: Int,
        parallelism: Int,
        stripes: Int,
        saltDigest: ByteArray,
        mkIterations: Int,
        expectedDigest: ByteArray
    ): Long

    @JvmStatic @Keep external fun keyDigest(
        volumeKeyHandle: Long,
        saltDigest: ByteArray,
        iterations: Int
    ): ByteArray

    /**
     * Works on the length bytes of data starting at offset, labelled from firstSectorLba in
     * sectorSize units; encrypt selects the direction.
     */
    @JvmStatic @Keep external fun transform(
        volumeKeyHandle: Long,
        data: ByteArray,
        offset: Int,
        length: Int,
        firstSectorLba: Long,
        sectorSize: Int,
        encrypt: Boolean
    ): Boolean
}
