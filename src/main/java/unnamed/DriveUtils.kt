/*
 * Lays out a FAT32 volume on a PartitionDevice and later corrects its FSInfo free-cluster counter,
 * alongside toast helpers for user messages. format checks the size limits and zeroes the first
 * and last megabyte through wipeBlocks. It then sizes clusters and FATs, clears the reserved area,
 * both FATs and the root cluster, and writes the boot and FSInfo sectors at 0/1 and 6/7 plus the
 * first sector of each FAT. readFsInfoCounts and fixFat32FsInfo find FSInfo through the 16-bit
 * field at boot-sector offset 48 that format writes, and fixFat32FsInfo also follows the backup
 * field at offset 50. showMessage hops to the main thread before calling showToast, and DriveUtils
 * instances differ only by the kind byte that toString reads.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.system.ErrnoException
import android.system.OsConstants
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.RewardedVideoCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drive and image helpers: FAT32 formatting, usable-capacity probing, bad block scanning,
 * BIN/CUE staging and conversion, HTTP request execution, toasts and ad callbacks.
 * The [kind] tag selects the behaviour of [install] and [toString].
 */
class DriveUtils(@JvmField val kind: Byte) {

    companion object {

        /**
         * Largest single write wipeBlocks issues, in bytes; with 512-byte blocks that is 1024
         * blocks per write.
         */
        private const val BLOCK_SIZE = 524288
        private const val TAG_FAT32 = "LargeFat32Formatter"


        @Volatile
        @JvmField
        var firstValue: Float? = null

        @Volatile
        @JvmField
        var secondValue: Float? = null

        @Volatile
        @JvmField
        var thirdValue: Float? = null

        @Volatile
        @JvmField
        var fourthValue: Float? = null

        @Volatile
        @JvmField
        var firstText: String? = null

        @Volatile
        @JvmField
        var secondText: String? = null

        @Volatile
        @JvmField
        var enabled: Boolean = false

        @Volatile
        @JvmField
        var listener: ((Any?) -> Any?)? = null

        /**
         * Shared instances, one per kind tag; they differ only in kind, so equality checks on them
         * fall back to identity.
         */
        @JvmField
        val ZERO = DriveUtils(0)

        @JvmField
        val ONE = DriveUtils(1)

        @JvmField
        val TWO = DriveUtils(2)


        @JvmField
        val THREE = DriveUtils(3)

        @JvmField
        val FIVE = DriveUtils(5)

        @JvmField
        val SIX = DriveUtils(6)

        @JvmField
        val SEVEN = DriveUtils(7)

        @JvmField
        val EIGHT = DriveUtils(8)

        @JvmField
        val NINE = DriveUtils(9)

        /**
         * Kind 10 is the one tag toString renders specially.
         */
        @JvmField
        val TIME_SOURCE = DriveUtils(10)

        @JvmField
        val ELEVEN = DriveUtils(11)

        @JvmField
        val TWELVE = DriveUtils(12)


        @JvmStatic
        fun showToast(
            application: MyApplication,
            message: String,
            icon: Int?,
            duration: Int,
            background: Int? = null,
            textColor: Int? = null,
        ) {
            try {
                // Inflating against a throwaway LinearLayout with attachToRoot false lets the
                // layout's own params resolve without adding it to any parent.
                val layout = LayoutInflater.from(application)
                    .inflate(R.layout.custom_toast, LinearLayout(application), false) as LinearLayout
                val text = layout.findViewById<TextView>(R.id.toast_text)
                val iconView = layout.findViewById<ImageView>(R.id.toast_icon)
                val container = layout.findViewById<LinearLayout>(R.id.custom_toast_container)
                text.text = message
                text.setTypeface(text.typeface, Typeface.BOLD)
                if (textColor != null) {
                    text.setTextColor(ContextCompat.getColor(application, textColor))
                }
                if (icon != null) {
                    iconView.setImageResource(icon)
                    iconView.visibility = View.VISIBLE
                } else {
                    iconView.visibility = View.GONE
                }
                if (background != null) {
                    // Tints the container's existing background drawable, so the layout must give
                    // the container a background or this line throws and the plain toast below is
                    // shown instead.
                    container.background.setTint(ContextCompat.getColor(application, background))
                }
                val toast = Toast(application)
                // A failure here only loses the bottom placement; the toast is still shown with
                // default gravity.
                try {
                    toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 64)
                } catch (e: Throwable) {
                }
                toast.duration = duration
                toast.view = layout
                toast.show()
            } catch (e: Throwable) {
                // Any failure building the custom view is reported, and the same message and
                // duration are shown as a plain toast, so callers always get some toast.
                CrashReporter.report(e)
                Toast.makeText(application, message, duration).show()
            }
        }

