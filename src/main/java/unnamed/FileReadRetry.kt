package unnamed

import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.ext.ExtFile
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.fat.FatFile
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsFile
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/**
 * The read counterpart of retryingFileWrite (flavor 0 ext, 1 FAT, else NTFS): reads up to
 * byteCount bytes at position into buffer from offset, reopening the file and retrying a failed
 * read up to five times. A short read is the end of the file, not a failure.
 */
suspend fun fileReadRetry(
  flavorType: Byte,
  handle: FileHandle,
  byteCount: Int,
  offset: Int,
  buffer: ByteArray,
  position: Long,
): Int {
  fun reopenHandle() = when (flavorType.toInt()) {
    0 -> (handle as ExtFile).reopen()
    1 -> (handle as FatFile).reopen()
    else -> (handle as NtfsFile).reopen()
  }

  fun read(target: ByteArray): Int = when (flavorType.toInt()) {
    0 -> Ext.readFile(handle as ExtFile, target, position, byteCount)
    1 -> Fat.readFromFile(handle as FatFile, target, position, byteCount)
    else -> Ntfs.readFile(handle as NtfsFile, target, position, byteCount)
  }

  if (handle.fileReference == 0L) reopenHandle()
  if (handle.fileReference == 0L) return -1
  if (byteCount == 0) return 0
  repeat(5) { attempt ->
    try {
      val target = if (offset == 0) buffer else ByteArray(byteCount)
      val bytesRead = read(target)
      if (bytesRead >= 0) {
        if (offset != 0) target.copyInto(buffer, offset, 0, bytesRead)
        return bytesRead
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
    if (attempt != 4) {
      delay(100.milliseconds)
      reopenHandle()
    }
  }
  return -1
}
