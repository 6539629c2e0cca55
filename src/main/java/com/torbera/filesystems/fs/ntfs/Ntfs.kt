package com.torbera.filesystems.fs.ntfs

import android.content.Context
import android.os.Debug
import android.util.Log
import androidx.annotation.Keep
import com.torbera.blockdevice.BlockDevice
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import unnamed.ArrayUtils
import unnamed.BoundedLruMap
import unnamed.CrashReporter
import unnamed.FeatureFlags
import unnamed.NtfsWorkerConnection
import unnamed.ProcessCompat

object Ntfs {

  @JvmField var device: BlockDevice? = null
  @JvmField var context: Context? = null
  @Volatile var worker: NtfsWorkerConnection? = null
  @JvmField var initialised: Boolean = false
  @JvmField var mounted: Boolean = false

  var position: Long = 0

  /**
   * `System.currentTimeMillis()` of the last successful ping. A worker that
   * answered one within the last two seconds is not asked again; the cheap
   * structural checks in [ensureWorker] still run on every call.
   */
  @Volatile var lastPingMillis: Long = 0

  /**
   * Set, whenever [ensureWorker] or [startWorker] fails, to the specific thing
   * that was missing at that moment. Overwritten on the next attempt.
   */
  @Volatile
  var workerError: String? = null

  @JvmField
  @Volatile
  var initError: String? = null

  @Volatile
  var formatError: String? = null

  @Volatile
  var mountError: String? = null

  @Volatile
  var createDirError: String? = null

  @Volatile
  var createFileError: String? = null

  // Files currently holding a worker reference, keyed by normalised path.
  @JvmField val openFiles = ConcurrentHashMap<String, NtfsFile>()

  // Matches one or more slashes (forward or backward) so a single pass
  // handles `\\foo\bar`, `//foo/bar` and mixed-slash paths.
  val slashPattern = Regex("[\\\\/]+")

  /**
   * Returns an absolute path with single forward slashes and no trailing slash, except for the
   * root. For example "a\\b//c/" becomes "/a/b/c", and both "" and "/" become "/".
   */
  fun normalizePath(sourcePath: String): String {
    if (sourcePath.isEmpty() || sourcePath == "/") return "/"
    // Fast path: a path that already starts with '/' and has no doubled or backward slashes only
    // needs its trailing slash removed.
    val clean = if (sourcePath[0] == '/' &&
      !sourcePath.contains("//") &&
      !sourcePath.contains('\\')
    ) {
      sourcePath
    } else {
      // The leading "/" makes relative input absolute, and the regex collapses every run of
      // slashes. So "//x" and "x" both give "/x".
      val unified = "/$sourcePath".replace(slashPattern, "/")
      if (unified.length > 1 && unified.endsWith("/")) unified.dropLast(1) else unified
    }
    return if (clean.length > 1 && clean.endsWith("/")) clean.dropLast(1) else clean
  }

  // Per-directory cap for cached listings.
  val maxDirEntries = if (FeatureFlags.isSmallHeap()) 1000 else 3000
  @JvmField val dirCacheLimit = if (FeatureFlags.isSmallHeap()) 2000 else 10000

  @JvmField val dirCacheSize = if (FeatureFlags.isSmallHeap()) 40 else 150
  // Access order: LRU eviction keeps hot directories resident.
  val dirCache = BoundedLruMap<String, LinkedHashMap<String, NtfsFile>>(
    dirCacheSize, 0.75f, true, 4
  )

  // Directory flag cache avoids stat round-trips for checkDirFlag(), bounded
  // with LRU eviction.
  val dirFlagCache = BoundedLruMap<String, Boolean>(2000, 0.75f, true, 5)

  fun cacheDirFlag(path: String, isDir: Boolean) {
    synchronized(dirFlagCache) { dirFlagCache[path] = isDir }
  }

  /**
   * Returns true if [path] is known to be a directory (when [isDir]) or a file
   * (when not), consulting the flag cache, the open files, the parent's cached
   * listing and finally a stat on the worker.
   */
  fun checkDirFlag(path: String, isDir: Boolean): Boolean {
    val normalized = normalizePath(path)
    if (normalized == "/") return true

    // Check flag cache first
    synchronized(dirFlagCache) {
      val cached = dirFlagCache[normalized]
      // A cached flag of the other kind does not answer false here. The lookup carries on to the
      // other sources.
      if (cached != null && cached == isDir) return true
    }
    // open files map (recently opened/created files are known)
    if (!isDir && openFiles.containsKey(normalized)) return true
    // parent dir listing cache
    val parentPath = parentPath(normalized)
    synchronized(dirCache) {
      // When the parent's listing is cached it decides the answer, including false, and no stat is
      // made. A missing entry means the path does not exist.
      dirCache[parentPath]?.let { cached ->
        val entry = cached[normalized]
        val matches = entry != null && entry.isDir == isDir
        if (matches) cacheDirFlag(normalized, isDir)
        return matches
      }
    }
    // Last resort: try a quick stat
    if (ensureWorker() && ensureMounted()) {
      val stat = LongArray(3)
      if (NtfsNativeController.getFileStat(workerFd, stat, normalized) == 0) {
        // Stat layout: [0] size, [1] timestamp, [2] directory flag, where 1 means directory.
        val statIsDir = stat[2].toInt() == 1
        cacheDirFlag(normalized, statIsDir)
        return statIsDir == isDir
      }
    }
    return false
  }

