package com.torbera.filesystems.fs

import androidx.lifecycle.MutableLiveData
import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.ext.ExtFile
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.fat.FatFile
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsFile
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CommonUtils4
import unnamed.FileHandle
import unnamed.FileSystemType

/**
 * The file-system drivers over the native stand-ins, on a 64 MiB image: format, list the root,
 * create a folder and a file, write and read it back, rename, delete, read and set the label; the
 * machine's own fsck then accepts the image.
 */
@RunWith(RobolectricTestRunner::class)
class FileSystemDriversTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** An image file as a 512-byte-sector device. */
    private class ImageDevice(file: File) : BlockDevice {
        private val raf = RandomAccessFile(file, "rw")
        private var closed = false
        override fun getBlockSize() = 512
        override fun getBlockCount() = raf.length() / 512
        override fun getSize() = raf.length()
        override fun close() { closed = true; raf.close() }
        override fun isClosed() = closed
        override fun getProgressLiveData() = MutableLiveData<Boolean>()
        override fun setCachedSize(cachedSize: Long?) {}
        override suspend fun flush() {}
        override suspend fun readBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int, partial: Boolean): Int =
            synchronized(raf) { raf.seek(position); raf.readFully(buffer, offset, length); length }
        override suspend fun writeBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int): Int =
            synchronized(raf) { raf.seek(position); raf.write(buffer, offset, length); length }
        override suspend fun readBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int) =
            readBlocks(blockIdx * 512, buffer, offset, length, false) == length
        override suspend fun writeBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int) =
            writeBlocks(blockIdx * 512, buffer, offset, length) == length
    }

    private fun image(): Pair<File, BlockDevice> {
        val file = tmp.newFile("drive.img")
        RandomAccessFile(file, "rw").use { it.setLength(64L shl 20) }
        return file to ImageDevice(file)
    }

    private fun run(vararg command: String): Int {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        return process.waitFor()
    }

    /** Write, close, reopen through the handle and read back: the FileHandle path the jobs use. */
    private fun roundTrip(file: FileHandle, data: ByteArray) = runBlocking {
        assertEquals(data.size, file.pwrite(0, data))
        file.close()
        assertTrue(file.open())
        val back = ByteArray(data.size + 8)
        assertEquals(data.size, file.pread(0, back))
        assertArrayEquals(data, back.copyOf(data.size))
        file.close()
    }

    private fun fatVolume(type: FileSystemType, checker: String) {
        val (file, device) = image()
        Fat.setDevice(device)
        assertTrue(Fat.formatError, Fat.format(type, 0, "TESTVOL"))
        assertTrue(Fat.listDir("/")!!.isEmpty())
        assertTrue(Fat.createDir("/docs"))
        assertTrue(Fat.createFile(0, "/docs/a.txt"))
        roundTrip(Fat.openFile("/docs/a.txt")!!, ByteArray(70_000) { (it * 7).toByte() })
        assertTrue(Fat.rename("/docs/a.txt", "/docs/b.txt"))
        assertEquals(listOf("b.txt"), Fat.listDir("/docs")!!.map { it.fileName })
        assertTrue(Fat.createFile(0, "/gone.txt"))
        assertTrue(Fat.delete("/gone.txt", false) { false })
        assertTrue(Fat.setVolumeName("RENAMED"))
        val label = ByteArray(255)
        assertEquals("RENAMED", String(label, 0, Fat.fatNativeGetVolumeName(label)))
        // A path that is not there: the handle's own reason, and no file.
        val ghost = FatFile("x.txt", false, "/x.txt", 0, 0, 0)
        assertFalse(ghost.reopen())
        assertEquals("the path '/x.txt' no longer resolves on the mounted volume", ghost.lastReopenFailureReason)
        assertNull(Fat.open("/x.txt"))
        Fat.unmount()
        assertEquals(0, run(checker, "-n", file.path))
    }

    @Test
    fun fat32() = fatVolume(FileSystemType.FAT32, "fsck.fat")

    @Test
    fun exfat() = fatVolume(FileSystemType.EXFAT, "fsck.exfat")

    @Test
    fun formatToANonFatTypeLeavesTheVolume() {
        val (_, device) = image()
        Fat.setDevice(device)
        assertTrue(Fat.formatError, Fat.format(FileSystemType.FAT32, 0, "TESTVOL"))
        assertTrue(Fat.createDir("/docs"))
        Fat.unmount()
        assertFalse(Fat.format(FileSystemType.EXT4, 0, "TESTVOL"))
        assertTrue(Fat.initError, Fat.setDevice(device))
        assertEquals(listOf("docs"), Fat.listDir("/")!!.map { it.fileName })
    }

    @Test
    fun ext4() {
        val (file, device) = image()
        assertTrue(Ext.initDevice(device))
        val progress = object : CommonUtils4() {
            var last = 0f
            override fun setProgress(progress: Float) { last = progress }
        }
        assertTrue(Ext.formatError, Ext.format(FileSystemType.EXT4, 0, "TESTVOL", progress))
        assertEquals(1f, progress.last)
        assertEquals(listOf("lost+found"), Ext.listDirectory("/")!!.map { it.fileName })
        assertTrue(Ext.createDirectory("/docs"))
        assertTrue(Ext.createFile(0, "/docs/a.txt"))
        roundTrip(Ext.lookupFile("/docs/a.txt")!!, ByteArray(70_000) { (it * 7).toByte() })
        assertTrue(Ext.rename("/docs/a.txt", "/docs/b.txt"))
        assertEquals(listOf("b.txt"), Ext.listDirectory("/docs")!!.map { it.fileName })
        assertTrue(Ext.createFile(0, "/gone.txt"))
        assertTrue(Ext.delete("/gone.txt", false) { false })
        assertTrue(Ext.extNativeSetVolumeName("RENAMED"))
        val label = ByteArray(255)
        assertEquals("RENAMED", String(label, 0, Ext.extNativeGetVolumeName(label)))
        val ghost = ExtFile("x.txt", false, "/x.txt", 0, 0, 0)
        assertFalse(ghost.reopen())
        assertEquals("the path '/x.txt' no longer resolves on the mounted volume", ghost.lastReopenFailureReason)
        Ext.unmount()
        assertEquals(0, run("e2fsck", "-fn", file.path))
    }

    @Test
    fun ntfs() {
        val (file, device) = image()
        val context = RuntimeEnvironment.getApplication()
        // The worker ships in nativeLibraryDir; here that is where the build puts the stand-ins.
        context.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
        Ntfs.device = device
        Ntfs.context = context
        assertTrue(Ntfs.formatError, Ntfs.format(0, "TESTVOL"))
        assertTrue(Ntfs.initError, Ntfs.initialised && Ntfs.mounted)
        assertTrue(Ntfs.listDir("/").isEmpty())
        assertTrue(Ntfs.createDirError, Ntfs.createDir("/docs"))
        assertTrue(Ntfs.createFileError, Ntfs.createFile(0, "/docs/a.txt"))
        roundTrip(Ntfs.lookupFile("/docs/a.txt")!!, ByteArray(70_000) { (it * 7).toByte() })
        assertTrue(Ntfs.renamePath("/docs/a.txt", "/docs/b.txt"))
        assertEquals(listOf("b.txt"), Ntfs.listDir("/docs").map { it.fileName })
        assertTrue(Ntfs.createFile(0, "/gone.txt"))
        assertTrue(Ntfs.deletePath("/gone.txt", false) { false })
        val worker = Ntfs.workerFd
        assertTrue(com.torbera.filesystems.fs.ntfs.NtfsNativeController.setVolumeName(worker, "RENAMED"))
        val label = ByteArray(255)
        assertEquals("RENAMED", String(label, 0, com.torbera.filesystems.fs.ntfs.NtfsNativeController.getVolumeName(worker, label)))
        val ghost = NtfsFile("x.txt", false, "/x.txt", 0, 0, 0)
        assertFalse(ghost.reopen())
        assertNotNull(ghost.lastReopenFailureReason)
        Ntfs.unmountVolume()
        assertEquals(0, run("ntfsfix", "-n", file.path))
    }
}
