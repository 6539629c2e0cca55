package com.torbera.blockdevice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BlockDataVerifier

/**
 * The suspending half of [BlockDevice]. A Java interface cannot declare functions that Kotlin calls
 * as `suspend`, so BlockDevice (Java, for its getters) extends this one.
 *
 * Two address forms: the `...BlockWith` functions take a block index and answer whether every byte
 * moved; [readBlocks] and [writeBlocks] take a byte position and answer the count moved (or -1).
 * Lengths are always in bytes.
 */
interface BlockDeviceIo {

    suspend fun readBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset): Boolean

    suspend fun writeBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset): Boolean

    /**
     * Reads from byte [position]. With [partial] a read that meets the end of the device returns the
     * shorter count instead of failing.
     */
    suspend fun readBlocks(position: Long, buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset, partial: Boolean = true): Int

    suspend fun writeBlocks(position: Long, buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset): Int

    /**
     * Runs a BlockDataVerifier built from length, dest, this device and the byte position on the IO
     * dispatcher: true when the device holds [dest]'s first [length] bytes there.
     */
    suspend fun readBlock(position: Long, dest: ByteArray, length: Int = dest.size): Boolean =
        withContext(Dispatchers.IO) { BlockDataVerifier(length, dest, this@BlockDeviceIo as BlockDevice, position).verify() }

    suspend fun readRaw(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        readBlockWith(blockIdx, buffer, offset, length)

    suspend fun writeRaw(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        writeBlockWith(blockIdx, buffer, offset, length)

    suspend fun flush()
}