  fun parentPath(path: String): String {
    if (path == "/" || path.isEmpty()) return "/"
    val lastSlash = path.lastIndexOf('/')
    // Example: "/a/b" gives "/a", and "/a" gives "/".
    return if (lastSlash > 0) path.substring(0, lastSlash) else "/"
  }

  fun lookupFile(rawPath: String): NtfsFile? {
    if (!isDeviceOpen() || !ensureMounted() || !ensureWorker()) return null
    val path = normalizePath(rawPath)
    openFiles[path]?.let { return it }
    val fileReference = NtfsNativeController.openFile(workerFd, path)
    if (fileReference == 0L) return null
    val stat = getFileStat(path)
    val entryName = path.substringAfterLast('/', path)
    val entryIsDir = stat[2].toInt() == 1
    val fileObj = NtfsFile(entryName, entryIsDir, path, stat[0], stat[1], fileReference)
    // Unlike openFile, the reference stays open and registered until closeFile.
    openFiles[path] = fileObj
    cacheDirFlag(path, fileObj.isDir)
    return fileObj
  }

  fun deletePath(
    rawPath: String,
    isDirectory: Boolean,
    shouldStop: () -> Boolean
  ): Boolean {
    if (!isDeviceOpen() || !ensureMounted() || !ensureWorker()) return false
    val root = normalizePath(rawPath)
    var ok = true
    if (!isDirectory) {
      openFiles[root]?.let { closeFile(it) }
      ok = NtfsNativeController.deleteFile(workerFd, root)
    } else {
      // Depth-first walk: a directory is pushed again as "processed" and
      // deleted only after all of its children have been handled.
      val stack = ArrayDeque<Pair<String, Boolean>>()
      val seenDirs = HashSet<String>()
      stack.addLast(root to false)
      while (!stack.isEmpty()) {
        // On stop, directories still on the stack are left in place and the call reports false.
        if (shouldStop()) {
          ok = false
          break
        }
        val (path, processed) = stack.removeLast()
        if (processed) {
          if (!NtfsNativeController.deleteDir(workerFd, path)) ok = false
          continue
        }
        // Guards against walking a directory twice if it is reached again through another listing.
        if (!seenDirs.add(path)) continue
        // The "processed" marker is pushed before the children, so LIFO order pops it only after
        // every child directory has been handled.
        stack.addLast(path to true)
        val normalized = normalizePath(path)
        val children = synchronized(dirCache) {
          dirCache[normalized]?.values?.toList()
        } ?: run {
          val batch = ArrayList<NtfsFile>()
          if (NtfsNativeController.listDir(workerFd, batch, normalized) < 0) {
            // A failed listing yields no children, but deleteDir is still attempted on that
            // directory when its marker comes back.
            ArrayList()
          } else {
            val prefix = if (normalized == "/") "/" else "$normalized/"
            batch.map { child ->
              child.setPath(prefix + child.fileName)
              child
            }
          }
        }
        for (child in children) {
          val childPath = child.path
          if (child.isDir) {
            if (childPath !in seenDirs) stack.addLast(childPath to false)
          } else {
            openFiles[childPath]?.let { closeFile(it) }
            if (!NtfsNativeController.deleteFile(workerFd, childPath)) ok = false
            openFiles.remove(childPath)
          }
          // Cache entries for a child are dropped even when its delete failed, so the next lookup
          // asks the worker.
          synchronized(dirFlagCache) { dirFlagCache.remove(childPath) }
          removeFromCache(childPath)
          synchronized(dirCache) { dirCache.remove(childPath) }
        }
      }
    }
    // The root's cache entries are kept if anything failed or the walk was stopped, because part
    // of the tree may still exist.
    if (ok) {
      synchronized(dirFlagCache) { dirFlagCache.remove(root) }
      removeFromCache(root)
      synchronized(dirCache) { dirCache.remove(root) }
      openFiles.remove(root)
    }
    return ok
  }

