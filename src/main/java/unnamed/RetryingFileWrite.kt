/*
 * Writes part of a buffer to a file on one of three file system kinds, chosen by flavorType: 0 is
 * Ext, 1 is Fat, and any other value is Ntfs. Each reopen, write and size access casts the shared
 * handle to that kind. Failed or throwing writes are retried. The function returns byteCount on
 * success or -1 on failure.
 */
package unnamed

import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.ext.ExtFile
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.fat.FatFile
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsFile
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

suspend fun retryingFileWrite(
  flavorType: Byte,
  handle: FileHandle,
  byteCount: Int,
  offset: Int,
  buffer: ByteArray,
  position: Long,
): Int {
  val interval = 100.milliseconds

  fun reopenHandle() = when (flavorType.toInt()) {
    0 -> (handle as ExtFile).reopen()
    1 -> (handle as FatFile).reopen()
    else -> (handle as NtfsFile).reopen()
  }

  fun currentHandle(): Long = when (flavorType.toInt()) {
    0 -> (handle as ExtFile).fileReference
    1 -> (handle as FatFile).fileReference
    else -> (handle as NtfsFile).fileReference
  }

  fun write(payload: ByteArray): Int = when (flavorType.toInt()) {
    0 -> Ext.writeFile(handle as ExtFile, payload, position, byteCount)
    1 -> Fat.writeToFile(handle as FatFile, payload, position, byteCount)
    else -> Ntfs.writeFile(handle as NtfsFile, payload, position, byteCount)
  }

  fun currentSize(): Long = when (flavorType.toInt()) {
    0 -> (handle as ExtFile).fileSize
    1 -> (handle as FatFile).fileSize
    else -> (handle as NtfsFile).fileSize
  }

  fun updateSize(newSize: Long) {
    when (flavorType.toInt()) {
      0 -> (handle as ExtFile).fileSize = newSize
      1 -> (handle as FatFile).fileSize = newSize
      else -> (handle as NtfsFile).fileSize = newSize
    }
  }

  // A zero file reference means there is no open handle, so one reopen is tried before giving up.
  if (currentHandle() == 0L) {
    reopenHandle()
  }
  if (currentHandle() == 0L) {
    // Only a Fat handle records a reason, and an earlier reason is kept rather than overwritten.
    if (flavorType.toInt() == 1 && (handle as FatFile).lastReopenFailureReason == null) {
      handle.lastReopenFailureReason = "the file had no open handle and none could be made"
    }
    return -1
  }
  // An empty write succeeds without touching the file, but only after an open handle is confirmed.
  if (byteCount == 0) return 0

  // Up to five attempts, waiting and reopening the file between them.
  repeat(5) { attempt ->
    try {
      // A nonzero offset copies the range so the writer starts reading at index zero. Offset zero
      // passes the whole buffer, still limited to byteCount.
      val bytesWritten = if (offset == 0) {
        write(buffer)
      } else {
        val subset = buffer.copyOfRange(offset, offset + byteCount)
        write(subset)
      }
      // A short write counts as a failure. For example, with position 1000 and byteCount 200, a
      // recorded size of 1100 grows to 1200.
      if (bytesWritten == byteCount) {
        val endOfWrite = position + byteCount
        if (endOfWrite > currentSize()) updateSize(endOfWrite)
        return byteCount
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
    // No pause or reopen follows the fifth attempt.
    if (attempt != 4) {
      delay(interval)
      reopenHandle()
    }
  }

  return -1
}
