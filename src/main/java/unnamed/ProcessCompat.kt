package unnamed

import java.util.concurrent.TimeUnit

/** Process liveness and bounded waits for the NTFS worker process. */
object ProcessCompat {
    @JvmStatic
    fun isAlive(process: Process): Boolean = process.isAlive

    /** Waits up to 500 ms for the process to exit; true when it did. */
    @JvmStatic
    fun awaitExit(process: Process): Boolean = process.waitFor(500, TimeUnit.MILLISECONDS)
}