        /** Shows a styled toast, moving to the main thread when called from elsewhere. */
        @JvmStatic
        fun showMessage(message: String) {
            // On the main thread the toast is built directly with duration 0, which is
            // Toast.LENGTH_SHORT, and the app's primary-dark background with miniTitle text.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToast(AppUtils.requireApplication(), message, null, 0, R.color.colorPrimaryDark, R.color.miniTitle)
                return
            }
            // MainScope runs on the main dispatcher, so the relaunched call takes the branch above
            // and does not recurse again.
            kotlinx.coroutines.MainScope().launch { showMessage(message) }
        }


        /** Zeroes [numBlocks] blocks starting at the byte offset; failures are ignored. */
        @JvmStatic
        fun wipeBlocks(device: BlockDevice, offsetBytes: Long, numBlocks: Int) {
            // offsetBytes is a byte offset, not a sector number; callers multiply by the sector
            // size first.
            try {
                val blockSize = device.blockSize
                val maxBlocksPerWipe = BLOCK_SIZE / blockSize
                // The buffer is sized once for the largest chunk and reused, since every chunk is
                // at most maxBlocksPerWipe blocks. Example: 2048 blocks of 512 bytes gives a
                // 524288-byte buffer and two writes.
                val buffer = ByteArray(minOf(BLOCK_SIZE, numBlocks * blockSize))
                var offset = offsetBytes
                var remaining = numBlocks
                while (remaining > 0) {
                    val wipeBlocks = minOf(maxBlocksPerWipe, remaining)
                    val wipeBytes = wipeBlocks * blockSize
                    // A negative result stops the wipe quietly, leaving the remaining blocks
                    // untouched; the caller gets no signal either way.
                    if (device.writeDataForJava(offset, buffer, 0, wipeBytes, false) < 0) {
                        return
                    }
                    remaining -= wipeBlocks
                    offset += wipeBytes.toLong()
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * Clamps to (1023, 254, 63) past 16450559, which is 1024 * 16065 - 1, the last LBA whose
         * cylinder fits in 0..1023. 16065 is 255 heads times 63 sectors. Example: LBA 100 gives
         * cylinder 0, head 100 / 63 % 255 = 1, sector 100 % 63 + 1 = 38.
         */
        @JvmStatic
        fun lbaToChs(lba: Long): ChsAddress {
            if (lba > 16450559L) {
                return ChsAddress(1023, 254, 63)
            }
            val cylinder = (lba / 16065L).toInt()
            val head = (lba / 63L % 255L).toInt()
            val sector = (lba % 63L + 1L).toInt()
            return ChsAddress(cylinder, head, sector)
        }





        /**
         * Corrects the free cluster count of the FSInfo sector and of its backup copy.
         */
        suspend fun fixFat32FsInfo(
            device: PartitionDevice,
            freeClusterCount: Int,
            dedicatedClusterCount: Int,
        ): Unit? {
            // Returns null after Failures.fail when any read or write fails, and Unit when the
            // fixup succeeds or is skipped on purpose.
            val sectorSize = device.sectorSize
            val bootSect = ByteArray(sectorSize)
            if (!device.readSectors(0L, bootSect, 0, sectorSize)) {
                Failures.fail("Could not read the FAT32 boot sector to correct its FSInfo counters")
                return null
            }

            val boot = ByteBuffer.wrap(bootSect).order(ByteOrder.LITTLE_ENDIAN)
            (boot as Buffer).position(48)
            // Offset 48 holds the FSInfo sector number and offset 50 the backup boot sector,
            // matching the values 1 and 6 that format writes there.
            val fsInfoSector = boot.getShort().toInt() and 0xFFFF
            (boot as Buffer).position(50)
            val backupBootSector = boot.getShort().toInt() and 0xFFFF

            if (fsInfoSector == 0 || fsInfoSector == 65535) {
                Log.w(TAG_FAT32, "No usable FSInfo sector ($fsInfoSector); skipping free-cluster fixup")
                return Unit
            }

            // Negative counters are how readFsInfoCounts reports a missing FSInfo sector, so
            // passing its (-1, -1) answer through lands here and skips the fixup.
            if (freeClusterCount < 0 || dedicatedClusterCount < 0) {
                Log.w(TAG_FAT32, "FSInfo counters unavailable; skipping free-cluster fixup")
                return Unit
            }

            val blockSize = device.blockSize
            val fsInfoSect = ByteArray(blockSize)
            if (!device.readSectors(fsInfoSector.toLong(), fsInfoSect, 0, blockSize)) {
                Failures.fail("Could not read the FAT32 FSInfo sector at $fsInfoSector")
                return null
            }

            val fsInfo = ByteBuffer.wrap(fsInfoSect).order(ByteOrder.LITTLE_ENDIAN)
            (fsInfo as Buffer).position(492)
            // Offset 492 is the next-free field; clusters below it, minus those the caller says
            // were already in use, count as newly allocated.
            val nxtFree = fsInfo.getInt()
            val allocated = nxtFree - dedicatedClusterCount
            // Example: a fresh volume with 261885 free clusters and a dedicated count of 3 whose
            // next-free field has advanced to 10 gives allocated 7 and a new free count of 261878.
            val count = freeClusterCount - allocated
            (fsInfo as Buffer).position(488)
            // Only the free-count field at 488 is rewritten; the next-free value and the rest of
            // the sector are written back unchanged.
            fsInfo.putInt(count)
            if (!device.writeSectors(fsInfoSector.toLong(), fsInfoSect, 0, fsInfoSect.size)) {
                Failures.fail("Could not write the FAT32 FSInfo sector at $fsInfoSector")
                return null
            }

            if (backupBootSector == 0 || backupBootSector == 65535) {
                Log.w(TAG_FAT32, "No backup boot sector ($backupBootSector); skipping backup FSInfo fixup")
                return Unit
            }

            // The backup FSInfo sector follows the backup boot sector.
            val backupSize = device.blockSize
            val backupSect = ByteArray(backupSize)
            if (!device.readSectors(backupBootSector + 1L, backupSect, 0, backupSize)) {
                Failures.fail("Could not read the backup FAT32 FSInfo sector at ${backupBootSector + 1}")
                return null
            }
            val backup = ByteBuffer.wrap(backupSect).order(ByteOrder.LITTLE_ENDIAN)
            (backup as Buffer).position(488)
            backup.putInt(count)
            if (!device.writeSectors(backupBootSector + 1L, backupSect, 0, backupSect.size)) {
                Failures.fail("Could not write the backup FAT32 FSInfo sector at ${backupBootSector + 1}")
                return null
            }

            Log.i(TAG_FAT32, "Allocated: $allocated clusters (nxtFree: $dedicatedClusterCount \u2192 $nxtFree)")
            Log.i(TAG_FAT32, "Free count: $freeClusterCount \u2192 $count")
            return Unit
        }

        /**
         * Formats the given device as FAT32 with 32 reserved sectors, two FATs and the root
         * directory in cluster 2. A [clusterSize] of 0 picks the cluster size from the drive size.
         */
        @Throws(FormatException::class)
        suspend fun format(
            device: PartitionDevice,
            clusterSize: Int,
            fatType: String,
            volumeLabel: String,
        ): Boolean? {
            // A non-FAT type is rejected through InputChecks and gives null; size problems below
            // are thrown as FormatException instead, and success returns true.
            if (!fatType.startsWith("FAT", ignoreCase = true)) {
                InputChecks.reject("Not a FAT filesystem.")
                return null
            }

            // 65536 sectors is 32 MiB at 512 bytes per sector, the minimum the message names.
            if (device.sectorCount < 65536L) {
                throw FormatException("This drive is too small for FAT32 - there must be at least 32MB")
            }

            // 2199023255040 bytes is 4294967295 * 512, the most that a 32-bit sector count covers
            // at 512 bytes per sector.
            if (device.size > 2199023255040L) {
                throw FormatException("This drive is too big for FAT32 - max 2TB supported")
            }

            // Wipe the first and last megabyte of the drive
            var wipeSectors = 1048576 / device.sectorSize
            if (wipeSectors < 1) {
                wipeSectors = 1
            }
            // toZero is capped at the sector count so the tail wipe's start, sectorCount - toZero,
            // never goes below sector 0.
            val toZero = minOf(wipeSectors.toLong(), device.sectorCount).toInt()
            wipeBlocks(device, 0L, toZero)
            wipeBlocks(device, (device.sectorCount - toZero) * device.sectorSize, toZero)

            val driveSize = device.sectorCount * device.sectorSize
            // Automatic cluster size grows with the drive. Example: a 2 GiB drive falls in 1
            // GiB..4 GiB and gets 8192 bytes, which is 16 sectors of 512 bytes; anything from 8
            // GiB up gets 32768.
            val bytesPerCluster = if (clusterSize == 0) {
                when {
                    driveSize in 0L until 134217728L -> 512
                    driveSize in 134217728L until 268435456L -> 1024
                    driveSize in 268435456L until 1073741824L -> 2048
                    driveSize in 1073741824L until 4294967296L -> 8192
                    driveSize in 4294967296L until 8589934592L -> 16384
                    else -> 32768
                }
            } else {
                clusterSize
            }

            val totalSectors = device.sectorCount
            val sectorsPerClusterForFat = bytesPerCluster / device.sectorSize
            // Example: 4194304 sectors with 16 sectors per cluster gives (4194304 - 32 + 32) / (16
            // * 512 / 4 + 2) = 2046, plus 1, so 2047 sectors per FAT.
            val sectPerFat = ((totalSectors - 32L + sectorsPerClusterForFat * 2) /
                FatMath.divisor(sectorsPerClusterForFat, device.sectorSize, 4, 2) + 1L).toInt()
            val label = volumeLabel.uppercase(Locale.ROOT)
            val bytesPerSector = device.sectorSize.toShort()
            val sectorsPerCluster = (bytesPerCluster / device.sectorSize).toByte()
            // startSector is used only here, to fill the hidden-sectors field; every sector number
            // written below counts from the start of the device.
            val hiddenSectors = device.startSector.toInt()
            val sectorCount = device.sectorCount.toInt()

            // Volume serial number derived from the current date and time
            val now = Calendar.getInstance()
            // Packs date and time into a 32-bit serial. Calendar.MONTH is zero-based, so 15 March
            // gives 15 + (2 shl 8) = 527 for dayAndMonth.
            val dayAndMonth = now.get(Calendar.DAY_OF_MONTH) + (now.get(Calendar.MONTH) shl 8)
            val lowWord = now.get(Calendar.MILLISECOND) / 10 + dayAndMonth + (now.get(Calendar.SECOND) shl 8)
            val hourAndMinute = now.get(Calendar.MINUTE) + (now.get(Calendar.HOUR_OF_DAY) shl 8)
            val serial = lowWord + ((now.get(Calendar.YEAR) + hourAndMinute) shl 16)

            val bootSector = Fat32BootSector()
            bootSector.jumpCode = byteArrayOf(-21, 88, -112)
            bootSector.oemName = "MSWIN4.1"
            bootSector.bytesPerSector = bytesPerSector
            bootSector.sectorsPerCluster = sectorsPerCluster
            bootSector.hiddenSectors = hiddenSectors
            bootSector.totalSectors = sectorCount
            bootSector.sectorsPerFat = sectPerFat
            bootSector.reservedBytes = ByteArray(12)
            bootSector.volumeSerial = serial
            bootSector.volumeLabel = label
            bootSector.fileSystemType = "FAT32   "

            val sectPerCluster = bytesPerCluster / device.sectorSize
            val fatsSize = sectPerFat * 2
            val dataSectors = totalSectors - 32L - fatsSize
            // Continuing the 2 GiB example: 4194304 - 32 - 4094 = 4190178 data sectors, which is
            // 261886 clusters of 16 sectors.
            val clusterCount = dataSectors / sectPerCluster
            if (clusterCount > 268435455L) {
                throw FormatException("This drive has more than 2^28 clusters, try to specify a larger cluster size or use the default")
            }
            if (clusterCount < 65536L) {
                throw FormatException("FAT32 must have at least 65536 clusters, try to specify a smaller cluster size or use the default")
            }
            // Checks that one 4-byte entry per cluster fits in sectPerFat sectors, rounding up.
            // Example: 261886 entries need 2046 sectors, which fits in 2047.
            if ((4L * clusterCount + (device.sectorSize - 1)) / device.sectorSize > sectPerFat) {
                throw FormatException("This drive is too big for large FAT32 format")
            }

            // One cluster is left out of the free count because cluster 2 is taken by the root
            // directory.
            val freeClusterCount = (clusterCount - 1L).toInt()
            val fsInfoSector = FsInfoSector(0)
            fsInfoSector.reserved1 = ByteArray(480)
            fsInfoSector.freeCount = freeClusterCount
            fsInfoSector.reserved2 = ByteArray(12)
            Log.i(DriveUtils::class.java.name, "$freeClusterCount Free clusters")

            val bootSectAndFatSize = fatsSize + 32 + sectPerCluster
            Log.i(
                DriveUtils::class.java.name,
                "Clearing out $bootSectAndFatSize sectors for reserved sectors, FATs and root cluster...",
            )
            val zeroSectors = ByteArray(device.sectorSize * 128)
            // Clears in 128-sector chunks, rounding up, so the last write can zero a few sectors
            // past the root cluster. Example: 4142 sectors take 34 writes, reaching sector 4351.
            for (sector in 0 until bootSectAndFatSize + 127 step 128) {
                val cleared = try {
                    device.writeSectors(sector.toLong(), zeroSectors, 0, zeroSectors.size)
                } catch (e: Throwable) {
                    false
                }
                if (!cleared) {
                    throw FormatException("Error clearing reserved sectors at sector $sector")
                }
            }

            val bootSect = ByteArray(device.blockSize)
            val bb = ByteBuffer.wrap(bootSect)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            bb.put(bootSector.jumpCode)
            BufferText.putPadded(8, bootSector.oemName, bb)
            bb.putShort(bootSector.bytesPerSector)
            bb.put(bootSector.sectorsPerCluster)
            // 32 reserved sectors and 2 FATs, matching the 32 in the FAT-size formula and the FAT
            // offsets below.
            bb.putShort(32.toShort())
            bb.put(2.toByte())
            bb.putShort(0.toShort())
            bb.putShort(0.toShort())
            bb.put((-8).toByte())
            bb.putShort(0.toShort())
            // 63 sectors per track and 255 heads, the same geometry lbaToChs uses.
            bb.putShort(63.toShort())
            bb.putShort(255.toShort())
            bb.putInt(bootSector.hiddenSectors)
            bb.putInt(bootSector.totalSectors)
            bb.putInt(bootSector.sectorsPerFat)
            bb.putShort(0.toShort())
            bb.putShort(0.toShort())
            // Root directory at cluster 2, followed by the FSInfo sector number 1 at offset 48 and
            // the backup boot sector 6 at offset 50, the two fields that readFsInfoCounts and
            // fixFat32FsInfo read back.
            bb.putInt(2)
            bb.putShort(1.toShort())
            bb.putShort(6.toShort())
            bb.put(bootSector.reservedBytes, 0, 12)
            bb.put((-128).toByte())
            bb.put(0.toByte())
            bb.put(41.toByte())
            bb.putInt(bootSector.volumeSerial)
            BufferText.putPadded(11, bootSector.volumeLabel, bb)
            BufferText.putPadded(8, bootSector.fileSystemType, bb)
            // The two-byte end marker goes at bytes 510-511 and, when blocks are larger than 512
            // bytes, is also repeated at the block's last two bytes.
            bootSect[510] = 85.toByte()
            bootSect[511] = (-86).toByte()
            if (device.blockSize != 512) {
                bootSect[device.blockSize - 2] = 85.toByte()
                bootSect[device.blockSize - 1] = (-86).toByte()
            }

            val fsInfoSect = ByteArray(device.blockSize)
            val fsInfo = ByteBuffer.wrap(fsInfoSect)
            fsInfo.order(ByteOrder.LITTLE_ENDIAN)
            fsInfo.putInt(1096897106)
            // The 480 reserved bytes after the first 4-byte signature put the second signature at
            // 484, the free count at 488 and the next-free value 3 at 492, the offsets
            // readFsInfoCounts and fixFat32FsInfo use.
            fsInfo.put(fsInfoSector.reserved1 as ByteArray)
            fsInfo.putInt(1631679090)
            fsInfo.putInt(fsInfoSector.freeCount)
            fsInfo.putInt(3)
            fsInfo.put(fsInfoSector.reserved2 as ByteArray)
            fsInfo.putInt(-1437270016)
            Log.i(DriveUtils::class.java.name, "Initializing reserved sectors and FATs...")

            // Main copy at sector 0, backup copy at sector 6; FSInfo follows each boot sector
            for (copy in 0 until 2) {
                // Sectors 6 and 7 hold the backup copies, matching the backup boot sector field
                // written as 6.
                val base = if (copy == 0) 0L else 6L
                if (!device.writeSectors(base, bootSect, 0, bootSect.size)) {
                    throw FormatException("Error writing the FAT32 boot sector at sector $base")
                }
                if (!device.writeSectors(base + 1L, fsInfoSect, 0, fsInfoSect.size)) {
                    throw FormatException("Error writing the FAT32 FSInfo sector at sector ${base + 1L}")
                }
            }

            val fatSect = ByteArray(device.blockSize)
            val fat = ByteBuffer.wrap(fatSect)
            fat.order(ByteOrder.LITTLE_ENDIAN)
            // Only the first three entries are set (the two reserved entries and cluster 2, the
            // root directory); the rest of each FAT was already zeroed by the clearing loop.
            fat.putInt(268435448)
            fat.putInt(268435455)
            fat.putInt(268435455)
            for (fatIndex in 0 until 2) {
                // FAT 0 starts right after the 32 reserved sectors and FAT 1 sectPerFat sectors
                // later; only their first sectors are written here.
                val sector = fatIndex * sectPerFat + 32
                Log.i(DriveUtils::class.java.name, "FAT #$fatIndex sector at address: $sector")
                if (!device.writeSectors(sector.toLong(), fatSect, 0, fatSect.size)) {
                    throw FormatException("Error writing FAT #$fatIndex at sector $sector")
                }
            }
            return true
        }

        /**
         * Reads the free cluster count and next free cluster from the FSInfo sector,
         * or (-1, -1) when the volume has no FSInfo sector.
         */
        suspend fun readFsInfoCounts(device: PartitionDevice): Pair<Int, Int>? {
            val sectorSize = device.sectorSize
            val bootSect = ByteArray(sectorSize)
            if (!device.readSectors(0L, bootSect, 0, sectorSize)) {
                Failures.fail("Could not read the FAT32 boot sector to locate its FSInfo sector")
                return null
            }

            val boot = ByteBuffer.wrap(bootSect).order(ByteOrder.LITTLE_ENDIAN)
            (boot as Buffer).position(48)
            val fsInfoSector = boot.getShort().toInt() and 0xFFFF

            // Either sentinel means the boot sector names no FSInfo sector, reported as (-1, -1)
            // rather than null, which is kept for read failures.
            if (fsInfoSector == 0 || fsInfoSector == 65535) {
                return Pair(-1, -1)
            }

            val blockSize = device.blockSize
            val fsInfoSect = ByteArray(blockSize)
            if (!device.readSectors(fsInfoSector.toLong(), fsInfoSect, 0, blockSize)) {
                Failures.fail("Could not read the FAT32 FSInfo sector at $fsInfoSector")
                return null
            }

            val fsInfo = ByteBuffer.wrap(fsInfoSect).order(ByteOrder.LITTLE_ENDIAN)
            (fsInfo as Buffer).position(488)
            // Free count at 488 and next-free at 492 are read in that order; they are returned
            // raw, so a count the volume never set comes back as stored.
            val freeCount = fsInfo.getInt()
            val nxtFree = fsInfo.getInt()
            return Pair(freeCount, nxtFree)
        }
    }




    override fun toString(): String {
        return when (kind.toInt()) {
            10 -> "TimeSource(System.nanoTime())"
            else -> super.toString()
        }
    }

}
/** lbaToChs's answer: the MBR's cylinder/head/sector triple. */
typealias ChsAddress = ChsGeometry

/** The volume that [DriveUtils.format] lays out: a block device seen in sectors, and its first LBA on the drive. */
class PartitionDevice(device: BlockDevice, @JvmField val startSector: Long) : BlockDevice by device {
    /**
     * Sectors here are simply the underlying device's blocks, so sectorSize and blockSize are the
     * same value and format mixes them freely.
     */
    val sectorSize: Int get() = blockSize
    val sectorCount: Long get() = blockCount
    /**
     * Both forward to the delegated block calls, with sector numbers passed as block numbers
     * unchanged.
     */
    suspend fun readSectors(sector: Long, buffer: ByteArray, offset: Int, length: Int): Boolean = readBlockWith(sector, buffer, offset, length)
    suspend fun writeSectors(sector: Long, buffer: ByteArray, offset: Int, length: Int): Boolean = writeBlockWith(sector, buffer, offset, length)
}

/** A FAT32 layout that the drive cannot take; its message is shown to the user. */
class FormatException(message: String) : IOException(message)

/** The boot-sector fields that [DriveUtils.format] fills before writing them out. */
class Fat32BootSector {
    /**
     * format sets every field, but the write-out uses only some of them directly; the rest of the
     * layout comes from constants.
     */
    var jumpCode = ByteArray(3)
    var oemName = ""
    var bytesPerSector: Short = 0
    var sectorsPerCluster: Byte = 0
    var hiddenSectors = 0
    var totalSectors = 0
    var sectorsPerFat = 0
    var reservedBytes = ByteArray(12)
    var volumeSerial = 0
    var volumeLabel = ""
    var fileSystemType = ""
}

/** The FSInfo sector's fields. */
class FsInfoSector(@JvmField var freeCount: Int) {
    /**
     * format must set both arrays before building the buffer, since the write casts them to
     * ByteArray; their 480 and 12 bytes place the free count at offset 488.
     */
    var reserved1: ByteArray? = null
    var reserved2: ByteArray? = null
}

/**
 * Fixed-width text fields for on-disk records.
 */
object BufferText {
    /** Puts [text]'s ASCII bytes, cut or padded with spaces to [length] bytes. */
    @JvmStatic
    fun putPadded(length: Int, text: String, buffer: ByteBuffer) {
        // Characters outside ASCII become the charset's replacement byte. Example: length 8 and
        // "FAT32" gives FAT32 followed by three spaces, and longer text is cut at 8 bytes.
        val bytes = text.toByteArray(Charsets.US_ASCII)
        for (i in 0 until length) buffer.put(if (i < bytes.size) bytes[i] else ' '.code.toByte())
    }
}

/**
 * Example: 16 sectors per cluster, 512-byte sectors, 4-byte entries and 2 FATs give 16 * 512 / 4 +
 * 2 = 2050.
 */
object FatMath {
    /** Sectors-per-FAT divisor: FAT entries per cluster's worth of sectors plus one per FAT. */
    @JvmStatic
    fun divisor(sectorsPerCluster: Int, bytesPerSector: Int, entrySize: Int, fatCount: Int): Long =
        sectorsPerCluster.toLong() * bytesPerSector / entrySize + fatCount
}
