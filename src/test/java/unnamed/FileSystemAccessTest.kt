package unnamed

import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The file-system job over a disk-image device: FileSystemAccess.open detects the freshly formatted
 * volume, then mount, create, write/read, list, rename, delete and the label go through the
 * FileSystemAccess of that type; the machine's fsck accepts the image afterwards.
 */
@RunWith(RobolectricTestRunner::class)
class FileSystemAccessTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    private fun volume(type: FileSystemType, format: (FileBlockDevice) -> Boolean, checker: List<String>) {
        val file = File(tmp.root, "drive.img")
        val device = FileBlockDevice(file, 64L shl 20)
        runLooping { device.refreshGeometry() }
        assertTrue(format(device))
        runLooping {
            val fs = FileSystemAccess.instance.open(device, app)!!
            assertEquals(type, fs.getFileSystemType())
            assertEquals(ResultStatus.SUCCESS, fs.mount().status)
            assertEquals(ResultStatus.SUCCESS, fs.createDirectory("/docs/sub").status)
            assertEquals(ResultStatus.SUCCESS, fs.createFile("/docs/a.txt", 0).status)
            val data = ByteArray(70_000) { (it * 7).toByte() }
            val handle = fs.openFile("/docs/a.txt").payload as FileHandle
            assertEquals(data.size, handle.pwrite(0, data))
            handle.close()
            val back = ByteArray(data.size)
            val again = fs.openFile("docs/a.txt").payload as FileHandle
            assertEquals(data.size, again.pread(0, back))
            again.close()
            assertArrayEquals(data, back)
            assertEquals(ResultStatus.SUCCESS, fs.rename("/docs/a.txt", "/docs/b.txt").status)
            val names = (fs.listEntries("/docs").payload as List<*>).map { (it as FileHandle).fileName }.sorted()
            assertEquals(listOf("b.txt", "sub"), names)
            assertEquals("/docs/b.txt", fs.resolvePath("/DOCS/B.TXT"))
            assertEquals(ResultStatus.SUCCESS, fs.deleteEntry("/docs/b.txt").status)
            assertFalse(fs.exists("/docs/b.txt"))
            assertEquals(ResultStatus.SUCCESS, fs.setLabel("RENAMED").status)
            assertEquals("RENAMED", fs.getLabel())
            assertTrue(FileSystemAccess.retryListing(fs)!! in 1..(64L shl 20))
            // A path that is not there: the volume's own failure, no handle.
            val missing = fs.openFile("/nope.txt")
            assertEquals(ResultStatus.FAILED, missing.status)
            assertEquals(null, missing.payload)
            fs.unmount()
        }
        device.close()
        val process = ProcessBuilder(checker + file.path).redirectErrorStream(true).start()
        val output = String(process.inputStream.readBytes())
        assertEquals(output, 0, process.waitFor())
    }

    @Test
    fun fat32() = volume(FileSystemType.FAT32, { Fat.setDevice(it) && Fat.format(FileSystemType.FAT32, 0, "TESTVOL") }, listOf("fsck.fat", "-n"))

    @Test
    fun exfat() = volume(FileSystemType.EXFAT, { Fat.setDevice(it) && Fat.format(FileSystemType.EXFAT, 0, "TESTVOL") }, listOf("fsck.exfat", "-n"))

    @Test
    fun ext4() = volume(FileSystemType.EXT4, {
        Ext.initDevice(it) && Ext.format(FileSystemType.EXT4, 0, "TESTVOL", object : CommonUtils4() {
            override fun setProgress(progress: Float) {}
        })
    }, listOf("e2fsck", "-fn"))

    @Test
    fun ntfs() = volume(FileSystemType.NTFS, {
        // The worker ships in nativeLibraryDir; here that is where the build puts the stand-ins.
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
        Ntfs.device = it
        Ntfs.context = app
        Ntfs.format(0, "TESTVOL").also { assertTrue(Ntfs.formatError, it); Ntfs.unmountVolume(); Ntfs.initialised = false }
    }, listOf("ntfsfix", "-n"))
}
