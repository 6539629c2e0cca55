/*
 * Renames one game in the ul.cfg config on the drive. It reads the whole config, walks its
 * fixed-size records until one has the target's code, and works out the part file names before and
 * after the rename. It renames the part files, then writes the changed record back. If a part
 * rename or the config write fails, it moves the files back. Failures are reported through
 * ChunkCodec.lastError, and a name clash also sets ChunkCodec.nameExists.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class GameImportCoroutine(
    private val store: FileSystemAccess,
    private val scope: CoroutineScope,
    private val target: FileEntry2,
    private val gameName: String
) {

    suspend fun run(): Boolean {
        val rawContent = ChunkCodec.readUlFile(store)
        if (rawContent == null) {
            ChunkCodec.lastError = "ul.cfg could not be read from the drive"
            return false
        }
        // The config holds one 64-byte record per game
        val entrySize = 64
        // Integer division drops any trailing partial record: a 200-byte config gives 3 records,
        // and its last 8 bytes are never read.
        val count = rawContent.size / entrySize
        for (i in 0 until count) {
            val entryData = ArrayUtils.copyRange(i * entrySize, (i + 1) * entrySize, rawContent)
            val existingEntry = FileEntry2(entryData)
            if (existingEntry.code == target.code) {
                if (existingEntry.name == gameName) {
                    return true
                }
                // Both name lists are sorted so that index i of the old list pairs with index i of
                // the new list in the renames below.
                val oldMdNames = existingEntry.listNames().sorted()
                // The stored name is cut to at most 31 characters, so the comparison above uses
                // the untruncated gameName.
                existingEntry.name = gameName.take(31)
                val newMdNames = existingEntry.listNames().sorted()
                for (newMd in newMdNames) {
                    // Every new name is checked before any file moves, so a clash returns with the
                    // drive unchanged.
                    if (store.exists("/$newMd")) {
                        ChunkCodec.nameExists = true
                        ChunkCodec.lastError = "a game with that name already exists on the drive"
                        return false
                    }
                }
                // Move the part files to their new names; a failed move puts the earlier ones back
                for (i2 in oldMdNames.indices) {
                    val oldMd = oldMdNames[i2]
                    val newMd = newMdNames.getOrNull(i2)
                    if (newMd != null && oldMd != newMd) {
                        if (store.exists("/$oldMd")) {
                            try {
                                check(store.rename("/$oldMd", "/$newMd").status == ResultStatus.SUCCESS)
                            } catch (e: Throwable) {
                                // Only the files at indices below i2 were moved, so only those are
                                // returned to their old names.
                                for (j in 0 until i2) {
                                    val movedMd = newMdNames.getOrNull(j)
                                    if (movedMd != null && store.exists("/$movedMd")) {
                                        try {
                                            store.rename("/$movedMd", "/${oldMdNames[j]}")
                                        } catch (e2: Throwable) { }
                                    }
                                }
                                ChunkCodec.lastError = "a part file could not be renamed on the drive"
                                return false
                            }
                        }
                    }
                }
                val newEntropy = existingEntry.toBytes()
                // The updated record overwrites the same 64-byte slot in the buffer, and then the
                // whole config is rewritten.
                System.arraycopy(newEntropy, 0, rawContent, i * entrySize, newEntropy.size)
                val res = ChunkCodec.writeUlFile(store, rawContent, true)
                if (!res) {
                    // The config could not be written, so move the part files back
                    for (i2 in oldMdNames.indices) {
                        val newMd = newMdNames.getOrNull(i2)
                        val oldMd = oldMdNames[i2]
                        if (newMd != null && store.exists("/$newMd")) {
                            try {
                                store.rename("/$newMd", "/$oldMd")
                            } catch (e: Throwable) { }
                        }
                    }
                    return false
                }
                return res
            }
        }
        // Reached only when no record has the target's code.
        return false
    }
}