  @JvmStatic
  fun clearCaches() {
    synchronized(dirCache) { dirCache.clear() }
    synchronized(dirFlagCache) { dirFlagCache.clear() }
  }

  fun renamePath(rawPath: String, rawNewPath: String): Boolean {
    if (!isDeviceOpen() || !ensureWorker() || !ensureMounted()) return false
    val path = normalizePath(rawPath)
    val newPath = normalizePath(rawNewPath)
    val result = NtfsNativeController.rename(workerFd, path, newPath)
    if (result) {
      val wasDirFlag = synchronized(dirFlagCache) { dirFlagCache[path] }
      val cachedFile = openFiles.remove(path)
      // Unknown when neither cache knows the path; an open file is a plain file.
      val isDirNow = wasDirFlag ?: cachedFile?.let { false }
      removeFromCache(path)
      synchronized(dirCache) { dirCache.remove(path) }
      synchronized(dirFlagCache) { dirFlagCache.remove(path) }
      // True when the path is a directory or its kind is unknown. Both cases clear all listings
      // and re-key open descendants.
      if (isDirNow != false) {
        // Possibly a directory: drop all listings and move open descendants.
        clearCaches()
        val oldPrefix = "$path/"
        val newPrefix = "$newPath/"
        // The keys are collected first so the map is not modified while it is being iterated.
        val staleKeys = openFiles.keys.filter { it.startsWith(oldPrefix) }
        staleKeys.forEach { oldKey ->
          val child = openFiles.remove(oldKey) ?: return@forEach
          // For example, with "/a" renamed to "/x", the open key "/a/b/c" becomes "/x/b/c".
          val updatedPath = newPrefix + oldKey.substring(oldPrefix.length)
          child.setPath(updatedPath)
          openFiles[updatedPath] = child
        }
      }
      if (cachedFile != null) {
        cacheDirFlag(newPath, false)
        // The parent listing gets its own copy, so later edits to the open-file object do not
        // change the cached entry.
        val updatedCopy = cachedFile.copy().apply { setPath(newPath) }
        cacheFile(updatedCopy, newPath)
      } else if (isDirNow == false) {
        val oldNorm = normalizePath(newPath)
        synchronized(dirCache) {
          dirCache.remove(parentPath(oldNorm))
          dirCache.remove(oldNorm)
        }
        synchronized(dirFlagCache) { dirFlagCache.remove(oldNorm) }
        cacheDirFlag(newPath, false)
      }
      // The same object stays registered under the new path, so callers holding it see the new
      // path.
      cachedFile?.let { file ->
        file.setPath(newPath)
        openFiles[newPath] = file
      }
    }
    return result
  }

  fun refreshFileRecord(file: NtfsFile) {
    if (file.fileReference != 0L) {
      // The old reference is released first, because lookupFile opens and registers a new one.
      closeFile(file)
    }
    val updated = lookupFile(file.path)
    if (updated == null) {
      file.fileReference = 0L
      return
    }
    file.fileReference = updated.fileReference
    file.setPath(updated.path)
    file.fileName = updated.fileName
    file.fileSize = updated.fileSize
    file.isDir = updated.isDir
  }

  @JvmStatic
  fun isDeviceOpen(): Boolean {
    val dev = device
    return dev != null && !dev.isClosed()
  }

  @JvmStatic val workerFd: Int get() = worker?.controlSocket?.fileDescriptor?.let(::getFd) ?: -1

  @JvmStatic
  fun closeWorker() {
    worker?.closeResources()
    worker = null
  }

  /**
   * Is there, at this moment, a worker we would be willing to talk to? Starts
   * a new one when the current one is missing or no longer answers.
   */
  @JvmStatic
  fun ensureWorker(): Boolean {
    if (!isDeviceOpen()) {
      workerError = "the device was no longer available"
      return false
    }
    val current = worker
    if (current != null) {
      // A worker without a control socket is replaced, not pinged.
      if (current.controlSocket == null) return startWorker()
      val osProcess = current.workerProcess
      // The worker process and the data-plane servicer must both still be alive.
      if (osProcess == null || !ProcessCompat.isAlive(osProcess) || !NtfsNativeController.isDataPlaneServicerAlive()) return startWorker()
      // Cheap structural check passed. Don't spend a round trip on the hot
      // read/write path if the worker just proved liveness.
      val nowMs = System.currentTimeMillis()
      if (nowMs - lastPingMillis < 2_000) {
        workerError = null
        return true
      }
      if (NtfsNativeController.ping(workerFd)) {
        lastPingMillis = nowMs
        workerError = null
        return true
      }
    }
    // Reached when there is no worker or its ping failed.
    return startWorker()
  }

