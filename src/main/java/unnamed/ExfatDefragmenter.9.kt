package unnamed

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import java.util.concurrent.CancellationException

class ExfatDefragmenter(private val clusterIo: ClusterIo) : Defragmenter {
    private companion object {
        const val TAG = "ExfatDefragmenter"
        const val EXFAT_FIRST_CLUSTER = 2L

        const val EXFAT_BOOT_VOLUME_FLAGS_OFFSET = 106
        const val EXFAT_VOLUME_FLAG_DIRTY = 0x0002
    }

    override var progressCallback: ProgressListener? = null

    private var batchCount = 0
    private var priorityLevel = 0
    private var listener: DefragConfig? = null

    override var bytesPerSector: Int = 0
    var sectorsPerCluster: Int = 0
    override var fileMap: ChainTable? = null

    internal var bytesPerCluster: Int = 0
    override var clusterCount: Long = 0L

    var fatOffset: Long = 0L
    var clusterHeapOffset: Long = 0L
    var rootDirectoryCluster: Long = 0L
    var bitmapFirstCluster: Long = 0L
    var clustersToMove: Long = 0L

    var clustersMoved: Long = 0L
    override var clusterMap: ClusterBitmap? = null
    override val progress: Int get() = batchCount
    override val priority: Int get() = priorityLevel

    // Allocation bitmap clusters changed by markCluster
    var dirtyClusters: BitSet? = null
    override var targetLookup: ChainTable? = null

    var itemClusterChains: ChainMap? = null

    var finalTargetLayoutChains: ChainMap? = null
    lateinit var allocationBitmap: ClusterBitmap

    var physicalOccupant: ArchiveItemsAccessor? = null

    override fun setListener(listener: DefragConfig) {
        this.listener = listener
    }

    override fun setObserver(handler: LowSpaceCallback?) {
        lowSpaceHandler = handler
    }

    private var lowSpaceHandler: LowSpaceCallback? = null

    var clusterUsed: ClusterBitmap? = null

    var planScratchUsed: ClusterBitmap? = null

    fun markCluster(cluster: Long, allocated: Boolean) {
        // Cluster numbers start at 2, so bit 0 is cluster 2; numbers outside the heap are ignored
        // without error.
        val idx = cluster - EXFAT_FIRST_CLUSTER
        if (idx !in 0 until clusterCount) return

        if (allocated) {
            allocationBitmap.set(idx)
        } else {
            allocationBitmap.clear(idx)
        }

        // Mark dirty cluster (bit position / 8 / bytesPerCluster)
        val dirty = dirtyClusters ?: BitSet().also { dirtyClusters = it }
        // Bitmap bit idx sits in byte idx / 8, and that byte falls in bitmap cluster byteOffset /
        // bytesPerCluster. Example: idx 40000 with 4096-byte clusters gives byte 5000, so bitmap
        // cluster 1.
        val bitIndex = (idx / Byte.SIZE_BITS / bytesPerCluster).toInt()
        dirty.set(bitIndex)
    }

    suspend fun collectClusters(clusterSet: ArrayList<Long>) {
        // Plan the target layout
        val result = findBestLayout(clusterSet)
        // A null result still goes through applyFinalLayout, with an empty plan.
        val plan = result?.volumeInfo ?: ChainMap()
        // Apply the planned layout
        applyFinalLayout(plan)
    }

    suspend fun setVolumeDirty(dirty: Boolean) {
        try {
                // Update both boot sectors (sector 0 and sector 12)
                val bootSectors = longArrayOf(0, 12)
                val bootBuf = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)

                for (sector in bootSectors) {
                    bootBuf.clear()
                    if (!clusterIo.readSectors(sector, 1, bootBuf)) {
                        throw clusterIo.ioError("Failed to read boot sector at LBA $sector")
                    }

                    // Masked to 16 bits so a set high bit does not sign-extend into the flag
                    // arithmetic.
                    val flags = bootBuf.getShort(EXFAT_BOOT_VOLUME_FLAGS_OFFSET).toInt() and 0xFFFF

                    val newFlags = if (dirty) {
                        flags or EXFAT_VOLUME_FLAG_DIRTY
                    } else {
                        flags and EXFAT_VOLUME_FLAG_DIRTY.inv()
                    }

                    bootBuf.putShort(EXFAT_BOOT_VOLUME_FLAGS_OFFSET, newFlags.toShort())

                    // Write the sector back
                    bootBuf.rewind()
                    clusterIo.mode = 5

                    if (!clusterIo.writeSectors(sector, 1, bootBuf)) {
                        throw clusterIo.ioError("Failed to write boot sector at LBA $sector")
                    }
                }

                // Boot region checksums of the main region (LBA 0) and the backup region (LBA 12)
                val mainChecksum = readFieldAt(0L).toInt()
                val backupChecksum = readFieldAt(12L).toInt()

                // Fill the main region checksum sector (LBA 11) with the checksum
                val checksumBuf = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
                checksumBuf.clear()
                // The sector is the 4-byte checksum repeated: a 512-byte sector holds 128 copies.
                for (i in 0..< bytesPerSector / 4) {
                    checksumBuf.putInt(mainChecksum)
                }
                checksumBuf.rewind()
                clusterIo.mode = 5
                if (!clusterIo.writeSectors(11, 1, checksumBuf)) {
                    throw clusterIo.ioError("Failed to write main region checksum at sector 11")
                }

                // Fill the backup region checksum sector (LBA 23) with the checksum
                checksumBuf.clear()
                for (i in 0..< bytesPerSector / 4) {
                    checksumBuf.putInt(backupChecksum)
                }
                checksumBuf.rewind()
                clusterIo.mode = 5
                if (!clusterIo.writeSectors(23, 1, checksumBuf)) {
                    throw clusterIo.ioError("Failed to write backup region checksum at sector 23")
                }

            } catch (e: CancellationException) {
                throw e
            } catch (e: PlanAbortException) {
                throw e
            } catch (e: Throwable) {
                Log.w(TAG, "Failed to set volume dirty=$dirty bit: ${e.message}")
                // Non-fatal: can't set volume dirty flag
            }
        }
}
