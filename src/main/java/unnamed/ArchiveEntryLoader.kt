/*
 * Opens a UriBlockDevice as a disk-image archive through 7-Zip-JBinding and indexes its entries
 * into an ArchiveHandle, as a hand-written coroutine state machine. invokeSuspend first yields
 * once. It then reads the first four header bytes and the file name to choose between a
 * GzipStreamAdapter over BufferDataAccess and a plain RandomAccessInStream. Up to three
 * ArchiveOpenFunction attempts run under timeouts, each resumption re-entering through label, and
 * only UDF, ISO, HFS, APM and APFS results are kept. Each named entry then becomes a StreamState
 * stored in items under its normalized path, and loaded is set last.
 */
package unnamed

import com.torbera.sevenzipjbinding.ArchiveFormat
import com.torbera.sevenzipjbinding.IInArchive
import com.torbera.sevenzipjbinding.IInStream
import com.torbera.sevenzipjbinding.PropID
import com.torbera.sevenzipjbinding.impl.InArchiveImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.functions.Function2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope

/**
 * create builds a fresh instance on the same device and invoke runs it from label 0; the fields
 * below carry state across suspensions, so every resumption must reach this same instance.
 */
class ArchiveEntryLoader(
    val LifecycleOwnerKt: UriBlockDevice,
    completion: Continuation<Any?>?,
) : SuspendLambdaBase(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var startTime: Long = 0
    /**
     * Resume point: 0 at start, 1 after the yield, and 2, 3 or 4 after the first, second or third
     * open attempt.
     */
    var label: Byte = 0
    /**
     * Kept because archiveHandle is a local: a resumption at label 2 to 4 gets back the handle
     * created before suspending.
     */
    var archiveResult: ArchiveHandle? = null
    /**
     * Stream used by the open attempts; it is set to null once the third opener has been built.
     */
    var inStream: IInStream? = null
    var isZip: Boolean = false

    override fun create(obj: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        return ArchiveEntryLoader(this.LifecycleOwnerKt, continuation)
    }

    override fun invoke(coroutineScope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        return (create(coroutineScope, continuation) as ArchiveEntryLoader)
            .invokeSuspend(Result.success(Unit))
    }

    /**
     * Returns null when the yield fails or no accepted archive opens. Returns the handle with
     * loaded still false when stream setup or entry listing throws part way, and the fully indexed
     * handle otherwise.
     */
    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val obj = resumeResult.raw()
        val suspended = COROUTINE_SUSPENDED
        // step -1: opening failed; step 5: an archive was opened and must be checked
        var step = label.toInt()
        var result: Any? = obj
        when (step) {
            0 -> ResultChecks.throwOnFailure(result)
            1 -> try {
                ResultChecks.throwOnFailure(result)
            } catch (e: Throwable) {
                // A failure delivered after the yield ends the load with no handle at all.
                return null
            }
            // A failed open attempt becomes step -1, so the close-and-exit path runs instead of
            // the exception propagating.
            2, 3, 4 -> try {
                ResultChecks.throwOnFailure(result)
            } catch (e: Throwable) {
                step = -1
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (step == 0) {
            try {
                label = 1
                if (Suspensions.yieldOnce(this) === suspended) {
                    return suspended
                }
            } catch (e: Throwable) {
                return null
            }
            step = 1
        }

        val archiveHandle: ArchiveHandle
        if (step == 1) {
            archiveHandle = ArchiveHandle()
            val device = LifecycleOwnerKt
            archiveHandle.source = device
            try {
                val bheader = ByteArray(4)
                // The four bytes are assembled as a little-endian int, e.g. bytes 0x11, 0x22,
                // 0x33, 0x44 give 0x44332211.
                device.read(0L, bheader, 4)
                val i =
                    (bheader[0].toInt() and 255) or ((bheader[1].toInt() and 255) shl 8) or ((bheader[2].toInt() and 255) shl 16)
                // 1330858330 is "ZISO" read as a little-endian int
                isZip = ((bheader[3].toInt() and 255) shl 24 or i) == 1330858330 ||
                        device.getFileName().endsWith(".zso", true)
            } catch (e: Throwable) {
                // If the header can't be read the extension alone decides; if even the name can't
                // be read, the bare handle is returned with no archive.
                try {
                    isZip = device.getFileName().endsWith(".zso", true)
                } catch (e2: Throwable) {
                    e2.printStackTrace()
                    return archiveHandle
                }
            }
            val innerStream: IInStream = try {
                if (isZip) {
                    GzipStreamAdapter(BufferDataAccess(device, 2))
                } else {
                    RandomAccessInStream(device)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return archiveHandle
            }
            // Stored in fields before the first possible suspension so that later resumptions can
            // reach them.
            archiveResult = archiveHandle
            inStream = innerStream
            try {
                startTime = System.currentTimeMillis()
                val opener = ArchiveOpenFunction(innerStream, null, 0)
                label = 2
                // The first attempt gets 60 s and the two fallbacks 30 s each; a null result means
                // that attempt found no archive, and the next one is tried.
                result = Timeouts.runWithTimeout(
                    60000.toDuration(DurationUnit.MILLISECONDS),
                    opener,
                    this
                )
                if (result === suspended) {
                    return suspended
                }
                step = 2
            } catch (e: Throwable) {
                step = -1
            }
        } else {
            archiveHandle = archiveResult as ArchiveHandle
        }

        var inArchive: IInArchive? = null
        if (step == 2) {
            try {
                inArchive = result as IInArchive?
                System.currentTimeMillis()
                if (inArchive != null) {
                    step = 5
                } else {
                    System.currentTimeMillis()
                    val opener = ArchiveOpenFunction(inStream, null, 1)
                    label = 3
                    result = Timeouts.runWithTimeout(
                        30000.toDuration(DurationUnit.MILLISECONDS),
                        opener,
                        this
                    )
                    if (result === suspended) {
                        return suspended
                    }
                    step = 3
                }
            } catch (e: Throwable) {
                step = -1
            }
        }
        if (step == 3) {
            try {
                inArchive = result as IInArchive?
                System.currentTimeMillis()
                if (inArchive != null) {
                    step = 5
                } else {
                    System.currentTimeMillis()
                    val opener = ArchiveOpenFunction(inStream, null, 2)
                    // The opener already holds the stream, so the field is dropped before the last
                    // attempt.
                    inStream = null
                    label = 4
                    result = Timeouts.runWithTimeout(
                        30000.toDuration(DurationUnit.MILLISECONDS),
                        opener,
                        this
                    )
                    if (result === suspended) {
                        return suspended
                    }
                    step = 4
                }
            } catch (e: Throwable) {
                step = -1
            }
        }
        if (step == 4) {
            try {
                inArchive = result as IInArchive?
                System.currentTimeMillis()
                step = 5
            } catch (e: Throwable) {
                step = -1
            }
        }
        if (step == 5) {
            try {
                // Any format other than these five, or a result that is not an InArchiveImpl, is
                // routed to -1 and closed.
                val format = (inArchive as InArchiveImpl).archiveFormat ?: throw Exception()
                if (format != ArchiveFormat.UDF && format != ArchiveFormat.ISO && format != ArchiveFormat.HFS && format != ArchiveFormat.APM && format != ArchiveFormat.APFS) throw Exception()
            } catch (e: Throwable) {
                step = -1
            }
        }
        // Close errors are swallowed so the code below still runs, with the archive left null.
        if (step == -1) {
            try {
                inArchive?.close()
            } catch (e: Throwable) {
                // closing failures are ignored
            }
            inArchive = null
        }

        val files: Array<IntList>
        try {
            archiveHandle.archive = inArchive
            // With no archive the load ends with null, not with the handle.
            if (archiveHandle.archive == null) {
                return null
            }
            // items and cachedList are cleared first, so a repeated load never mixes in stale
            // entries.
            archiveHandle.items.clear()
            archiveHandle.cachedList = null
            System.currentTimeMillis()
            val target = archiveHandle.archive
            val w: Array<IntList>? = if (target != null) {
                val impl = target as InArchiveImpl
                val callback = OccupancyMap(impl, 26)
                val numEntries = impl.getNumberOfItems()
                // One IntList per archive index, each pairing that index with the shared
                // OccupancyMap that the loop below reads the archive back from.
                Array(numEntries) { idx -> IntList(callback, idx) }
            } else {
                null
            }
            System.currentTimeMillis()
            System.currentTimeMillis()
            files = w!!
        } catch (e: Throwable) {
            e.printStackTrace()
            return archiveHandle
        }

        // i follows the archive index and also advances for skipped entries, so StreamState.count
        // stays equal to the index.
        var i = 0
        for (entry in files) {
            try {
                val impl = (entry.source as OccupancyMap).archive as InArchiveImpl
                val path = impl.getStringProperty(entry.index, PropID.PATH)
                val isDir = impl.getProperty(entry.index, PropID.IS_FOLDER) as Boolean
                // Entries with a null or empty path, or a path of just "/", are skipped.
                if (path != null && path.length != 0 && path != "/") {
                    val size: Long
                    if (isDir) {
                        size = 0L
                    } else {
                        // When SIZE is missing or is not a Long, the entry is extracted to count
                        // its bytes; a failed extraction gives -1.
                        val reportedSize = try {
                            impl.getProperty(entry.index, PropID.SIZE) as? Long ?: throw Exception()
                        } catch (e: Throwable) {
                            try {
                                val counter = LongCounter()
                                impl.extractSlow(entry.index, CallbackDispatcher3(counter, 2))
                                counter.value
                            } catch (e: Throwable) {
                                -1L
                            }
                        }
                        // A negative size falls back to PACKED_SIZE, and to 0 when that is also
                        // negative or unreadable. For example, SIZE missing, extraction failing
                        // and PACKED_SIZE 4096 store 4096.
                        size = if (reportedSize < 0L) {
                            val packedSize: Long? = try {
                                if ((impl.getProperty(entry.index, PropID.PACKED_SIZE) as Long) < 0L) {
                                    throw Exception()
                                }
                                impl.getProperty(entry.index, PropID.PACKED_SIZE) as Long?
                            } catch (e: Throwable) {
                                0L
                            }
                            packedSize!!
                        } else {
                            reportedSize
                        }
                    }
                    // Prefixing "/" roots every key; the two pattern replacements then turn
                    // whatever SEPARATOR_PATTERN and REPEATED_SLASH_PATTERN match into single
                    // slashes.
                    val separated = PathPatterns.SEPARATOR_PATTERN.replace("/$path", "/")
                    val normalized = PathPatterns.REPEATED_SLASH_PATTERN.replace(separated, "/")
                    val size2 = size
                    val statePath = normalized
                    val count = i
                    // offset holds the size, flag the directory bit, label the key, info the
                    // owning handle and count the archive index.
                    val st = StreamState().also {
                        it.offset = size2
                        it.flag = isDir
                        it.label = statePath
                        it.info = archiveHandle
                        it.count = count
                    }
                    if (!isDir && size == 0L) {
                        val link = try {
                            val a = archiveHandle.archive
                            (if (a != null) (a as InArchiveImpl).getProperty(i, PropID.SYM_LINK) else null) as? String
                        } catch (e: Throwable) {
                            null
                        }
                        link?.length
                    }
                    // Keyed by the normalized path, so a later entry with the same path replaces
                    // an earlier one; cachedList is reset after each insert.
                    archiveHandle.items.put(st.label, st)
                    archiveHandle.cachedList = null
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // One unreadable entry aborts the listing and returns the handle with the entries
                // added so far and loaded still false.
                return archiveHandle
            }
            i++
        }
        System.currentTimeMillis()
        // loaded is set only after the loop has gone through every entry.
        archiveHandle.loaded = true
        return archiveHandle
    }
}