  fun startWorker(): Boolean {
    workerError = null
    val dev = device ?: run {
      workerError = "no block device is bound to this filesystem"
      return false
    }
    // The worker binary ships in nativeLibraryDir.
    val ctx = context ?: run {
      workerError = "no application context is available"
      return false
    }
    val binary = File(ctx.applicationInfo.nativeLibraryDir, "libutils.so")
    if (!binary.exists()) {
      workerError = "the worker binary is not present in ${ctx.applicationInfo.nativeLibraryDir}"
      return false
    }
    if (!binary.canExecute()) {
      Log.w("Ntfs", "worker binary is present but not executable ($binary) -- the loader fallback will be used")
    }
    val entry = binary.absolutePath

    // The current worker is closed before the new start, so any failure below leaves no worker at
    // all.
    closeWorker()
    val attempt = NtfsWorkerConnection()
    val started = attempt.start(entry, dev)
    if (!started) {
      var reason = attempt.lastError
      var stagedPath: String? = null
      if (attempt.permissionDenied) {
        // Execution from nativeLibraryDir was refused: retry from an
        // app-owned copy in the code cache.
        try {
          val source = File(entry)
          if (source.exists()) {
            val copy = File(ctx.codeCacheDir, "ntfsworker-" + ctx.packageName)
            // The copy is refreshed only when its length differs from the source.
            if (!copy.exists() || copy.length() != source.length()) {
              FileInputStream(source).use { input ->
                FileOutputStream(copy).use { output -> input.copyTo(output, 8192) }
              }
            }
            // Owner-only execute and read permission on the app-owned copy.
            copy.setExecutable(true, true)
            copy.setReadable(true, true)
            // A length match confirms the copy is complete before it is used.
            if (copy.exists() && copy.length() == source.length()) {
              Log.w("Ntfs", "retrying the worker from an app-owned copy at $copy")
              stagedPath = copy.absolutePath
            }
          }
        } catch (e: Throwable) {
          Log.w("Ntfs", "could not stage an executable copy of the worker", e)
        }
      }
      // The second start reuses the same connection object, so lastError and permissionDenied
      // describe the staged attempt.
      if (stagedPath == null || !attempt.start(stagedPath, dev)) {
        if (attempt.permissionDenied) {
          reason = if (stagedPath == null) "the worker binary could not be copied somewhere executable" else attempt.lastError
        }
        workerError = reason ?: "the worker could not be started"
        return false
      }
    }
    val socket = attempt.controlSocket
    val fd = socket?.fileDescriptor?.let(::getFd) ?: -1
    // The geometry must be accepted before the connection is published as the worker.
    if (fd < 0 || !NtfsNativeController.setGeometry(fd, getBlockSize(), getSectorCount())) {
      workerError = if (fd < 0) "the worker started but its control socket was unusable" else
        "the worker started but refused the device geometry (block size ${getBlockSize()}, ${getSectorCount()} sectors)"
      attempt.closeResources()
      return false
    }
    worker = attempt
    // File references and listings belonged to the old worker. A fresh worker has nothing mounted.
    mounted = false
    openFiles.clear()
    clearCaches()
    // A successful start counts as a fresh ping, so the next two seconds skip the round trip.
    lastPingMillis = System.currentTimeMillis()
    return true
  }

  // Reads the raw fd number out of a FileDescriptor via reflection.
  fun getFd(descriptor: FileDescriptor): Int {
    // Reads the private "descriptor" field. On failure the error is reported and -1 is returned,
    // which callers treat as no worker.
    try {
      // Android names the field "descriptor"; the JVM that hosts the tests names it "fd".
      val method = runCatching { FileDescriptor::class.java.getDeclaredField("descriptor") }
        .getOrElse { FileDescriptor::class.java.getDeclaredField("fd") }
      method.isAccessible = true
      return method.getInt(descriptor)
    } catch (e: Throwable) {
      CrashReporter.report(e)
    }
    return -1
  }

  fun initVolume(device: BlockDevice, context: Context): Boolean {
    // Mounting may crawl the whole volume, so it runs off the calling thread.
    return try {
      initError = null
      // runBlocking blocks the caller until the worker has started and the mount has finished.
      runBlocking(Dispatchers.Default) {
        this@Ntfs.device = device
        this@Ntfs.context = context
        if (!ensureWorker()) {
          initError = "the worker could not be started"
          return@runBlocking false
        }
        initialised = true
        mounted = false

        if (!mountVolume()) {
          initError = "the volume could not be mounted"
          // A failed mount also drops the worker, so the next attempt starts a new one.
          closeWorker()
          initialised = false
          return@runBlocking false
        }
        true
      }
    } catch (e: InterruptedException) {
      initError = "initialisation was interrupted"
      Thread.currentThread().interrupt()
      false
    }
  }

