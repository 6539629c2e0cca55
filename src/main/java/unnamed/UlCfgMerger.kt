/*
 * Writes ul.cfg bytes through a FileSystemAccess as a one-argument suspend block. Its state byte
 * records which call it is waiting on: 1 for loadFile, 2 for readFile and 3 for writeFile. After
 * the load, the current file contents are read, and the bytes to write are chosen from them. With
 * merge on and a non-empty ulEntries, each 64-byte record whose name hash matches a GameEntry2 key
 * is replaced by that entry's record, and unmatched entries are appended. Otherwise data is
 * appended to the existing bytes, or written alone when nothing was read.
 */
package unnamed

import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CoroutineScope

class UlCfgMerger(
    val scope: CoroutineScope,
    val source: FileSystemAccess,
    val ulEntries: List<*>,
    val merge: Boolean,
    val records: List<GameEntry2>,
    val data: ByteArray,
    continuation: Continuation<Any?>?
) : SuspendLambdaBase(1, continuation), Function1<Any?, Any?> {
    var state: Byte = 0

    override fun create(completion: Continuation<*>): Continuation<kotlin.Unit> {
        return UlCfgMerger(scope, source, ulEntries, merge, records, data, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?): Any? {
        return (create(p1 as Continuation<*>) as UlCfgMerger).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        val label = state.toInt()
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val readResult: Any?
        when (label) {
            0, 1 -> {
                if (label == 0) {
                    CommonUtils4.throwIfFailed(result)
                }
                // Failures of the first load are ignored; the file is read again below either way
                try {
                    if (label == 0) {
                        state = 1
                        val loaded = ChunkCodec.loadFile(source, this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    } else {
                        CommonUtils4.throwIfFailed(result)
                    }
                } catch (e: Throwable) {
                }
                state = 2
                // Reached whether the load returned at once, resumed, or failed.
                readResult = ChunkCodec.readFile(source, this)
                if (readResult === suspended) {
                    return suspended
                }
            }
            2 -> {
                CommonUtils4.throwIfFailed(result)
                // On resume after readFile, the result is the existing file bytes or null.
                readResult = result
            }
            3 -> {
                CommonUtils4.throwIfFailed(result)
                return result
            }
            else -> {
                // States outside 0 to 3 are logged and end the block with null.
                Logger2.error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val existing = readResult as ByteArray?
        var output = data
        if (existing != null) {
            if (!ulEntries.isEmpty() && merge) {
                val collection = records
                // A later entry with the same key replaces an earlier one in the map, while
                // iteration order follows each key's first appearance.
                val capacity = MapUtils2.mapCapacity(CollectionUtils.sizeOrDefault(collection, 10))
                val initialCapacity = if (capacity < 16) 16 else capacity
                val map = LinkedHashMap<String, GameEntry2>(initialCapacity)
                val it = collection.iterator()
                while (it.hasNext()) {
                    val element = it.next()
                    map.put(element.key, element)
                }
                val hashSet = LinkedHashSet<String>()
                // ul.cfg consists of 64-byte records
                val recordCount = existing.size / 64
                val list = ArrayList<ByteArray>(recordCount)
                var chunkIndex = 0
                while (chunkIndex < recordCount) {
                    val start = chunkIndex * 64
                    chunkIndex++
                    list.add(ArrayUtils.copyRange(start, chunkIndex * 64, existing))
                }
                val size = list.size
                var recordIndex = 0
                while (recordIndex < size) {
                    try {
                        val record: ByteArray = list[recordIndex]
                        if (record.size != 64) {
                            throw Exception("Invalid ul.cfg record size: " + record.size + ", expected 64 bytes")
                        }
                        // The name comes from bytes 0 to 32, trimmed and cut to 31 characters. Its
                        // hash is what gets matched against the entry keys.
                        val name = StringUtils3.truncate(31, ProtocolConstants.bytesToTrimmedAscii(ArrayUtils.copyRange(0, 32, record)))
                        val gameName = ProtocolConstants.bytesToTrimmedAscii(ArrayUtils.copyRange(35, 46, record))
                        val nameHash = GameEntry2.computeHash(name)
                        // Formats the hash as 8 hex digits and then uppercases it, so 6699 becomes
                        // 00001A2B. The result must equal an entry key exactly to match.
                        val format3 = String.format("%08x", *Arrays.copyOf(arrayOf<Any?>(nameHash), 1))
                        val toUpperCase = format3.uppercase(Locale.ROOT)
                        val gameType = record[47]
                        val flags = record[48]
                        val entryFromScan = map.get(toUpperCase)
                        if (entryFromScan != null) {
                            list[recordIndex] = entryFromScan.toRecord()
                            hashSet.add(toUpperCase)
                        }
                    } catch (e: Throwable) {
                    }
                    recordIndex++
                }
                val list3 = ArrayList<GameEntry2>()
                val it2 = collection.iterator()
                while (it2.hasNext()) {
                    val element = it2.next()
                    // Entries whose keys no existing record matched are collected to be appended
                    // after the file's records.
                    if (!hashSet.contains(element.key)) {
                        list3.add(element)
                    }
                }
                // For example, 3 existing records and 5 distinct entries, 2 of them matched, give
                // (3 + 3) * 64 = 384 bytes, with the old records first in file order.
                val bArray = ByteArray((list3.size + list.size) * 64)
                var offset = 0
                for (record in list) {
                    System.arraycopy(record, 0, bArray, offset, 64)
                    offset += 64
                }
                for (entry2 in list3) {
                    System.arraycopy(entry2.toRecord(), 0, bArray, offset, 64)
                    offset += 64
                }
                output = bArray
            } else {
                // Without a merge, the new data is placed after every existing byte, including any
                // partial trailing record.
                val bArray2 = ByteArray(existing.size + output.size)
                System.arraycopy(existing, 0, bArray2, 0, existing.size)
                System.arraycopy(output, 0, bArray2, existing.size, output.size)
                output = bArray2
            }
        }
        // State 3 is set before writeFile so the resume returns its result. A result that does not
        // suspend is returned directly.
        state = 3
        val written = ChunkCodec.writeFile(source, output, true, this)
        if (written !== suspended) {
            return written
        }
        return suspended
    }
}
