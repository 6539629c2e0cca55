package unnamed

import android.util.Log
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class ExfatDefragmenter : PreloadController {

    companion object {
        private const val TAG = "ExfatDefragmenter"
    }

    lateinit var bitmap: IntIntMap
    lateinit var clusterUsed: DirectBitSet
    lateinit var baseLayout: IntList
    lateinit var itemClusterChains: ClusterChainMap
    lateinit var finalTargetLayoutChains: ClusterChainMap
    lateinit var clusterList: LongArray
    lateinit var memoryBudget: MemoryBudget
    lateinit var buffer: ByteBuffer

    var flushSink: BlockDevice2? = null

    var allocatedClusterCount: Long = 0
    var dataRegionStart: Long = 0
    var fatOffset2: Long = 0
    var fatOffset: Long = 0
    var clustersMoved: Long = 0
    var clusterSize: Long = 0
    var pendingRuns: Long = 0

    var bytesPerSector = 0
    var bytesPerCluster = 0
    var badClusterCount = 0

    /**
     * Runs the defragmentation phases in order and reports progress. Whether it
     * completes, fails or is cancelled, it ends with a non-cancellable cleanup step.
     */
    override suspend fun attach() {
        var completed = false

        try {
            loadMetadata()
            // The volume is marked dirty before any phase runs, so an interruption from here on
            // leaves it flagged.
            setVolumeDirty(true)
            scanFileSystem()

            // Each later phase starts from freshly loaded metadata, not from state left by the
            // previous phase.
            loadMetadata()
            markBadClusters()

            loadMetadata()
            collectClusters()

            reserveUnattributedClusters()
            defragment()

            reportProgress("Defragmentation Complete", 99f)
            reportProgress("Flushing Metadata", 99f)
            flushMetadata()

            reportProgress("Finalizing Allocation Bitmap", 99.3f)
            finalizeBitmap()

            reportProgress("Syncing FAT Tables", 99.7f)
            flushSink?.flush()

            updatePercentInUse()

            reportProgress("Defragmentation Complete", 100f)
            completed = true
        } catch (e: Throwable) {
            if (e is CancellationException || e is DefragStoppedException) {
                Log.w(TAG, "Defragmentation cancelled. Emergency flush...")
            } else {
                Log.e(TAG, "Defrag Failed: ${e.message}", e)
            }

            // Rethrowing keeps cancellation and failures visible to the caller; this block only
            // logs.
            throw e
        } finally {
            // NonCancellable lets this cleanup run even after cancellation. The dirty flag is
            // cleared only after a full run, so a failed or cancelled run leaves the volume marked
            // dirty.
            withContext(NonCancellable) {
                if (completed) {
                    setVolumeDirty(false)
                    flushSink?.flush()
                }
            }
        }
    }
}