  fun format(clusterSize: Int, volumeName: String): Boolean {
    formatError = null
    if (!isDeviceOpen()) {
      formatError = "the device was no longer available"
      resetWorker()
      return false
    }
    unmountVolume()
    if (!ensureWorker()) {
      formatError = "the ntfs worker was not running" + (workerError?.let { " -- $it" } ?: "")
      return false
    }

    // Erase the first and last 1 MiB so no previous volume's boot sector or
    // backup boot sector survives.
    val zeroWindow = (1_048_576 / device!!.blockSize).toLong().coerceAtLeast(1).coerceAtMost(device!!.blockCount).toInt()
    // Example: a 512-byte block gives 2048 sectors and a 4096-byte block gives 256. The count is
    // clamped to between 1 and blockCount, so a small device is cleared once in full.
    clearSectors(0, zeroWindow)
    // clearSectors takes a byte offset, so the last window's first sector is converted to bytes
    // here.
    clearSectors((device!!.blockCount - zeroWindow) * device!!.blockSize, zeroWindow)

    // Volume label limit (32 chars).
    val cleanLabel = volumeName.trim().take(32)

    // Try a quick format first, fall back to a full one.
    val fd = workerFd
    var ok = false
    try {
      // `||` short-circuits: the full format runs only when the quick one returns false, not when
      // it throws.
      ok = NtfsNativeController.format(fd, cleanLabel, clusterSize, true) ||
           NtfsNativeController.format(fd, cleanLabel, clusterSize, false)
    } catch (e: Throwable) {
      formatError = e.message ?: e.javaClass.simpleName
    } finally {
      if (!ok && formatError == null) {
        formatError = "mkntfs refused the volume on both the quick and full attempts"
      }
      mounted = false
      initialised = false
      val ctx = context
      val dev = device
      if (dev != null && ctx != null) {
        // The volume is re-initialised whether or not the format succeeded. The outcome of that
        // remount ends up in initError and mountError, not in formatError.
        initVolume(dev, ctx)
      }
    }
    return ok
  }

  @JvmStatic
  fun unmountVolume() {
    if (!isDeviceOpen()) return
    if (!mounted) {
      // Nothing mounted, but the worker may still hold its control channel:
      // close it so a later re-init starts clean.
      closeWorker()
      return
    }
    val fd = workerFd
    if (fd >= 0) {
      // runCatching keeps one failing close from stopping the rest or the unmount.
      openFiles.values.forEach { file ->
        if (file.fileReference != 0L) runCatching { NtfsNativeController.closeFile(fd, file.path, file.fileReference) }
      }
      runCatching { NtfsNativeController.unmount(fd) }
    }
    closeWorker()
    openFiles.clear()
    mounted = false
    clearCaches()
  }

  fun closeFile(file: NtfsFile): Boolean {
    if (!isDeviceOpen()) {
      resetWorker()
      return false
    }
    // Nothing is open on a volume that is not mounted.
    if (!ensureMounted()) return true
    if (!ensureWorker()) return false
    val result = NtfsNativeController.closeFile(workerFd, file.path, file.fileReference)
    // The file is unregistered even when the worker reports that the close failed.
    openFiles.remove(file.path)
    return result
  }

  fun readFile(file: NtfsFile, buf: ByteArray, position: Long, length: Int): Int {
    if (!isDeviceOpen() || !ensureWorker() || !ensureMounted()) return -1
    // Only refresh when the file is not among the open files, i.e. the worker
    // holds no live reference for it.
    if (!openFiles.containsKey(file.path)) {
      refreshFileRecord(file)
    }
    // Transfers are split into chunks of at most 15 MiB.
    return when {
      file.fileReference == 0L -> -1
      // 15_728_640 = 15 × 1,048,576. A 40 MiB read goes out as 15, 15 and 10 MiB.
      length <= 15_728_640 ->
        NtfsNativeController.readFromFile(workerFd, buf, file.path, position, length, file.fileReference)
      else -> {
        val path = file.path
        val worker = workerFd
        var total = 0
        var pos = position
        var bufOff = 0
        var remaining = length
        while (remaining > 0) {
          val slice = minOf(remaining, 15_728_640)
          val chunk = ByteArray(slice)
          val read = NtfsNativeController.readFromFile(worker, chunk, path, pos, slice, file.fileReference)
          // A zero or negative result ends the loop and the bytes gathered so far are returned. An
          // error in the first chunk therefore returns 0, not -1.
          if (read <= 0) break
          chunk.copyInto(buf, destinationOffset = bufOff, startIndex = 0, endIndex = read)
          total += read
          // A short chunk is taken as end of file.
          if (read < slice) break
          pos += read
          bufOff += read
          remaining -= read
        }
        total
      }
    }
  }

