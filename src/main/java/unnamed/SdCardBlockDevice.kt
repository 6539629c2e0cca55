/*
 * Presents an SD card's block device node as a BlockDevice by running dd in a root shell and
 * passing the binary data over that shell's stdin and stdout. open() starts the shells, checks
 * which optional commands exist and finds a dd that can read block 0 and write it back.
 * readBlockWith and writeBlockWith then split requests into chunks of at most 512 KiB for
 * readChunk and writeChunk, which retry and try the delegate before dd. Commands and replies share
 * one stream pair, so operationMutex serializes them, and an echoed end marker shows where each
 * reply stops. flush() closes the shells and marks the device closed.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.torbera.blockdevice.BlockDevice
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class SdCardBlockDevice(
    val config: DeviceInfo2
) : BlockDevice {
    /**
     * Whole blocks on the card: config.size divided by the sector size, with 512 used when the
     * sector size is zero or negative. For example, size 1,048,576 and sector size 0 give 2048
     * blocks of 512 bytes, and any remainder below one block is dropped.
     */
    @Volatile
    private var blockCount = config.size / (config.sectorSize.takeIf { it > 0 } ?: 512)
    /**
     * Same 512 fallback as blockCount; every dd command uses it as bs=, and every request length
     * must be a multiple of it.
     */
    @Volatile
    private var blockSize = config.sectorSize.takeIf { it > 0 } ?: 512
    /**
     * Starts as the configured size; getSize replaces a zero or negative value with blockCount *
     * blockSize.
     */
    @Volatile
    private var effectiveSize = config.size
    /**
     * Set to true on the main thread when open finishes and to null by flush; callers observe it
     * through getProgressLiveData.
     */
    private val stateLiveData = MutableLiveData<Boolean?>()

    @Volatile
    private var shuttingDown = false
    /**
     * Root shell streams and processes from startShells. It is null before open and after flush,
     * and then every dd or runCommand path throws "Device not initialized".
     */
    @Volatile
    private var shell: ShellResources? = null
    /**
     * When set, chunk reads and writes try this device first and fall back to dd; isDeviceAttached
     * reports whether it is set.
     */
    @Volatile
    private var delegate: FileBlockDevice? = null
    
    /**
     * Starts true so nothing runs before open. open clears it before probing and flush sets it
     * again; readBlockWith, writeBlockWith and each chunk attempt check it first.
     */
    @Volatile private var closed = true
    
    @Volatile private var shellInitialized = false
    
    /**
     * Command prefix put before if=/of= in every dd line, for example "toybox dd". detectDdCommand
     * changes it only while testing a candidate, and open stores the one that passed.
     */
    @Volatile private var ddCommand = "dd"
    /**
     * Gates the dd fallback in readChunk and writeChunk; without it those attempts throw before
     * touching the shell.
     */
    @Volatile private var ddAvailable = false
    /**
     * Adds conv=notrunc to write commands once checkNotruncSupport has accepted it during dd
     * detection.
     */
    @Volatile private var notruncSupported = false

    /**
     * Held from the drain of stale output until a command's reply or marker has been read, so two
     * coroutines cannot interleave commands or take each other's output on the shared streams.
     * kotlinx Mutex is not reentrant, and the presence checks in the retry loops call runCommand,
     * which takes the lock again, so they run after the locked block has ended.
     */
    private val operationMutex = Mutex()

    
    override fun getBlockCount(): Long = blockCount

    override fun getBlockSize(): Int = blockSize
    
    /**
     * validateRequest compares each request's end offset against this value.
     */
    override fun getSize(): Long {
        if (effectiveSize <= 0) {
            effectiveSize = blockCount * blockSize
        }
        return effectiveSize
    }
    
    override fun getProgressLiveData(): MutableLiveData<Boolean?> = stateLiveData
    
    override fun setCachedSize(size: Long?) {
        DeviceStateRegistry.stateFor(this).value = size
    }
    
    /**
     * Only looks up the registry entry; the shells are shut down and closed is set by flush.
     */
    override fun close() {
        DeviceStateRegistry.stateFor(this)
    }
    override fun isClosed(): Boolean = closed

    // Timeout for a dd transfer: 100 ms per KiB plus 5 s, kept between 15 s and 50 s.
    private fun computeTimeout(length: Int): Long {
        // Integer division counts whole KiB, so 1023 bytes add nothing. A 512-byte block gives 0 +
        // 5000 = 5000, raised to 15000; a full 524288-byte chunk gives 51200 + 5000 = 56200, cut
        // to 50000.
        val txLength = length.toLong();
        val timeoutBox = (txLength / 1024) * 100;
        val timeout = timeoutBox + 5000;

        if(timeout < 15000) {
            return 15000
        }

        if(timeout > 50000) {
            return 50000
        }

        return timeout
    }

    /**
     * Writes data, a whole number of blocks, at startBlock. It returns true once the delegate or
     * dd has taken the data, or false when every attempt has failed. Each failed attempt is logged
     * and followed by a growing pause and a presence check, which calls handleRemoval when the
     * path is gone. After that, closed is set, so the remaining attempts fail at their first
     * check.
     */
    private suspend fun writeChunk(
        startBlock: Long,
        data: ByteArray
    ): Boolean {
        var attempt = 0
        // Three attempts with a delegate, five when only dd is left.
        val maxAttempts = if (isDeviceAttached()) 3 else 5

        while (attempt < maxAttempts) {
            try {
                // Thrown inside the try, so it counts as a failed attempt: it is logged, waited on
                // and retried like any other error.
                if (closed) throw IllegalArgumentException("Device is closed")

                // A delegate that throws or returns false is logged, and the same attempt goes on
                // with dd.
                if (isDeviceAttached()) {
                    try {
                        val device = delegate
                        if (device != null && device.writeBlockWith(startBlock, data, 0, data.size)) {
                            return true
                        }
                    } catch (e: Throwable) {
                        Log.e("SDCardBlockDevice", "Write failed (attempt ${attempt + 1}/$maxAttempts): ${e.message}")
                    }
                }

                if (!ddAvailable) {
                    throw IOException("No working dd command found on this device")
                }

                val actualTimeout = computeTimeout(data.size)
                // Limit on waiting for the marker, measured from the send: half the overall
                // timeout, at least 5000 ms. For every value computeTimeout returns (15000 gives
                // 7500, 50000 gives 25000), it lies below the overall timeout, so this check ends
                // a stuck wait first.
                val readTimeout = maxOf(5000L, actualTimeout / 2)

                operationMutex.withLock {
                    val s = shell ?: throw IOException("Device not initialized")

                    // Drop any output left over from earlier commands
                    while (s.inputReader.ready()) { s.inputReader.read() }

                    // dd reads count blocks from its stdin, which is the same stream the data
                    // bytes are written to right after this line. For example, blockSize 512,
                    // startBlock 2048 and a 524288-byte chunk give seek=2048 count=1024. count
                    // times blockSize equals data.size because writeBlockWith only sends lengths
                    // validated as multiples of blockSize.
                    val command = buildString {
                        append(ddCommand)
                        append(" of=${config.devicePath}")
                        append(" bs=$blockSize")
                        append(" seek=$startBlock")
                        append(" count=${data.size / blockSize}")
                        if (notruncSupported) {
                            append(" conv=notrunc")
                        }
                        // 2>&1 sends dd's status to the stdout read below. The marker is echoed
                        // only when dd, and sync if used, succeed, so a failed dd shows up as a
                        // missing marker and a timeout.
                        append(" 2>&1")
                        if (syncSupported) {
                            append(" && sync")
                        }
                        append(" && echo \"END_OF_WRITE\"")
                        append("\n")
                    }

                    // DataOutputStream.writeBytes keeps only the low byte of each char, which is
                    // enough for the ASCII command; the raw block bytes follow at once for dd to
                    // consume.
                    s.outputStream.writeBytes(command)
                    s.outputStream.write(data)
                    s.outputStream.flush()

                    withTimeout(actualTimeout.milliseconds) {
                        val start = System.currentTimeMillis()
                        while (true) {
                            if (s.inputReader.ready()) {
                                val line = s.inputReader.readLine()
                                    ?: throw IOException("EOF while waiting for write marker")
                                // Other lines, such as dd's record counts, are read and ignored
                                // until the marker arrives.
                                if (line.contains("END_OF_WRITE")) break
                            } else {
                                if (System.currentTimeMillis() - start > readTimeout) {
                                    throw IOException("Write operation timed out")
                                }
                                delay(10)
                            }
                        }
                    }
                }
                return true
            } catch (e: Throwable) {
                Log.e("SDCardBlockDevice", "Write failed (attempt ${attempt + 1}/$maxAttempts): ${e.message}")
                // The last failure returns false at once, without the pause or the presence check.
                if (attempt == maxAttempts - 1) return false
                // The pause grows by 500 ms per failure: 500 ms after the first, 1000 ms after the
                // second, and so on.
                delay(((attempt + 1) * 500L).milliseconds)
                if (!checkDevicePresent()) {
                    handleRemoval()
                }
            }
            attempt++
        }
        return false
    }

    /**
     * Throws IllegalArgumentException for a request that does not fit; callers catch it and return
     * false. Example with blockSize 512: blockId 10 and length 1024 start at byte 5120 and need a
     * size of at least 6144, while a length of 1000 is rejected as not a block multiple. A length
     * of 0 passes every check.
     */
    private fun validateRequest(offset: Int, length: Int, bufferSize: Int, blockId: Long) {
        val operationOffset = blockId * blockSize
        if (operationOffset + length > getSize()) throw IllegalArgumentException("Operation exceeds device size")
        if (blockSize <= 0) throw IllegalArgumentException("Invalid block size")
        if (offset < 0) throw IllegalArgumentException("Invalid offset")
        if (length < 0) throw IllegalArgumentException("Invalid length")
        if (bufferSize < offset + length) throw IllegalArgumentException("Buffer too small")
        if (operationOffset < 0) throw IllegalArgumentException("Invalid data offset")
        if (length % blockSize != 0) throw IllegalArgumentException("Length must be multiple of block size")
    }

    /**
     * Reads length bytes from startBlock into buffer at offset, in chunks of at most 524288 bytes,
     * and returns false instead of throwing on any error.
     */
    override suspend fun readBlockWith(
        startBlock: Long,
        buffer: ByteArray,
        offset: Int,
        length: Int
    ): Boolean {
        return try {
            if (closed) throw IllegalArgumentException("Device is closed")

            validateRequest(offset, length, buffer.size, startBlock)
            // Zero-length reads succeed after validation without touching the shell.
            if (length <= 0) return true

            var currentOffset = offset
            var remaining = length
            var currentBlock = startBlock

            while (remaining > 0) {
                // With blockSize 512, a 1,572,864-byte read becomes three chunks of 1024 blocks,
                // at startBlock, startBlock + 1024 and startBlock + 2048.
                val chunkMax = 524288
                val chunkSize = minOf(remaining, chunkMax)
                // A chunk that fails all its retries ends the read with false; chunks copied
                // before it stay in buffer.
                val chunk = readChunk(currentBlock, chunkSize) ?: return false
                chunk.copyInto(buffer, currentOffset)
                currentOffset += chunkSize
                
                currentBlock += (chunkSize / blockSize).toLong()
                remaining -= chunkSize
            }
            true
        } catch (e: Throwable) {
            Log.e("SDCardBlockDevice", "Read failed", e)
            false
        }
    }

    /**
     * Mirrors readBlockWith for writes; a zero length passes validation and returns true without
     * sending anything.
     */
    override suspend fun writeBlockWith(
        startBlock: Long,
        data: ByteArray,
        offset: Int,
        length: Int
    ): Boolean {
        return try {
            if (closed) throw IllegalArgumentException("Device is closed")

            validateRequest(offset, length, data.size, startBlock)

            var currentBlock = startBlock
            var currentOffset = offset
            var remaining = length

            while (remaining > 0) {
                val chunkMax = 524288
                val chunkSize = minOf(remaining, chunkMax)
                // Each chunk is copied out because writeChunk sends its whole array to dd and
                // sizes count= from it.
                val chunk = data.copyOfRange(currentOffset, currentOffset + chunkSize)
                
                if (!(writeChunk(currentBlock, chunk))) return false
                currentBlock += (chunkSize / blockSize).toLong()
                currentOffset += chunkSize
                remaining -= chunkSize
            }
            true
        } catch (e: Throwable) {
            Log.e("SDCardBlockDevice", "Write failed", e)
            false
        }
    }

    /** Byte-addressed read over the block reads (partial: clipped at the end of the card). */
    override suspend fun readBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int, partial: Boolean): Int {
        // Partial reads clip the count to the bytes left on the card: with a size of 1,048,576,
        // position 1,048,000 and length 4096 give 576. Without partial, length is passed on
        // unchanged.
        val count = if (partial) minOf(length.toLong(), getSize() - position).toInt() else length
        return withContext(Dispatchers.IO) {
            ReadBlockCoroutine(position, count, this@SdCardBlockDevice, offset, buffer).invoke(this)
        }
    }

    override suspend fun writeBlocks(position: Long, data: ByteArray, offset: Int, length: Int): Int {
        return withContext(Dispatchers.IO) {
            BlockWriteJob(position, length, this@SdCardBlockDevice, offset, data, false).run()
        }
    }

    /**
     * Returns length bytes read from startBlock, or null when every attempt has failed. Retries,
     * pauses and presence checks follow the same rules as writeChunk.
     */
    private suspend fun readChunk(startBlock: Long, length: Int): ByteArray? {
        val maxAttempts = if (isDeviceAttached()) 3 else 5
        var attempt = 0

        while (attempt < maxAttempts) {
            try {
                if (closed) {
                    throw IllegalArgumentException("Device is closed")
                }

                if (isDeviceAttached()) {
                    try {
                        // A fresh buffer for each attempt, so a failed delegate read leaves
                        // nothing behind.
                        val buffer = ByteArray(length)
                        val device = delegate

                        if (device != null && device.readBlockWith(startBlock, buffer, 0, buffer.size)) {
                            return buffer
                        }
                    } catch (e: Throwable) {
                        Log.e("SDCardBlockDevice", "Read failed (attempt ${attempt + 1}/$maxAttempts): ${e.message}")
                    }
                }

                if (!ddAvailable) {
                    throw IOException("No working dd command found on this device")
                }

                val actualTimeout = computeTimeout(length)
                val readTimeout = maxOf(5000L, actualTimeout / 2)
                val commandTimeout = maxOf(5000L, actualTimeout / 2)

                // The value of the locked block, the bytes read, is the result of readChunk.
                return operationMutex.withLock {
                    val s = shell ?: throw IOException("Device not initialized")

                    // Drop any output left over from earlier commands
                    while (s.inputReader.ready()) {
                        s.inputReader.read()
                    }

                    val command = buildString {
                        // Reads from if= with skip= counted in blocks. For example, startBlock
                        // 4096 and length 1024 with blockSize 512 give skip=4096 count=2, and dd
                        // writes those bytes raw to stdout ahead of its status text.
                        append("$ddCommand if=${config.devicePath}")
                        append(" bs=$blockSize")
                        append(" skip=$startBlock")
                        append(" count=${length/blockSize}")
                        // dd's status text and the marker come after the binary data on the same
                        // stream; the read below takes them up to the marker, so that the next
                        // command's data starts clean.
                        append(" 2>&1 && echo \"END_OF_BINARY\"\n")
                    }

                    s.outputStream.writeBytes(command)
                    s.outputStream.flush()

                    // withTimeout caps the whole transfer, while the idle checks below end it when
                    // the stream goes quiet.
                    withTimeout(actualTimeout.milliseconds) {
                        val data = ByteArray(length)
                        var bytesRead = 0
                        var lastData = System.currentTimeMillis()

                        val trailer = StringBuilder()
                        // Stops only when all data bytes are in and the trailer ends with the
                        // marker and its newline.
                        while (bytesRead < length || !trailer.endsWith("END_OF_BINARY\n")) {
                            if (s.inputStream.available() > 0) {
                                // The data first, then the trailer byte by byte up to the marker.
                                val n = if (bytesRead < length) s.inputStream.read(data, bytesRead, length - bytesRead) else s.inputStream.read()
                                if (n < 0) throw IOException("EOF while reading from device")
                                // n is a byte count for the bulk read but the byte itself for the
                                // single read; -1 means end of stream in both cases and is checked
                                // above.
                                if (bytesRead < length) bytesRead += n else trailer.append(n.toChar())
                                // Any byte resets the idle clock, so a long but steady transfer is
                                // limited only by the overall timeout.
                                lastData = System.currentTimeMillis()
                            } else {
                                // Wait longer for the first bytes than between later ones
                                val limit = if (bytesRead == 0) readTimeout else commandTimeout
                                if (System.currentTimeMillis() - lastData > limit) {
                                    throw IOException("No data received from device")
                                }
                                delay(10)
                            }
                        }

                        data
                    }
                }
            } catch (e: Throwable) {
                Log.e("SDCardBlockDevice", "Read failed (attempt ${attempt + 1}/$maxAttempts): ${e.message}")
                if (attempt == maxAttempts - 1) return null
                delay(((attempt + 1) * 500L).milliseconds)
                if (!checkDevicePresent()) {
                    handleRemoval()
                }
            }
            attempt++
        }
        return null
    }

    /**
     * Shuts the device down: closes the shell streams, destroys both processes, clears the shell
     * and sets closed. It returns at once when already closed, so a second call, or one before
     * open, does nothing.
     */
    override suspend fun flush() {
        if (closed) {
            return
        }

        shuttingDown = false

        withContext(Dispatchers.IO) {
            // Each close is tried on its own, so one failure does not skip the rest or the end of
            // both root shells.
            shell?.let {
                try {
                    it.inputReader.close()
                } catch (e: IOException) {
                }
                
                try {
                    it.errorStream.close()
                } catch (e: IOException) {
                }
                
                try {
                    it.outputStream.close()
                } catch (e: IOException) {
                }
                
                try {
                    it.process.destroy()
                    it.heartProcess.destroy()
                } catch (e: Exception) {
                }
            }
        }

        // From here on, every read and write attempt fails its closed check, and the dd paths find
        // no shell.
        closed = true
        shell = null
        shellInitialized = false


        // LiveData.setValue must run on the main thread, which is why this switches dispatchers;
        // observers see null after shutdown.
        withContext(Dispatchers.Main) {
            stateLiveData.value = null
        }
    }

    /**
     * Returns the first candidate whose executable exists and that can read block 0 and write the
     * same 512 bytes back, or null. It needs open shells and closed set to false, as open
     * arranges. While a candidate is tested, ddCommand and ddAvailable point at it so the normal
     * read and write paths use it. Afterwards they go back to "dd" and false, and open stores the
     * returned value.
     */
    suspend fun detectDdCommand(): String? {
        val ddCommands = listOf(
            "dd",
            "/system/bin/dd",
            "/system/xbin/dd",
            "/sbin/dd",
            "toybox dd",
            "toolbox dd",
            "busybox dd"
        )

        for (ddCmd in ddCommands) {
            try {
                // Check only the executable part, e.g. "toybox" for "toybox dd"
                var probe = ddCmd.trim().substringBefore(' ')
                if (probe.isBlank()) {
                    probe = ddCmd.trim()
                }
                if (RootShell.isCommandAvailable(probe)) {
                    ddCommand = ddCmd
                    ddAvailable = true
                    // The test write uses the bytes just read, so block 0 gets back its own
                    // content. The write command is built with whatever notruncSupported holds
                    // (false on a first open) and with syncSupported from detectCommands.
                    val buffer = ByteArray(512)
                    if(!readBlockWith(0, buffer, 0, 512)) {
                        ddCommand = "dd"
                        ddAvailable = false
                        continue
                    }
                    if(!writeBlockWith(0, buffer, 0, buffer.size)) {
                        ddCommand = "dd"
                        ddAvailable = false
                        continue
                    }
                    // Runs while ddCommand is still the candidate, so the notrunc test uses the
                    // same dd.
                    val supportsNotrunc = checkNotruncSupport()
                    notruncSupported = supportsNotrunc
                    ddCommand = "dd"
                    ddAvailable = false
                    return ddCmd
                }
            } catch (e: Throwable) {
                // Errors for one candidate are dropped, and the next one is tried.
                e.message
            }
        }
        return null
    }

    /**
     * Set by detectCommands on each open. They decide which optional steps the shell sequences
     * include, and syncSupported also appends && sync to dd writes.
     */
    @Volatile private var syncSupported = false
    @Volatile private var lsSupported = false
    @Volatile private var blkidSupported = false
    @Volatile private var grepSupported = false
    @Volatile private var smSupported = false
    @Volatile private var blockdevSupported = false

    /**
     * Any exception from the check counts as not supported.
     */
    private suspend fun checkCommandSupported(cmd: String): Boolean {
        return try {
            RootShell.isCommandAvailable(cmd)
        } catch (e: Throwable) {
            Log.e("SDCardBlockDevice", "Failed to check command support for $cmd: ${e.message}")
            false
        }
    }

    /**
     * Runs before dd detection in open, so the test write already knows whether to add sync.
     */
    suspend fun detectCommands() {
        syncSupported = checkCommandSupported("sync")
        lsSupported = checkCommandSupported("ls")
        blkidSupported = checkCommandSupported("blkid")
        grepSupported = checkCommandSupported("grep")
        smSupported = checkCommandSupported("sm")
        blockdevSupported = checkCommandSupported("blockdev")
    }

    /**
     * Runs dd from /dev/null to /dev/null with conv=notrunc. It accepts the flag only if
     * runCommand gets some output, which its success flag requires, and none of that output
     * matches an error word.
     */
    private suspend fun checkNotruncSupport(): Boolean {
        return try {
            val testCmd = "$ddCommand if=/dev/null of=/dev/null conv=notrunc 2>&1"
            val result = runCommand(testCmd, true, timeout = 1000)
            
            if (!result.success) return false

            // Case-insensitive substring checks; a single match marks notrunc as unsupported.
            val hasError = result.output.contains("invalid", ignoreCase = true) ||
                          result.output.contains("error", ignoreCase = true) ||
                          result.output.contains("failed", ignoreCase = true) || result.output.contains("not supported", true) || result.output.contains("not permitted",true) || result.output.contains("bad address", ignoreCase = true) || result.output.contains("invalid argument", ignoreCase = true) || result.output.contains("disabled",true) || result.output.contains("no such file", ignoreCase = true) || result.output.contains("read-only file system", ignoreCase = true) || result.output.contains("device or resource busy", ignoreCase = true) || result.output.contains("unknown",true)
            
            !hasError
        } catch (e: Throwable) {
            Log.e("SDCardBlockDevice", "Failed to check notrunc support: ${e.message}")
            false
        }
    }

    /**
     * Sends one command line to the shell under operationMutex. With expectOutput, it collects
     * lines until none arrives before the timeout, counted from the send, and reports success only
     * for non-empty trimmed output. Without it, it holds the lock for the whole timeout and
     * reports success without reading; that output stays on the stream until the next dd command
     * drains it. A first exception is retried after 1000 ms, and a second is rethrown.
     */
    private suspend fun runCommand(command: String, expectOutput: Boolean = false, timeout: Long): CommandResult {
        return withContext(Dispatchers.IO) {
            var retryCount = 0
            val maxRetries = 2
            
            while (retryCount < maxRetries) {
                try {
                    operationMutex.withLock {
                    val s = shell ?: throw IOException("Device not initialized")
                        
                        s.outputStream.writeBytes("$command\n")
                        s.outputStream.flush()
                        
                        // Reading stops at end of stream, once a line comes in past the limit, or
                        // when no line arrives before it.
                        if (expectOutput) {
                            val output = StringBuilder()
                            val startTime = System.currentTimeMillis()
                            
                            try {
                                var line: String? = null
                                while (lineReady(s.inputReader, startTime, timeout) && s.inputReader.readLine().also { line = it } != null) {
                                    output.append(line).appendLine()
                                    if (System.currentTimeMillis() - startTime > timeout) {
                                        break
                                    }
                                }
                            } catch (e: IOException) {
                                // An IOException whose message contains ENODATA ends the
                                // collection and keeps what was read; other IOExceptions go to the
                                // retry loop.
                                if (e.message?.contains("ENODATA") != true) {
                                    throw e
                                }
                            }
                            
                            val resultOutput = output.toString().trim()
                            val success = resultOutput.isNotEmpty()
                            
                            return@withContext CommandResult(success, resultOutput)
                        }
                        
                        delay(timeout)
                        return@withContext CommandResult(true, "")
                    }
                } catch (e: Exception) {
                    Log.e("SDCardBlockDevice", "Command failed (attempt ${retryCount + 1}/$maxRetries): ${e.message}", e)
                    retryCount++
                    if (retryCount == maxRetries) {
                        throw e
                    }
                    delay(1000L * retryCount)
                }
            }
            CommandResult(false, "Command failed after $maxRetries attempts")
        }
    }

    /** Waits until [reader] holds input, or [timeout] ms from [startTime] have passed (false). */
    private suspend fun lineReady(reader: java.io.BufferedReader, startTime: Long, timeout: Long): Boolean {
        // Polls every 10 ms. Because startTime is fixed for the whole command, the timeout bounds
        // all lines together, not each one.
        while (!reader.ready()) {
            if (System.currentTimeMillis() - startTime > timeout) return false
            delay(10)
        }
        return true
    }

    /**
     * Both forms print SUCCESS when the path exists and FAILED when it does not; the ls form also
     * lists the path itself.
     */
    fun pathCheckCommand(): String {
        if (lsSupported) {
            return "ls ${config.devicePath} && echo SUCCESS || echo FAILED"
        }
        return "[ -e ${config.devicePath} ] && echo SUCCESS || echo FAILED"
    }

    /**
     * True when the check's output contains SUCCESS or the device path; empty output or any
     * exception gives false.
     */
    private suspend fun checkDevicePresent():Boolean{
        try {

            val pathResult = runCommand(pathCheckCommand() + " \n", true,  timeout = 5000)

            if (!pathResult.success) {
                return false
            }

            val output = pathResult.output.trim()
            return output.contains("SUCCESS") || output.contains(config.devicePath)

        } catch (e: Throwable) {
            Log.e("SDCardBlockDevice", "Device path check failed", e)
            return false
        }
    }

    /**
     * Flushes and drops caches. Then, when blkid and sm exist, it unmounts and forgets every sm
     * volume whose UUID belongs to a partition of this device, re-reads the partition table and
     * lists volumes again. Failures are logged and end the sequence; nothing is rethrown.
     */
    suspend fun remountVolumes(){
        try {
                if (!checkDevicePresent()) {
                    Log.e("SDCardBlockDevice", "Device path ${config.devicePath} does not exist")
                    return
                }

                
                if (syncSupported) {
                    runCommand("sync", false, timeout = 5000)
                } else {
                    Log.w("SDCardBlockDevice", "Skipping sync during remount: command not supported")
                }
                
                // Writing 3 to drop_caches frees the page cache and reclaimable slab objects, so
                // later reads go to the device.
                runCommand("echo 3 > /proc/sys/vm/drop_caches", false, timeout = 5000)
                
                if (blockdevSupported) {
                    runCommand("blockdev --flushbufs ${config.devicePath}", false, timeout = 5000)
                } else {
                    Log.w("SDCardBlockDevice", "Skipping blockdev --flushbufs during remount: command not supported")
                }
                
                if (!blkidSupported || !smSupported) {
                    Log.w("SDCardBlockDevice", "Skipping remount flow: blkid=$blkidSupported, sm=$smSupported")
                    return
                }
                
                val blkidCommand = buildString {
                    append("blkid")
                    if (grepSupported) {
                        append(" | grep ${config.devicePath}")
                    }
                }
                val blkidResult = runCommand(blkidCommand, true, timeout = 5000)
                // Without grep, the same path filter is applied here, so both forms keep only
                // lines naming the device path.
                val partitionLines = blkidResult.output
                    .split("\n")
                    .filter { it.isNotBlank() }
                    .filter { grepSupported || it.contains(config.devicePath) }

                runCommand("sm list-volumes all", true, timeout = 5000)

                for (partitionLine in partitionLines) {
                    // Takes the text between UUID=" and the next quote: a line with
                    // UUID="ABCD-1234" TYPE="vfat" gives ABCD-1234. A line without the key gives
                    // an empty string and is skipped.
                    val uuidMatch = partitionLine.substringAfter("UUID=\"", "").substringBefore("\"")
                    if (uuidMatch.isBlank()) continue

                    val smResult = runCommand(
                        buildString {
                            append("sm list-volumes all")
                            if (grepSupported) {
                                append(" | grep $uuidMatch")
                            }
                        },
                        true,
                        timeout = 5000
                    )
                    val volumeLines = smResult.output
                        .split("\n")
                        .filter { it.isNotBlank() }
                        .filter { grepSupported || it.contains(uuidMatch) }

                    for (volumeLine in volumeLines) {
                        // The volume id is the first space-separated field of an sm line.
                        val volumePath = volumeLine.split(" ").firstOrNull() ?: continue
                        if (volumePath.isBlank()) continue

                        runCommand("sm unmount $volumePath", false, timeout = 5000)
                        runCommand("sm forget $uuidMatch", false, timeout = 5000)
                    }
                }

                if (blockdevSupported) {
                    // blockdev --rereadpt asks the kernel to read the partition table again.
                    runCommand("blockdev --rereadpt ${config.devicePath}", false, timeout = 5000)
                }
                
                if (lsSupported) {
                    runCommand("ls -l ${config.devicePath}*", false, timeout = 5000)
                }
                
                runCommand("sm list-volumes all", true, timeout = 5000)
            
        } catch (e: Throwable) {
            Log.e("SDCardBlockDevice", "Remount notification failed", e)
        }
    }

    /**
     * Runs the same flush and cache steps as remountVolumes, then unmounts and forgets sm volumes
     * whose lines contain the UUID of one of this device's partitions. Unlike remountVolumes, it
     * has no presence check and no catch, so an exception that runCommand rethrows reaches the
     * caller.
     */
    suspend fun unmountPartitions() {
        
        if (syncSupported) {
            runCommand("sync", false, timeout = 5000)
        } else {
            Log.w("SDCardBlockDevice", "Skipping sync during unmount: command not supported")
        }
        
        runCommand("echo 3 > /proc/sys/vm/drop_caches", false, timeout = 5000)
        
        if (blockdevSupported) {
            runCommand("blockdev --flushbufs ${config.devicePath}", false, timeout = 5000)
        } else {
            Log.w("SDCardBlockDevice", "Skipping blockdev --flushbufs: command not supported")
        }
        
        if (!blkidSupported || !smSupported) {
            Log.w("SDCardBlockDevice", "Skipping partition unmount flow: blkid=$blkidSupported, sm=$smSupported")
            return
        }
        
        val blkidCommand = if (grepSupported) {
            "blkid | grep ${config.devicePath}"
        } else {
            "blkid"
        }
        
        val partitionResult = runCommand(blkidCommand, true, timeout = 5000)
        
        val smListCommand = if (grepSupported) {
            "sm list-volumes all | grep mounted"
        } else {
            "sm list-volumes all"
        }
        
        val volumeResult = runCommand(smListCommand, true, timeout = 5000)
        
        val filteredPartitions = partitionResult.output
            .split("\n")
            .filter { it.isNotBlank() }
            .filter { grepSupported || it.contains(config.devicePath) }
            
        // Without grep, lines containing "mounted" in any case are kept in place of the grep
        // mounted filter.
        val filteredVolumes = volumeResult.output
            .split("\n")
            .filter { it.isNotBlank() }
            .filter { grepSupported || it.contains("mounted", ignoreCase = true) }
        
        for (partition in filteredPartitions) {
            val uuid = partition.substringAfter("UUID=\"", "").substringBefore("\"")
            if (uuid.isBlank()) continue
            
            // Volumes are matched to a partition by a plain substring search for its UUID.
            val matchingVolumes = filteredVolumes.filter { it.contains(uuid) }
            
            for (volume in matchingVolumes) {
                val volumeId = volume.split(" ").firstOrNull() ?: continue
                if (volumeId.isBlank()) continue
                
                
                runCommand("sm unmount $volumeId", false, timeout = 5000)
                runCommand("sm forget $uuid", false, timeout = 5000)
            }
        }
    }

    /**
     * Called from the retry loops when the device path is gone; flush sets closed, so the
     * remaining attempts fail fast.
     */
    private suspend fun handleRemoval() {
        Log.w("SDCardBlockDevice", "Device ${config.devicePath} removed")
        flush()
    }

    /**
     * Starts two su processes, using RootShell.findSu when it finds one and plain su otherwise,
     * and wraps their streams for shell. An exec failure throws IOException, which leaves shell
     * unchanged and propagates out of open.
     */
    @Throws(IOException::class)
    fun startShells() {
        val process1 = Runtime.getRuntime().exec(RootShell.findSu() ?: "su")

        val process2 = Runtime.getRuntime().exec(RootShell.findSu() ?: "su")

        shell = ShellResources(
            process1,
            process2,
            DataOutputStream(process1.outputStream),
            DataInputStream(process1.inputStream),
            DataOutputStream(process2.outputStream),
            DataInputStream(process2.inputStream),
            DataInputStream(process1.errorStream)
        )
    }


    /**
     * Opens the card for reads and writes (the SD-card detect button does this before attaching
     * it): starts the root shells, finds the supported commands and a dd that round-trips block 0.
     */
    suspend fun open() {
        // exec blocks, so the shells start on the IO dispatcher.
        withContext(Dispatchers.IO) { startShells() }
        // Cleared before detection because readBlockWith and writeBlockWith refuse to run while
        // closed.
        closed = false
        detectCommands()
        val dd = detectDdCommand()
        if (dd == null) {
            // flush tears down the shells and sets closed again before the error is thrown.
            flush()
            throw IOException("No working dd command found on this device")
        }
        ddCommand = dd
        ddAvailable = true
        shellInitialized = true
        // Compared case-insensitively after trimming; any other answer leaves it false.
        selinuxPermissive = RootShell.runCommand("getenforce", 0).output.trim().equals("Permissive", true)
        // The card is open: the main screen keeps it attached while this holds (flush clears it).
        withContext(Dispatchers.Main) { stateLiveData.value = true }
    }

    /** SELinux answered "Permissive" in the root shell when the card was opened. */
    @Volatile
    var selinuxPermissive = false

    /** Blocks go straight through the attached device rather than through dd in the shell. */
    fun isFastRw(): Boolean = isDeviceAttached()

    /**
     * Decides both the attempt count, three or five, and whether chunk reads and writes try
     * delegate before dd.
     */
    fun isDeviceAttached(): Boolean {
        return delegate != null
    }
}
