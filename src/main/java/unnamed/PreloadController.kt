package unnamed

/**
 * A file-system defragmenter (ExfatDefragmenter, Fat32Defragmenter) as DefragmentRunner drives it:
 * prepare reads and checks the volume, attach defragments it, release commits whatever a stopped
 * or failed run left pending.
 */
interface PreloadController {
    suspend fun attach()

    suspend fun prepare(): Boolean

    suspend fun release()

    /** Receives each step's text and percentage; answering false stops the run. */
    fun setCallback(throttledUpdate: suspend (String, Float) -> Boolean)

    /** Runs between steps; it may wait, or throw to stop the run. */
    fun setListener(listener: suspend () -> Unit)

    /** Asked for that many bytes when free space runs low; answering false stops the run. */
    fun setObserver(handler: (suspend (Long) -> Boolean)?)

    /** True once the run should stop. */
    fun setCancelCheck(check: () -> Boolean)

    /** Files still fragmented when the run ended. */
    val priority: Int

    /** Files that could not be moved at all. */
    val progress: Int
}
