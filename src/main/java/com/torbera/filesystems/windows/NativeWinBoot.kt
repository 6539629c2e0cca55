/*
 * Exposes JNI functions that patch or build byte buffers and return fixed command strings or
 * arrays of them. Hive and sector inputs arrive as byte arrays, and results come back as new
 * arrays or strings. The build functions take partition offsets, a disk signature, nullable
 * identifier arrays, and a product name or locale.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
object NativeWinBoot {

    // Its natives live in the same library as WimLib's.
    init {
        // Unlike in NtfsNativeController, a failed load is not caught here, so it makes the first
        // use of this object fail.
        System.loadLibrary("wimutils")
    }

    @Keep
    @JvmStatic
    external fun patchLabConfig(hive: ByteArray): ByteArray

    @Keep
    @JvmStatic
    external fun patchWtgSystem(
        hive: ByteArray, major: Int, minor: Int, build: Int,
    ): ByteArray

    @Keep
    @JvmStatic
    external fun skuSiPolicyCommand(): String

    @Keep
    @JvmStatic
    external fun bypassNroCommand(): String

    @Keep
    @JvmStatic
    external fun qolSpecializeCommands(): Array<String>

    @Keep
    @JvmStatic
    external fun qolFirstLogonCommands(): Array<String>

    @Keep
    @JvmStatic
    external fun pbrSize(): Int

    @Keep
    @JvmStatic
    external fun ntfsBr0x0(): ByteArray

    @Keep
    @JvmStatic
    external fun ntfsBr0x54(): ByteArray

    @Keep
    @JvmStatic
    external fun buildWtgStore(
        isUefi: Boolean,
        osPartitionOffset: Long,
        sysPartitionOffset: Long,
        diskSignature: Int,
        diskGuid16: ByteArray?,
        osGuid16: ByteArray?,
        sysGuid16: ByteArray?,
        productName: String,
        locale: String,
    ): ByteArray

    @Keep
    @JvmStatic
    external fun buildRecoveryStub(
        isUefi: Boolean,
        sysPartitionOffset: Long,
        diskSignature: Int,
        diskGuid16: ByteArray?,
        sysGuid16: ByteArray?,
        locale: String,
    ): ByteArray

    @Keep
    @JvmStatic
    external fun buildNtfsPbr(sector: ByteArray, partitionStartLba: Long): ByteArray

    @Keep
    @JvmStatic
    external fun mssysPayload(id: Int): ByteArray
}
