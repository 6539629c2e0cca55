package unnamed

/**
 * The stop test that the benchmark's read (kind 1) and write (kind 2) loops hand to
 * CancellationCheck.waitWhile: the run ends once the screen is stopped or gone.
 */
class SampleReadTask(private val fragment: BenchmarkFragment, private val kind: Byte) : () -> Boolean {
    override fun invoke(): Boolean = fragment.destroyed
}