  fun writeFile(file: NtfsFile, buf: ByteArray, position: Long, length: Int): Int {
    if (!isDeviceOpen() || !ensureWorker() || !ensureMounted()) return -1
    // Same as readFile: only refresh when the worker holds no live reference.
    if (!openFiles.containsKey(file.path)) {
      refreshFileRecord(file)
    }
    if (file.fileReference == 0L) return -1
    val path = file.path
    val worker = workerFd
    var total = 0
    var pos = position
    var bufOff = 0
    var remaining = length
    while (remaining > 0) {
      val slice = minOf(remaining, 15_728_640)
      // A single chunk covering the whole buffer from offset 0 is passed without a copy.
      val chunk = if (bufOff == 0 && slice == length) buf else ArrayUtils.copyOfRange(bufOff, bufOff + slice, buf)
      val written = NtfsNativeController.writeToFile(worker, chunk, path, pos, slice, file.fileReference)
      if (written <= 0) break
      total += written
      if (written < slice) break
      pos += written
      bufOff += written
      remaining -= written
    }
    if (total > 0) {
      val newEnd = position + total
      // The size only grows. Writing inside the file never shrinks the recorded size.
      if (newEnd > file.fileSize) file.fileSize = newEnd
      openFiles[path]?.let { o -> if (newEnd > o.fileSize) o.fileSize = newEnd }
      // The parent's cached listing holds its own copy; update its size in place.
      synchronized(dirCache) {
        dirCache[parentPath(path)]?.get(path)
          ?.let { c -> if (newEnd > c.fileSize) c.fileSize = newEnd }
      }
    }
    return total
  }

  /**
   * Writes zeros over [sectorCount] sectors starting at byte offset
   * [dataOffset], in chunks of at most 512 KiB. Returns the bytes written or
   * a negative value on failure.
   */
  @Keep
  @JvmStatic
  fun clearSectors(dataOffset: Long, sectorCount: Int): Int {
    if (!isDeviceOpen()) return -1
    return try {
      val dev = device ?: return -1
      val sectorSize = dev.blockSize
      val chunkSize = 512 * 1024
      // Example: 512-byte sectors give 1024 per chunk and 4096-byte sectors give 128.
      val sectorsPerChunk = chunkSize / sectorSize
      // The zero buffer is allocated once and reused for every chunk.
      val chunk = ByteArray(minOf(chunkSize, sectorCount * sectorSize))
      var written = 0
      var remaining = sectorCount
      var pos = dataOffset
      while (remaining > 0) {
        val sectors = minOf(sectorsPerChunk, remaining)
        val n = sectors * sectorSize
        val w = dev.writeDataForJava(pos, chunk, 0, n, false)
        // A device error is returned as-is, and the count of bytes already written is lost.
        if (w < 0) return w
        written += w
        remaining -= sectors
        pos += n
      }
      written
    } catch (e: Throwable) {
      -1
    }
  }

  @Keep
  @JvmStatic
  fun getSectorCount(): Long {
    return device?.blockCount ?: -1
  }

  @Keep
  @JvmStatic
  fun getBlockSize(): Int {
    return device?.blockSize ?: -1
  }

  @Keep
  @JvmStatic
  fun printMemory(tag: String?) {
    if (!isDeviceOpen()) return
    Debug.getNativeHeapSize()
    Debug.getNativeHeapFreeSize()
  }

  @Keep
  @JvmStatic
  fun pread(offset: Long, buffer: ByteArray, length: Int): Int {
    if (!isDeviceOpen()) return -1
    return try {
      val dev = device
      if (dev == null || offset < 0 || length < 0) return -1
      // Never read more bytes than the device holds: over-requested ranges
      // return only the available tail.
      val available = dev.size - offset
      // Reading at or past the end returns 0, like end of file, while pwrite returns -1 there.
      if (available <= 0) return 0
      // Example: with size 1000, offset 900 and length 200, 100 bytes are read.
      val bytesToRead = minOf(length.toLong(), available).toInt()
      if (bytesToRead == 0) return 0
      dev.readDataForJava(offset, buffer, 0, bytesToRead)
    } catch (e: Throwable) {
      -1
    }
  }

