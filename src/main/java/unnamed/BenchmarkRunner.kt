/*
 * Runs a storage benchmark against a block device, with the access pattern and the mode taken from
 * the fragment's radio buttons. invokeSuspend sizes the transfers from the device size and runs
 * one phase per pattern and direction. Each phase calls measure, which runs benchmarkStep three
 * times and sums the runs that moved data, then publishes the total on the main thread. The
 * totalSteps and progress fields are shared by all phases, so each run gets its own slice of a
 * 0–100 progress range. UI calls switch to Dispatchers.Main and device work switches to
 * Dispatchers.IO.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class BenchmarkRunner(
    private val fragment: BenchmarkFragment,
    private val device: BlockDevice
) {
    /**
     * Holds three runs times the number of phases; invokeSuspend sets it before any phase runs.
     */
    private var totalSteps = 0
    /**
     * Counts finished runs across all phases; it is reset in invokeSuspend so a repeated benchmark
     * starts again at zero.
     */
    private var progress = Counter()

    suspend fun invokeSuspend() {
        try {
            // Clears the fragment's cancellation flag and its pending items before work starts, so
            // an earlier cancel does not stop this run at once.
            fragment.destroyed = false
            fragment.pendingItems.clear()
            fragment.setButtonsBusy(true)

            withContext(Dispatchers.Main) {
                fragment.prepareBenchmark()
            }

            val pattern = when {
                fragment.rbRandom.isChecked -> AccessPattern.RANDOM
                fragment.rbBoth.isChecked -> AccessPattern.BOTH
                else -> AccessPattern.SEQUENTIAL
            }

            val mode = when {
                fragment.rbReadWrite.isChecked -> AccessMode2.READ_WRITE
                else -> AccessMode2.READ_ONLY
            }

            // Example: a 4 GiB device gives about 429 MB, which the cap cuts to 128 MiB. A 1 MiB
            // device with 4096-byte blocks gives 104857 bytes. Writes use a hundredth of the size,
            // capped at 16 MiB.
            val maxRead = (device.size / 10L).coerceAtLeast(device.blockSize.toLong()).coerceAtMost(128L * 1024 * 1024)
            val maxWrite = (device.size / 100L).coerceAtLeast(device.blockSize.toLong()).coerceAtMost(16L * 1024 * 1024)
            // This equals the number of phase calls below. For example, BOTH with READ_WRITE gives
            // 4 phases, so totalSteps is 12.
            val threads = (if (pattern == AccessPattern.BOTH) 2 else 1) *
                    (if (mode == AccessMode2.READ_WRITE) 2 else 1)
            totalSteps = 3 * threads
            progress = Counter()

            when (pattern) {
                AccessPattern.RANDOM -> {
                    phase(R.string.benchmark_random, R.string.benchmark_read, maxRead, phaseId = 2)
                    if (mode == AccessMode2.READ_WRITE) {
                        phase(R.string.benchmark_random, R.string.benchmark_write, maxWrite, phaseId = 3)
                    }
                }
                AccessPattern.BOTH -> {
                    phase(R.string.benchmark_sequential, R.string.benchmark_read, maxRead, phaseId = 4)
                    if (mode == AccessMode2.READ_WRITE) {
                        phase(R.string.benchmark_sequential, R.string.benchmark_write, maxWrite, phaseId = 5)
                    }
                    phase(R.string.benchmark_random, R.string.benchmark_read, maxRead, phaseId = 6)
                    if (mode == AccessMode2.READ_WRITE) {
                        phase(R.string.benchmark_random, R.string.benchmark_write, maxWrite, phaseId = 7)
                    }
                }
                AccessPattern.SEQUENTIAL -> {
                    phase(R.string.benchmark_sequential, R.string.benchmark_read, maxRead, phaseId = 0)
                    if (mode == AccessMode2.READ_WRITE) {
                        phase(R.string.benchmark_sequential, R.string.benchmark_write, maxWrite, phaseId = 1)
                    }
                }
            }

        } catch (e: Throwable) {
            // Any failure, including cancellation, ends the remaining phases and goes to the
            // fragment's handleResult.
            withContext(Dispatchers.Main) {
                showError(fragment, e)
            }
        } finally {
            // NonCancellable lets the fragment be reset and its buttons re-enabled even when the
            // coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.Main) {
                fragment.finishBenchmark()
                fragment.setButtonsBusy(false)
            }
        }
    }

    private suspend fun phase(titleRes: Int, subtitleRes: Int, size: Long, phaseId: Int) {
        val result = measure(progress, totalSteps) { range, run ->
            benchmarkStep(fragment, device, size, range, run, phaseId)
        }
        reportResult(fragment, titleRes, subtitleRes, result)
    }

    // Runs the step three times and sums the results of the runs that produced data.
    private suspend fun measure(
        progress: Counter,
        totalSteps: Int,
        step: suspend (range: Pair<Int, Int>, run: Int) -> SpeedResult
    ): SpeedResult {
        val totalBytes = LongCounter()
        val opCount = LongCounter()
        val validRuns = Counter()

        repeat(3) { run ->
            if (fragment.destroyed) throw CancellationException("Benchmark canceled")
            // With totalSteps 12, the first run covers 0 to 8 and the second covers 8 to 16. The
            // last run of the last phase ends at exactly 100.
            val from = progress.value * 100 / totalSteps
            progress.value++
            val to = progress.value * 100 / totalSteps

            try {
                val result = step(from to to, run)
                // The flag is checked again after the run, so a result from a cancelled benchmark
                // is never added to the sums.
                if (fragment.destroyed) throw CancellationException("Benchmark canceled")
                if (result.bytes > 0 && result.ops > 0) {
                    totalBytes.value += result.bytes
                    opCount.value += result.ops
                    validRuns.value++
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown. Other errors are reported and the run is skipped, so
                // the remaining runs still execute.
                if (e is CancellationException || fragment.destroyed) throw e
                CrashReporter.report(Exception(e))
            }
        }

        // If no run moved data, the result is zeros. Otherwise it is the sum over the valid runs,
        // not their average.
        return if (validRuns.value > 0) {
            SpeedResult(totalBytes.value, opCount.value)
        } else {
            SpeedResult(0L, 0L)
        }
    }

    private suspend fun reportResult(fragment: BenchmarkFragment, titleRes: Int, subtitleRes: Int, result: SpeedResult) {
        withContext(Dispatchers.Main) {
            fragment.publishResult(titleRes, subtitleRes, result)
        }
    }

    private fun showError(fragment: BenchmarkFragment, e: Throwable) {
        fragment.handleResult(e)
    }

    /**
     * One run of a phase on the IO dispatcher. Even phases read and odd ones write; phases 2, 3,
     * 6 and 7 are the random ones, which take a random seed where the sequential ones take the
     * run number.
     */
    private suspend fun benchmarkStep(fragment: BenchmarkFragment, device: BlockDevice, size: Long, range: Pair<Int, Int>, run: Int, phaseId: Int): SpeedResult =
        withContext(Dispatchers.IO) {
            // Sequential phases use the run number (0, 1 or 2) as the seed, so they repeat the
            // same way each time.
            val random = phaseId == 2 || phaseId == 3 || phaseId >= 6
            val seed = if (random) Random.nextInt(0, Int.MAX_VALUE) else run
            if (phaseId % 2 == 0) {
                readRange(fragment, device, size, seed, range)
            } else {
                // A null result from the write coroutine is counted as zero bytes and zero ops,
                // which measure then ignores.
                BenchmarkWriteCoroutine(fragment, device, size, seed, random, range).run(this) ?: SpeedResult(0L, 0L)
            }
        }
}
