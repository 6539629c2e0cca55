/*
 * Holds the values planClusters keeps across a suspension: source and target readers, a byte sink,
 * two bit sets with their int lists, boolean flags, counters, sector offset and length arrays, and
 * loop positions.
 */
package unnamed

import kotlin.coroutines.Continuation

import kotlin.jvm.internal.Ref

// Continuation state for LongArrayOwner.planClusters
class PartitionFormatState(val owner: LongArrayOwner, continuation: Continuation<Any?>,
    ) : Continuation2(continuation) {
    var sourceReader: ChainMap? = null
    var primaryTable: DirectBitSet? = null
    var backupTable: DirectBitSet? = null
    var primaryEntries: IntList? = null
    var backupEntries: IntList? = null
    var dataSink: ByteSink? = null
    var targetReader: ChainMap? = null
    var skipFlag: Ref.BooleanRef? = null
    var hashState: Counter? = null
    var byteCounter: LongCounter? = null
    var finishedFlag: Ref.BooleanRef? = null
    var cancelledFlag: Ref.BooleanRef? = null
    var pendingSource: ChainMap? = null
    var sectorOffsets: LongArray? = null
    var sectorLengths: LongArray? = null
    var bytesRemaining: Long = 0
    var bytesDone: Long = 0
    var loopIndex: Int = 0
    var chunkIndex: Int = 0
    var retryCount: Int = 0
    var sectorIndex: Int = 0
    var passIndex: Int = 0
    var limit: Int = 0
    var lastResult: Any? = null
    var stateBits: Int = 0

    /**
     * Records the raw resume result in lastResult, sets the top bit of stateBits, and calls
     * planClusters again with null and this object so it can read the fields saved here.
     */
    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        this.lastResult = result
        this.stateBits = stateBits or Int.MIN_VALUE
        return owner.planClusters(null, this) }

}
