package unnamed

import android.util.Log

import java.util.LinkedHashSet

/**
 * The locked step of removing a UL game: reads ul.cfg, drops the game's record, writes ul.cfg
 * back and records in [gameSet] the part files that no remaining record uses.
 */
class RemoveGameLambda(
    val drive: FileSystemAccess,
    val target: FileEntry2,
    val gameSet: LinkedHashSet<String>,
) {
    suspend fun run(): Boolean {
        /* read ul.cfg */
        val read = ChunkCodec.readUlFile(drive)
        if (read == null) {
            ChunkCodec.lastError = "ul.cfg could not be read from the drive"
            CrashReporter.report(Exception("removeGameFromUlFile: failed to read /ul.cfg or file missing"))
            // On a failed read, gameSet is untouched and the file is not rewritten.
            return false
        }
        val data = read

        val size = 64
        // Trailing bytes short of a full 64-byte entry are ignored; for example, 200 bytes gives 3
        // entries and 8 bytes dropped.
        val count = data.size / size
        val list = mutableListOf<FileEntry2>()
        val broken = mutableListOf<ByteArray>()
        /* parse the fixed-size entries, skipping broken ones */
        for (i in 0 until count) {
            try {
                val bytes = ArrayUtils.copyRange(i * size, (i + 1) * size, data)
                list.add(FileEntry2(bytes))
            } catch (t: Throwable) {
                Log.e("Ps2Utils", "removeGameFromUlFile: Failed to parse entry $i", t)
                broken.add(data.copyOfRange(i * size, (i + 1) * size))
            }
        }

        /* find target index */
        val wanted = target
        // Only the first entry matching name, id and type is removed; later duplicates stay.
        val idx = list.indexOfFirst { cur ->
            cur.name == wanted.name && cur.code == wanted.code && cur.extra == wanted.extra
        }
        // If the target is absent, its files used by no remaining entry are still recorded, but
        // ul.cfg is not rewritten.
        if (idx == -1) {
            /* nothing to remove; still record subtraction */
            val before: Set<String> = target.listNames().toSet()
            val afterAll = list.flatMap { it.listNames() }.toSet()
            gameSet.addAll(before subtract afterAll)
            return true
        }
        /* capture delta */
        val before = list[idx].listNames().toSet()
        list.removeAt(idx)
        val afterAll = list.flatMap { it.listNames() }.toSet()
        // Only files used by no remaining entry are added; files shared with other entries stay
        // out of gameSet.
        gameSet.addAll(before subtract afterAll)

        /* rebuild buffer */
        val out = ByteArray((list.size + broken.size) * size)
        var off = 0
        list.forEach { entry ->
            System.arraycopy(entry.toBytes(), 0, out, off, size)
            off += size
        }
        broken.forEach { raw ->
            System.arraycopy(raw, 0, out, off, size)
            off += size
        }
        return ChunkCodec.writeUlFile(drive, out, true)
    }
}
