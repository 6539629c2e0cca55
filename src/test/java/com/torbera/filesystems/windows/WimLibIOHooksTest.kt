package com.torbera.filesystems.windows

import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.RandomAccessState

/** wimlib's hooks through WimLibIO on native files: mkdir, lstat, unlink, rmdir; write, pread and close of an open file. */
@RunWith(RobolectricTestRunner::class)
class WimLibIOHooksTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun pathHooksMakeStatAndRemove() {
        val dir = File(tmp.root, "sources").path
        assertEquals(0, WimLibIO.hookMkdir(dir, 0x1ff))
        val out = LongArray(3)
        assertEquals(0, WimLibIO.hookLStat(dir, out))
        assertEquals(0x4000L, out[1] and 0xF000L)

        val file = File(dir, "boot.wim").apply { writeBytes(ByteArray(10)) }
        assertEquals(0, WimLibIO.hookLStat(file.path, out))
        assertEquals(10L, out[0])
        // A directory that still holds a file is not removed, and rmdir does not unlink files.
        assertEquals(-1, WimLibIO.hookRmdir(dir))
        assertEquals(-1, WimLibIO.hookRmdir(file.path))
        assertEquals(0, WimLibIO.hookUnlink(file.path))
        assertEquals(0, WimLibIO.hookRmdir(dir))
        assertEquals(-1, WimLibIO.hookLStat(dir, out))
    }

    @Test
    fun fileHooksWriteAndReadBack() {
        val file = File(tmp.root, "install.wim")
        // What hookOpen registers (its descriptor number comes from Android's FileDescriptor field,
        // which the host JVM lacks): the open file in sessions under its descriptor.
        val fd = 99
        WimLibIO.sessions[fd] = RandomAccessState().apply { this.fd = fd; path = file.path; this.file = RandomAccessFile(file, "rw") }
        assertEquals(4, WimLibIO.hookWrite(fd, byteArrayOf(1, 2, 3, 4), 4))
        val back = ByteArray(4)
        assertEquals(4, WimLibIO.hookPRead(fd, back, 4, 0L))
        assertEquals(listOf<Byte>(1, 2, 3, 4), back.toList())
        assertEquals(0, WimLibIO.hookClose(fd))
        assertEquals(4L, file.length())
    }
}
