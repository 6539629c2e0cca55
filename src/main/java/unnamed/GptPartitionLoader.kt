/*
 * Runs as a suspending function value that takes one of two paths, fixed by the kind byte each
 * public constructor sets. With kind 0 it reads a partition table through readGptHeader using the
 * stored device, block size and header info. With kind 1 it reads an archive on the IO dispatcher
 * and builds a GameEntry, turning any failure into null.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GptPartitionLoader private constructor(val kind: Byte, private val device: BlockDevice? = null,
                         private val blockSize: Long = 0, private val headerInfo: GptHeaderInfo? = null,
                         private val uri: UriBlockDevice? = null,
                         private val fileName: String? = null): suspend (CoroutineScope) -> Any? {

    constructor(blockSize: Long, device: BlockDevice, headerInfo: GptHeaderInfo) :
            this(0, device, blockSize, headerInfo, null, null)

    constructor(uri: UriBlockDevice, fileName: String, blockSize: Long) :
            this(1, null, blockSize, null, uri, fileName)

    /**
     * Any kind other than 0 takes the game path.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (kind.toInt()) {
            0 -> loadTable()
            else -> loadGameEntry()
        }

    private suspend fun loadTable(): GptPartitionTable? = readGptHeader(device!!, blockSize, headerInfo!!)

    private suspend fun loadGameEntry(): GameEntry? {
        var items: GameArchive? = null
        try {
            items = withContext(Dispatchers.IO, ArchiveEntryLoader(uri!!)) ?: return null
            if (items.items.isEmpty()) return null
            val file = withContext(Dispatchers.IO, ArchiveTask(items, 15))?.trim() ?: return null
            // Game names are cut to at most 31 characters.
            val game = fileName!!.take(31)
            val size = uri.mode.toLong()
            if (size <= 0 || game.isEmpty() || file.isEmpty()) return null
            // Rounds up, so size 1500 with blockSize 1000 gives (1500+999)/1000 = 2; a count above
            // 99 returns null.
            val count = ((size + this.blockSize - 1) / this.blockSize).takeIf { it <= 99 }
                ?: return null
            // The flag is true only above 700 MiB, which is 734003200 bytes.
            return GameEntry(game, file, count.toInt(), size > 700 * (1024 * 1024))
        } catch (e: Throwable) {
            Log.e("Ps2Utils", "createULConfiguration error: " + e.message, e)
            CrashReporter.report(e)
            return null
        } finally {
            // Closes the archive on every exit once it was opened, early null returns included,
            // and a close failure is swallowed so the result stands.
            try {
                items?.closeArchive()
            } catch (_: Throwable) {
            }
        }
    }
}