  @Keep
  @JvmStatic
  fun pwrite(offset: Long, buffer: ByteArray, length: Int): Int {
    if (!isDeviceOpen()) return -1
    return try {
      val dev = device
      if (dev == null || offset < 0 || length < 0) return -1
      val available = dev.size - offset
      if (available <= 0) return -1
      val bytesToWrite = minOf(length.toLong(), available).toInt()
      if (bytesToWrite == 0) return 0
      dev.writeDataForJava(offset, buffer, 0, bytesToWrite, false)
    } catch (e: Throwable) {
      -1
    }
  }

  @JvmStatic
  fun resetWorker() {
    val worker = workerFd
    if (worker >= 0) {
      // References are cleared on the worker, not closed, before the worker itself goes away.
      openFiles.values.forEach { file ->
        if (file.fileReference != 0L) runCatching { NtfsNativeController.clearFileReference(worker, file.fileReference) }
      }
    }
    openFiles.clear()

    closeWorker()

    // Drops the device as well; a later initVolume has to bind one again.
    device = null
    initialised = false
    mounted = false
    clearCaches()
  }

  @JvmStatic
  fun ensureMounted(): Boolean {
    mountError = null
    // The result is ignored. Mount state alone decides the return value.
    ensureWorker()
    if (!initialised) {
      val dev = device
      val ctx = context
      if (dev != null && ctx != null) {
        // initVolume mounts as well, so the mountVolume call below is skipped when it succeeds.
        initVolume(dev, ctx)
      }
    }
    if (initialised && !mounted) {
      mountVolume()
    }
    if (!initialised) mountError = "the volume is not initialised and could not be re-initialised"
    return mounted && initialised
  }

  fun mountVolume(): Boolean {
    if (!isDeviceOpen()) { mountError = "the device went away before the mount"; return false }
    if (!ensureWorker()) { mountError = "the ntfs worker connection was gone before the mount"; return false }
    if (mounted) return true
    if (!initialised) { mountError = "the volume is not initialised"; return false }
    var ok = false
    try {
      mountError = null
      ok = NtfsNativeController.mount(workerFd)
    } catch (t: Throwable) {
      // A thrown mount() still has to leave a reason behind.
      mountError = t.message?.takeIf { it.isNotBlank() } ?: t.javaClass.simpleName
    }
    mounted = ok
    // Open references and listings are dropped after every mount attempt, successful or not.
    openFiles.clear()
    clearCaches()
    return mounted
  }

  /**
   * `getFileStat` that never throws: returns size, timestamp and directory
   * flag, or zeros when the worker cannot be reached or the call fails.
   */
  fun getFileStat(path: String): LongArray {
    val out = LongArray(3)
    if (!isDeviceOpen() || !ensureMounted() || !ensureWorker()) return out
    runCatching { NtfsNativeController.getFileStat(workerFd, out, path) }
    return out
  }

  fun openFile(rawPath: String): NtfsFile? {
    if (!isDeviceOpen() || !ensureMounted() || !ensureWorker()) return null
    val path = normalizePath(rawPath)
    // A copy is returned, so callers cannot change the registered object.
    openFiles[path]?.let { return it.copy() }
    val fileReference = NtfsNativeController.openFile(workerFd, path)
    if (fileReference == 0L) return null
    val stat = getFileStat(path)
    val entryName = path.substringAfterLast('/', path)
    val entryIsDir = stat[2].toInt() == 1
    val file = NtfsFile(entryName, entryIsDir, path, stat[0], stat[1], fileReference)

    // The handle is only needed for the stat; once closed the reference is void.
    val closed = closeFile(file)
    if (closed) file.fileReference = 0L

    // Seed only the directory-flag cache; the file itself is not kept open.
    cacheDirFlag(path, file.isDir)

    return file
  }

  fun createFile(size: Long, rawPath: String): Boolean {
    createFileError = null
    if (!isDeviceOpen()) {
      createFileError = "the device was no longer available"
      return false
    }
    if (!ensureMounted()) {
      createFileError = "the volume was not mounted" +
          (mountError?.let { " -- $it" } ?: " (the worker declined without an error)")
      return false
    }
    if (!ensureWorker()) {
      createFileError = "the ntfs worker was not running" + (workerError?.let { " -- $it" } ?: "")
      return false
    }
    val path = normalizePath(rawPath)
    // A path that is already open returns true without creating or resizing anything.
    if (openFiles.containsKey(path)) return true
    val fileReference = NtfsNativeController.createFile(workerFd, path, size)
    if (fileReference == 0L) {
      createFileError = "the ntfs worker refused the path"
    }
    if (fileReference != 0L) {
      // A create implies the new entry is a file.
      cacheDirFlag(path, false)
      val entryName = path.substringAfterLast('/', path)
      // The timestamp starts at 0 and the size is the requested size.
      val file = NtfsFile(entryName, false, path, size, 0L, fileReference)
      openFiles[path] = file
      cacheFile(file.copy(), path)
      return true
    }
    return false
  }

