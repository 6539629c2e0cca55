/*
 * Rebuilds the game list from the chunk files in the device root and writes it out as 64-byte
 * records. Root files are matched against the chunk name pattern and grouped by base name and game
 * code. Each group is deduplicated by index and needs chunk 00. A display name comes from the
 * compatibility map, the first chunk's stored title, or the serial, and gets a " (n)" suffix until
 * none of its file names clash. Chunks are renamed to match the chosen entry before the records
 * are written, and the cancellation check is polled throughout so it can return -2.
 */
package unnamed

import android.util.Log
import java.io.File
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope

/**
 * Rebuilds `ul.cfg` from the `ul.XXXXXXXX.NAME.NN` chunk files in the root
 * directory of the device.
 *
 * Returns the number of entries written, 0 when there is nothing to write,
 * -2 when cancelled and -1 on failure.
 */
suspend fun PS2Utils.regenerateUlCfg(
    isCancelled: DeviceReadyCheck,
    fileSystem: FileSystemAccess,
    openpsPropertiesDir: File?,
    scope: CoroutineScope
): Int {
    return try {
        if (isCancelled()) return -2
        // A null payload counts as an empty root, so the function then returns 0.
        val rootFiles = fileSystem.listEntries("/").payload as List<FileHandle>? ?: emptyList()
        // Lowercased once so that later clash checks ignore case.
        val existingLower = rootFiles.map { it.fileName.lowercase(Locale.US) }.toSet()
        val openpsCompat =
            if (openpsPropertiesDir != null && openpsPropertiesDir.exists()) {
                // The map is only queried later with uppercased serials; with no properties
                // directory every lookup misses.
                openpscompat(openpsPropertiesDir, isCancelled)
            } else {
                emptyMap()
            }
        if (isCancelled()) return -2

        // Scan for ul.XXXXXXXX.NAME.NN chunks. The hex field is not checked here;
        // chunks are grouped by the parsed id and name.
        val pattern = Pattern.compile("^ul\\.([0-9A-Fa-f]{8})\\.(.+)\\.([0-9]{2})$")
        val chunks = ArrayList<ChunkEntry>()
        for (f in rootFiles) {
            // Cancelled iterations skip ahead so that the check after the loop returns -2.
            if (isCancelled()) continue
            val m = pattern.matcher(f.fileName)
            if (!m.matches()) continue
            val id = m.group(1).uppercase(Locale.US)
            val name = m.group(2)
            val idx = m.group(3).toIntOrNull() ?: continue
            // Keeps names of 1 to 11 characters; the regex already limits the index to two digits.
            if (name.isBlank() || name.length > 11 || idx < 0 || idx >= 100) continue
            chunks.add(ChunkEntry(idx, f.fileSize, f.fileName, id, name))
        }
        if (isCancelled()) return -2
        if (chunks.isEmpty()) return 0

        // Group by (baseName, gameCode) and handle each group as one candidate game.
        val groups = chunks.groupBy { "${it.baseName}|${it.gameCode.uppercase(Locale.US)}" }
        val ordered = groups.toList()
            .sortedWith(CandidateComparator)

        val blob = ArrayList<InternalEntry>()
        val taken = mutableSetOf<String>()

        // Each group has its own try, so an exception in one game is logged and the rest still
        // proceed.
        for ((key, g) in ordered) {
            try {
                if (isCancelled()) return -2
                val byIndex = g.groupBy { it.index }
                val collisions = byIndex.filter { it.value.size > 1 }.keys.toList()
                if (collisions.isNotEmpty()) {
                    Log.w("Ps2Utils", "regenerateUlCfg: Duplicated chunk indexes for $key -> $collisions")
                }
                // Keep the first chunk for every index.
                val sortedChunks =
                    g.sortedWith(ChunkComparator).let { sorted ->
                        val first = LinkedHashMap<Int, ChunkEntry>()
                        // The LinkedHashMap keeps the first chunk per index in ChunkComparator
                        // order, so duplicates after it are dropped.
                        for (c in sorted) if (!first.containsKey(c.index)) first[c.index] = c
                        first.values.toList()
                    }
                if (sortedChunks.isEmpty()) continue
                val part0 = sortedChunks.firstOrNull { it.index == 0 } ?: run {
                    val sample = sortedChunks.first()
                    Log.w("Ps2Utils", "regenerateUlCfg: Skipping ${sample.baseName}.${sample.gameCode} because chunk .00 is missing")
                    continue
                }
                // This counts distinct indexes, not the highest one: chunks 00 and 02 give 2.
                val declaredParts = sortedChunks.size
                if (declaredParts > 99) {
                    Log.w("Ps2Utils", "regenerateUlCfg: Skipping ${part0.baseName}.${part0.gameCode}, too many chunks ($declaredParts)")
                    continue
                }
                val totalBytes = sortedChunks.sumOf { it.size }

                // Turn the game code into a serial like ABCD_123.45 for the lookup.
                val serial = part0.gameCode
                val formattedSerial =
                    if (!serial.contains('.') && serial.length >= 9) {
                        serial.substring(0, 4) + "_" + serial.substring(4, 7) + "." + serial.substring(7)
                    } else {
                        serial.replace('-', '_')
                    }
                val hdlSerial = formattedSerial.replace("_", "-").replace(".", "")
                val mapped = openpsCompat[formattedSerial.uppercase(Locale.US)]
                    ?: openpsCompat[hdlSerial.uppercase(Locale.US)]
                    ?: ""

                // Without a mapped name, try the title stored with the first chunk.
                var chunkTitle = ""
                var titleFromChunk = false
                if (mapped.isBlank()) {
                    val read = readChunkTitle(fileSystem, "/" + part0.fileName)
                    // A blank title, or one that is itself a chunk file name, is rejected, so the
                    // serial is used instead.
                    titleFromChunk = read.isNotBlank() && !read.startsWith("ul.", ignoreCase = true)
                    if (titleFromChunk) chunkTitle = read
                }
                val rawName = when {
                    mapped.isNotBlank() -> mapped
                    titleFromChunk -> chunkTitle
                    else -> serial.replace("_", "").replace(".", "")
                }
                // Names are capped at 31 characters; if sanitizing empties the name, the last four
                // characters of the base name are used.
                var displayName = sanitizeName(rawName).trim().toString().take(31)
                if (displayName.isBlank()) {
                    displayName = "GAME_" + part0.baseName.takeLast(4)
                }

                val ownNames = sortedChunks.map { it.fileName }
                val ownLower = ownNames.map { it.lowercase(Locale.US) }.toSet()

                // Only small games whose title came from the chunk are treated as CD.
                val isDvd = !(totalBytes <= 734003200L && titleFromChunk)

                // Append " (n)" to the name until it clashes with no other file or entry.
                val baseSuffix = part0.gameCode
                var name = displayName
                var chosen: InternalEntry? = null
                var i = 1
                // Up to 99 names are tried: the plain name, then suffixes (1) to (98). A
                // 31-character name becomes its first 27 characters plus " (1)".
                while (i < 100) {
                    if (isCancelled()) return -2
                    val candidate = InternalEntry(
                        pathname = name,
                        baseName = baseSuffix,
                        numparts = declaredParts,
                        media = isDvd
                    )
                    val candidateBytes = candidate.collectNames()
                    val clashesWithOtherFile = candidateBytes.any {
                        val lower = it.lowercase(Locale.US)
                        // Names already held by this game's own chunks do not count as clashes.
                        lower !in ownLower && lower in existingLower
                    }
                    val alreadyTaken = candidateBytes.any { it.lowercase(Locale.US) in taken }
                    if (!clashesWithOtherFile && !alreadyTaken) {
                        // Names taken by games earlier in CandidateComparator order are blocked
                        // for later ones, so that order decides which game keeps the plain name.
                        taken.addAll(candidateBytes.map { it.lowercase(Locale.US) })
                        chosen = candidate
                        break
                    }
                    val net = " ($i)"
                    name = displayName.take(31 - net.length) + net
                    i += 1
                }
                if (chosen == null) {
                    Log.e("Ps2Utils", "regenerateUlCfg: Could not find unique name for $displayName, skipping")
                    continue
                }

                // Rename the chunk files whose names differ from the chosen entry's.
                val renames = ownNames.zip(chosen.collectNames()).filter { it.first != it.second }
                // If a rename fails, the game is left out, but its names stay reserved in taken.
                if (renames.isNotEmpty() && !renameFiles(fileSystem, renames, isCancelled)) {
                    Log.e("Ps2Utils", "regenerateUlCfg: Renaming failed for '${chosen.pathname}'")
                    continue
                }
                blob.add(chosen)
            } catch (e: Throwable) {
                Log.e("Ps2Utils", "regenerateUlCfg: Error recovering candidate game: ${e.message}", e)
            }
        }

        if (isCancelled()) return -2
        if (blob.isEmpty()) return 0

        // Each ul.cfg entry is 64 bytes.
        val cfgBytes = ByteArray(blob.size * 64)
        // Record i is copied to offset i × 64, so three games give 192 bytes with the second at
        // offset 64.
        for (i in blob.indices) System.arraycopy(blob[i].bytes(), 0, cfgBytes, i * 64, 64)

        val ok = writeUlConfig(fileSystem, cfgBytes, false)
        // Returns the number of records written, or -1 if the write reports failure.
        if (ok) blob.size else -1
    } catch (e: Throwable) {
        // Any failure outside the per-game handler, including listing or building the map, ends
        // with -1.
        Log.e("Ps2Utils", "regenerateUlCfg: Exception: ${e.message}", e)
        -1
    }
}
