/*
 * Starts an external worker process, gives it two freshly named local socket addresses (control
 * and data plane) on its command line, waits for it to connect to each, then hands the data
 * socket's raw descriptor to a native servicer that works against the given block device. Every
 * failing step inside start tears down what was already built through closeResources, stores a
 * reason in lastError and returns false. closeResources is also the normal teardown: control
 * socket, native servicer, data socket, then the worker process. The companion holds process-wide
 * counters and the helpers that launch the worker, accept with a timeout and classify errors.
 */
package unnamed

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.os.Build
import android.util.Log
import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.ntfs.NtfsNativeController
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * One instance owns at most one worker and its sockets at a time; start calls closeResources
 * first, so calling it again replaces the previous session.
 */
class NtfsWorkerConnection {

    /**
     * Set only by start and cleared by closeResources; callers can read it but not replace it.
     */
    var workerProcess: Process? = null
        private set
    private var controlServer: LocalServerSocket? = null
    /**
     * Exposed for the caller's control traffic; once accepted its reads time out after
     * HANDSHAKE_TIMEOUT_MS.
     */
    var controlSocket: LocalSocket? = null
        private set
    private var dataServer: LocalServerSocket? = null
    private var dataSocket: LocalSocket? = null

    /**
     * Volatile so a thread other than the one running start sees the latest value; true only when
     * launching the worker failed with a permission error.
     */
    @Volatile
    var permissionDenied: Boolean = false
        private set

    /**
     * Null after a successful start; otherwise names the first step that failed, with the error's
     * message or class name.
     */
    @Volatile
    var lastError: String? = null
        private set

    fun start(
        workerPath: String,
        device: BlockDevice,
    ): Boolean {
        lastError = null
        permissionDenied = false
        // Drops any previous session before new sockets are bound.
        closeResources()

        // nanoTime plus a process-wide counter keeps names distinct even for two starts in the
        // same nanosecond, e.g. "123456789_7" gives control name "ntfs_worker_ctrl_123456789_7".
        val connectionId = "${System.nanoTime()}_${connectionCounter.incrementAndGet()}"
        val controlSocketName = "$SOCKET_CONTROL_PREFIX$connectionId"
        val dataSocketName = "$SOCKET_DATA_PREFIX$connectionId"

        val server = try {
            LocalServerSocket(controlSocketName)
        } catch (t: Throwable) {
            reportRecoveryEvent(t)
            lastError = "the control socket could not be created: ${describeError(t)}"
            return false
        }
        controlServer = server

        val dataServer = try {
            LocalServerSocket(dataSocketName)
        } catch (t: Throwable) {
            reportRecoveryEvent(t)
            closeResources()
            lastError = "the data-plane socket could not be created: ${describeError(t)}"
            return false
        }
        this.dataServer = dataServer

        // The worker receives the control socket name as its first argument and the data socket
        // name as its second.
        val command = listOf(workerPath, controlSocketName, dataSocketName)

        val process = try {
            startWorkerProcess(command)
        } catch (t: Throwable) {
            permissionDenied = t.isPermissionDenied()
            val denied = t.isPermissionDenied()
            Log.w(TAG, "recovery event", t)
            // A permission failure is reported only once per process.
            if (!denied || permissionRecoveryLogged.compareAndSet(false, true)) {
                runCatching { CrashReporter.report(t) }
            }
            closeResources()
            lastError = "the worker binary could not be started: ${describeError(t)}"
            return false
        }
        workerProcess = process

        // Returns null when the worker dies or the accept window runs out; only other accept
        // errors are thrown.
        val controlConnection = try {
            acceptConnection(server, process)
        } catch (t: Throwable) {
            reportRecoveryEvent(t)
            closeResources()
            lastError = "the worker did not connect to the control socket: ${describeError(t)}"
            return false
        }
        if (controlConnection == null) {
            closeResources()
            lastError = "the worker exited before it connected to the control socket"
            return false
        }
        // Only the control socket gets a read timeout; the data socket keeps its default.
        controlConnection.soTimeout = HANDSHAKE_TIMEOUT_MS
        controlSocket = controlConnection

        // Each accept has its own 5 s window, so the two connections together can take about 10 s.
        val dataConnection = try {
            acceptConnection(dataServer, process)
        } catch (t: Throwable) {
            reportRecoveryEvent(t)
            closeResources()
            lastError = "the worker did not connect to the data-plane socket: ${describeError(t)}"
            return false
        }
        if (dataConnection == null) {
            closeResources()
            lastError = "the worker exited before it connected to the data-plane socket"
            return false
        }
        dataSocket = dataConnection

        val fileDescriptor = dataConnection.fileDescriptor
        val rawFd = fileDescriptor.resolveRawInt()
        // The servicer starts only with a non-negative descriptor; a false return or a thrown
        // error both count as failure.
        val servicerStarted = if (rawFd >= 0) {
            runCatching { NtfsNativeController.startDataPlaneServicer(rawFd, device) }
                .onFailure { reportRecoveryEvent(it) }
                .getOrDefault(false)
        } else {
            reportRecoveryEvent(IllegalStateException("could not resolve raw fd for data-plane socket"))
            false
        }
        if (!servicerStarted) {
            // closeResources also calls stopDataPlaneServicer, so a half-started servicer is
            // stopped too.
            closeResources()
            lastError = "the data-plane servicer could not be started"
            return false
        }

        return true
    }

