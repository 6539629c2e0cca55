package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every open operation switches to Dispatchers3.io, so callers may invoke them from the main
 * thread.
 */
abstract class FileSystemAccess {

    abstract suspend fun readMetadata(path: String): Any?
    abstract suspend fun readChunk(path: String, offset: Long): Any?

    // Returns an OpResult whose data is the list of FileHandle entries of the directory.
    abstract suspend fun listEntries(path: String): Any?
    abstract suspend fun exists(path: String): Any?
    abstract suspend fun openStream(path: String): Any?
    abstract suspend fun deleteEntry(path: String): Any?

    open suspend fun resolveString(path: String): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            ResolveStringLambda(path, null, 3.toByte())
        )

    suspend fun handlePath(path: String): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            DirectoryLambda(this, path, null, 17.toByte())
        )

    open suspend fun refresh() {
        Coroutines.withContext(
            Dispatchers3.io,
            ScopeLambda(this, null, 9.toByte())
        )
    }

    open suspend fun handleEntry(entry: FileHandle): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            DirectoryLambda(this, entry, null, 11.toByte())
        )

    open suspend fun scan(): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            ScanLambda(this, null, 10.toByte())
        )

    open suspend fun openFile(path: String): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            ProcessLambda(this, path, null, 3.toByte())
        )

    open suspend fun processPath(path: String, options: TaskOptions): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            CoroutineTaskLambda(this, path, options, null, 4.toByte())
        )

    open suspend fun dispatchRequest(): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            SuspendTask2(2, null, 18.toByte())
        )

    open fun getFileSystemType(): FileSystemType = FileSystemType.NTFS

    open suspend fun dispatchNext(): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            SuspendTask2(2, null, 19.toByte())
        )

    open suspend fun dispatchCommand(): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            SuspendTask2(2, null, 20.toByte())
        )

    open suspend fun fetchAll(): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            UsbInfoCoroutine(this, null, 2.toByte())
        )

    // Runs the block up to `attempts` times (at least once) until it yields a non-negative
    // number, waiting `delayMillis` between attempts. Any other failure counts as -1.
    suspend fun retryWithBackoff(attempts: Int, delayMillis: Long, block: suspend () -> Any?): Any? {
        // Fewer than 1 attempt still runs the block once. For example, attempts 3 with 250 ms
        // gives up to 3 calls and 500 ms of waiting.
        val count = if (attempts < 1) 1 else attempts
        for (attempt in 0 until count) {
            val result = try {
                (block() as Number).toLong()
            } catch (e: NonRetryableException) {
                // NonRetryableException ends the retries at once. Any other throw, a null result
                // or a non-Number result counts as -1.
                throw e
            } catch (e: Throwable) {
                -1L
            }
            if (result >= 0L) {
                return result
            }
            // This compares against `attempts`, not `count`, so there is never a wait after the
            // final try.
            if (attempt < attempts - 1) {
                CoroutineUtils.delay(DurationUtils.toDuration(delayMillis, DurationUnits.MILLISECONDS))
            }
        }
        // A null return means no attempt produced a non-negative number.
        return null
    }

    open suspend fun copyFile(source: String, target: String): Any? =
        Coroutines.withContext(
            Dispatchers3.io,
            CoroutineTaskLambda(this, source, target, null, 6.toByte())
        )

    // Walks the path segment by segment, matching entry names case-insensitively,
    // and returns the path as stored on the device, or null if a segment is missing.
    suspend fun resolvePath(path: String): String? {
        val parts = try {
            var normalized = path
            // A relative path like "a/b" is treated as "/a/b". The root is returned as is, without
            // listing it.
            if (!normalized.startsWith("/")) {
                normalized = "/$normalized"
            }
            if (normalized == "/") {
                return "/"
            }
            // Empty segments are dropped, so "//a//b/" walks just [a, b].
            normalized.split("/").filter { it.length > 0 }
        } catch (e: Throwable) {
            return null
        }

        var current = "/"
        try {
            for (part in parts) {
                val entries = try {
                    (listEntries(current) as OpResult).data as ArrayList<*>
                } catch (e: Throwable) {
                    null
                } ?: return null

                var resolved: String? = null
                for (item in entries) {
                    val entry = item as FileHandle
                    var fileName = entry.fileName
                    // Stored names may carry a leading slash. It is removed before comparing with
                    // the segment.
                    if (fileName.startsWith("/")) {
                        fileName = fileName.substring(1)
                    }
                    if (!fileName.equals(part, ignoreCase = true)) {
                        continue
                    }
                    resolved = try {
                        val entryPath = entry.path
                        // An entry with an empty path gets one built from its parent, avoiding a
                        // double slash under the root.
                        if (entryPath.length == 0) {
                            if (current == "/") "/$fileName" else "$current/$fileName"
                        } else {
                            entryPath
                        }
                    } catch (e: Throwable) {
                        if (current == "/") "/$fileName" else "$current/$fileName"
                    }
                    // The first case-insensitive match wins when names differ only in case.
                    break
                }
                if (resolved == null) {
                    return null
                }
                current = resolved
            }
        } catch (e: Throwable) {
            return null
        }
        return current
    }

    @JvmField
    var counter = 0

    companion object {
        @JvmField
        @Volatile
        var fileSystemType: FileSystemType? = null

        @JvmField
        @Volatile
        var initialized = false

        @JvmField
        val DiskImageOps = DiskImageOpsHolder(25.toByte())

        /**
         * This scope uses the main dispatcher with its own Job.
         */
        @JvmField
        val scope: Scope2 = MathUtils.createScope(
            ContextUtils.plus(JobFactory.create(), MainDispatcherHolder.dispatcher)
        )

        /**
         * A copy-on-write list lets listeners be iterated while others are added or removed.
         */
        @JvmField
        val listeners = CopyOnWriteArrayList<Any?>()

        /**
         * The listing is tried up to 3 times, 250 ms apart.
         */
        @JvmStatic
        suspend fun retryListing(fileSystem: FileSystemAccess): Any? =
            fileSystem.retryWithBackoff(
                3, 250L,
                VolumeFragmentLambda(fileSystem, null, 0.toByte())
            )

        @JvmStatic
        suspend fun retryReading(fileSystem: FileSystemAccess): Any? =
            fileSystem.retryWithBackoff(
                3, 250L,
                VolumeFragmentLambda(fileSystem, null, 1.toByte())
            )
    }
}