  fun cacheFile(file: NtfsFile, path: String) {
    val dirPath = parentPath(path)
    synchronized(dirCache) {
      // Only existing listings are updated. With no cached parent there is nothing to keep
      // consistent.
      val dirMap = dirCache[dirPath] ?: return@synchronized
      // An existing entry is not replaced.
      if (!dirMap.containsKey(path)) {
        if (dirMap.size < maxDirEntries) {
          dirMap[path] = file
        } else {
          // Keep the cached dir complete, otherwise it becomes stale on read.
          dirCache.remove(dirPath)
        }
      }
    }
  }

  fun removeFromCache(path: String) {
    val dirPath = parentPath(path)
    synchronized(dirCache) {
      dirCache[dirPath]?.remove(path)
    }
  }

  fun createDir(rawPath: String): Boolean {
    createDirError = null
    if (!isDeviceOpen()) {
      createDirError = "the device was no longer available"
      return false
    }
    if (!ensureMounted()) {
      createDirError = "the volume was not mounted"
      return false
    }
    if (!ensureWorker()) {
      createDirError = "the ntfs worker was not running" + (workerError?.let { " -- $it" } ?: "")
      return false
    }
    val path = normalizePath(rawPath)
    val ok = NtfsNativeController.createDir(workerFd, path)
    if (!ok) createDirError = "the ntfs worker refused the path"
    if (ok) {
      cacheDirFlag(path, true)
      val dirName = path.substringAfterLast('/', path)
      // No worker reference is held, and the timestamp is local time, not read back from the
      // volume.
      val dirFile = NtfsFile(dirName, true, path, 0, System.currentTimeMillis(), 0L)
      cacheFile(dirFile, path)
    }
    return ok
  }

  fun listDir(rawPath: String): ArrayList<NtfsFile> {
    val path = normalizePath(rawPath)
    // Serve from the directory cache when present.
    synchronized(dirCache) {
      // Copies are returned so callers cannot alter the cached entries. A cached listing is served
      // even when the device is no longer open.
      dirCache[path]?.let { cached ->
        val snapshot = ArrayList<NtfsFile>(cached.size)
        cached.values.forEach { snapshot.add(it.copy()) }
        return snapshot
      }
    }
    if (!isDeviceOpen() || !ensureWorker() || !ensureMounted()) return ArrayList()
    val buf = ArrayList<NtfsFile>()
    val res = NtfsNativeController.listDir(workerFd, buf, path)
    if (res < 0) return ArrayList()
    cacheDirFlag(path, true)
    val normalized = ArrayList<NtfsFile>(buf.size)
    val prefix = if (path == "/") "/" else "$path/"

    buf.forEach { entry ->
      entry.setPath(prefix + entry.fileName)
      normalized.add(entry)
      cacheDirFlag(entry.path, entry.isDir)
    }

    // Only results from 1 to maxDirEntries are cached. An empty listing, and one larger than the
    // cap, are fetched from the worker again on the next call.
    if (res in 1..maxDirEntries) {
      synchronized(dirCache) {
        // Capacity is sized so the map never grows at its 0.75 load factor. For 300 entries that
        // is 300 / 0.75 + 1 = 401.
        val dirMap = LinkedHashMap<String, NtfsFile>((res / 0.75f).toInt() + 1)
        normalized.forEach { dirMap[it.path] = it }
        dirCache[path] = dirMap
      }
    }

    val out = ArrayList<NtfsFile>(normalized.size)
    normalized.forEach { out.add(it.copy()) }
    return out
  }

  @Keep
  @JvmStatic
  fun write(buffer: ByteArray, length: Int): Int {
    val written = pwrite(position, buffer, length)
    // The shared position only advances on a non-negative result.
    if (written >= 0) position += written
    return written
  }

  @Keep
  @JvmStatic
  fun read(buffer: ByteArray, length: Int): Int {
    val read = pread(position, buffer, length)
    if (read >= 0) position += read
    return read
  }

  @Keep
  @JvmStatic
  fun seek(offset: Long, whence: Int): Long {
    // Whence 2 counts back from the device end: size 1000 with offset 100 gives 900. Any other
    // unknown whence leaves the position unchanged.
    position = when (whence) {
      0 -> offset
      1 -> position + offset
      2 -> (device?.size ?: 0L) - offset
      else -> position
    }
    return position
  }
}