    /**
     * Works with any subset of fields open: null fields are skipped and every step is wrapped, so
     * one failing close does not stop the rest.
     */
    fun closeResources() {
        // Shutting down both directions before close makes the worker's reads on this socket see
        // end of stream.
        controlSocket?.let { socket ->
            socket.runCatching { shutdownInput() }
            socket.runCatching { shutdownOutput() }
            socket.runCatching { close() }
        }
        controlSocket = null

        controlServer?.runCatching { close() }
        controlServer = null

        // Teardown is best-effort, so a native failure here is reported and squashed.
        runCatching { NtfsNativeController.stopDataPlaneServicer() }
            .onFailure { reportRecoveryEvent(it) }

        // The servicer was stopped above, so the descriptor it was given is still open while it
        // stops.
        dataSocket?.let { socket ->
            socket.runCatching { shutdownInput() }
            socket.runCatching { shutdownOutput() }
            socket.runCatching { close() }
        }
        dataSocket = null

        dataServer?.runCatching { close() }
        dataServer = null

        // A process that already exited is only reaped; a live one gets destroy, then, if it has
        // not exited, destroyForcibly on API 26 and later and one more wait.
        workerProcess?.let { process ->
            if (!ProcessCompat.isAlive(process)) {
                process.runCatching { waitFor() }
            } else {
                process.destroy()
                val exited = runCatching { ProcessCompat.awaitExit(process) }.getOrDefault(false)
                if (!exited) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) process.destroyForcibly()
                    runCatching { ProcessCompat.awaitExit(process) }
                }
            }
        }
        // Cleared whatever the wait outcome was.
        workerProcess = null
    }

    companion object {
        private const val TAG = "NtfsWorkerConnection"

        private const val SOCKET_CONTROL_PREFIX = "ntfs_worker_ctrl_"

        private const val SOCKET_DATA_PREFIX = "ntfs_worker_dp_"

        /**
         * Total wait per accept; polled every ACCEPT_POLL_MS, that is up to 25 checks of thread
         * and process liveness.
         */
        private const val ACCEPT_TIMEOUT_MS = 5_000L

        private const val HANDSHAKE_TIMEOUT_MS = 5_000

        private const val ACCEPT_POLL_MS = 200L

        private const val EXIT_GRACE_MS = 500L

        /**
         * Static, so the once-only permission report is shared by every instance in the process.
         */
        private val permissionRecoveryLogged = AtomicBoolean(false)
        private val connectionCounter = AtomicLong(0)

        /**
         * Walks the whole cause chain; a launch failure such as "Cannot run program ...: error=13,
         * Permission denied" matches on either substring.
         */
        fun isPermissionDenied(t: Throwable): Boolean =
            generateSequence(t) { it.cause }.any { cause ->
                val message = cause.message
                message != null &&
                    (message.contains("error=13") || message.contains("Permission denied"))
            }

        fun reportRecoveryEvent(t: Throwable) {
            Log.w(TAG, "recovery event", t)
            runCatching { CrashReporter.report(t) }
        }

        /**
         * A null or blank message falls back to the simple class name, e.g. "IOException".
         */
        fun describeError(t: Throwable): String =
            t.message?.takeUnless { it.isBlank() } ?: t.javaClass.simpleName

        /**
         * The blocking accept runs on a daemon thread while this thread waits in 200 ms joins
         * until the thread ends, the deadline passes or the worker exits. The ObjectRef boxes
         * carry the socket or error out of the thread.
         */
        fun acceptConnection(server: LocalServerSocket, process: Process): LocalSocket? {
            val holder = Ref.ObjectRef<LocalSocket>()
            val errorHolder = Ref.ObjectRef<Throwable>()
            val acceptor = Thread {
                runCatching { holder.element = server.accept() }
                    .onFailure { errorHolder.element = it }
            }.apply { isDaemon = true }
            acceptor.start()

            val deadline = System.currentTimeMillis() + ACCEPT_TIMEOUT_MS
            while (acceptor.isAlive && System.currentTimeMillis() < deadline && ProcessCompat.isAlive(process)) {
                acceptor.join(ACCEPT_POLL_MS)
            }

            // Still blocked: closing the server wakes accept with an error, and a socket that
            // arrived during the 500 ms grace is closed so it is not leaked.
            if (acceptor.isAlive) {
                server.runCatching { close() }
                acceptor.join(EXIT_GRACE_MS)
                holder.element?.runCatching { close() }
                return null
            }
            // The thread has ended, so this returns at once; the join makes the thread's writes to
            // the holders visible here.
            acceptor.join()

            errorHolder.element?.let { failure ->
                val aborted =
                    generateSequence(failure) { it.cause }.any { cause ->
                        val message = cause.message
                        message != null &&
                            (message.contains("EINVAL") ||
                                message.contains("EBADF") ||
                                message.contains("Bad file descriptor") ||
                                message.contains("Socket closed"))
                    }
                if (aborted) return null
                throw failure
            }

            return holder.element
        }

        /**
         * Reads and discards the worker's merged output so it cannot block on a full pipe; returns
         * the same process for chaining.
         */
        private fun drainOutput(process: Process): Process {
            Thread {
                runCatching {
                    val buffer = ByteArray(4096)
                    process.inputStream.use { stream -> while (stream.read(buffer) >= 0) { } }
                }
            }.apply { isDaemon = true }.start()
            return process
        }

        @JvmName("isPermissionDeniedReceiver")
    private fun Throwable.isPermissionDenied(): Boolean = isPermissionDenied(this)

        @Throws(IOException::class)
        fun startWorkerProcess(command: List<String>): Process {
            return try {
                // stderr is merged into stdout, so the one drain thread consumes both.
                drainOutput(ProcessBuilder(command).redirectErrorStream(true).start())
            } catch (t: IOException) {
                // Only permission failures are retried; other IOExceptions and non-IO errors go
                // straight to the caller.
                if (!t.isPermissionDenied()) throw t

                // Retry through the system linker that matches the worker's ABI.
                val executable = command.first()
                // Picks the linker by file name only, e.g. ".../ntfs_worker64" gives linker64 and
                // ".../ntfs_worker" gives linker.
                val isSixtyFourBit = executable.substringAfterLast('/').contains("64")
                val linkerPath =
                    if (isSixtyFourBit) "/system/bin/linker64" else "/system/bin/linker"
                val linker = linkerPath.takeIf { File(it).canExecute() }
                if (linker == null) throw t
                Log.w(TAG, "worker not directly executable; retrying via $linker")
                // The worker path becomes the linker's first argument; if this also fails, its
                // error is attached as suppressed and the original permission error is thrown.
                runCatching { drainOutput(ProcessBuilder(listOf(linker) + command).redirectErrorStream(true).start()) }
                    .getOrElse { retry ->
                        t.addSuppressed(retry)
                        throw t
                    }
            }
        }
    }

    /**
     * start treats any value of zero or more as a usable descriptor.
     */
    private fun FileDescriptor.resolveRawInt(): Int {
        return runCatching {
            // Reads the descriptor field by reflection; any failure gives -1.
            // Android names the field "descriptor"; the JVM that hosts the tests names it "fd".
            val field = runCatching { FileDescriptor::class.java.getDeclaredField("descriptor") }
                .getOrElse { FileDescriptor::class.java.getDeclaredField("fd") }
            field.isAccessible = true
            field.getInt(this)
        }.getOrDefault(-1)
    }
}
