/*
 * Prepares a block device as an NTFS volume, optionally behind an MBR or GPT partition table and
 * with a UEFI:NTFS companion partition copied from a bundled asset. install computes the layout
 * from the device's usable block count, writes the table, then writes and verifies the companion
 * image. It then formats the data region through the shared Ntfs object. Ntfs holds state between
 * calls: initVolume attaches a device, format and mountVolume act on it, and unmountVolume
 * releases it, so the code keeps that order and unmounts between phases. Every path except
 * coroutine cancellation ends in an Outcome with a status and message.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsNativeController
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.random.Random
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * The nullable flags count as set only when they equal true, so null behaves like false.
 * installUefi decides whether a partition table is written at all, wantDataPartition picks GPT
 * when true and MBR otherwise, and uefiEnabled adds the companion partition.
 */
class NtfsUefiInstaller(
    private val uefiEnabled: Boolean?,
    private val installUefi: Boolean,
    private val context: MyApplication,
    private val device: BlockDevice,
    private val wantDataPartition: Boolean?,
    private val volumeLabel: String,
    private val clusterSize: Int
) {
    /**
     * Suspends because it waits between retries and probes. OperationManager.isCanceled is checked
     * before and after formatting and yields CANCELED, while any other throwable is caught below.
     */
    suspend fun install(): Outcome {
        try {
            // Read UEFI:NTFS image, only needed when the companion partition is created
            val uefiImage: ByteArray?
            val efiBlocks: Long
            // The companion needs both flags; when either is off, efiBlocks is 0 and no space is
            // set aside for it.
            if (uefiEnabled == true && installUefi) {
                val uefiInputStream = context.assets.open("im/u")
                uefiImage = uefiInputStream.use { it.readBytes() }
                // Integer division rounds down, so a 1,000,000-byte image on 512-byte blocks gives
                // 1953 blocks.
                efiBlocks = (uefiImage.size / device.blockSize).toLong()
            } else {
                uefiImage = null
                efiBlocks = 0L
            }

            val usableBlocks: Long = device.usableBlockCount

            // Data partition start sector, 1MB into the disk when a partition table is written
            val efiStartLba = if (installUefi) 2048L else 0L

            // Blocks kept free at the end of the disk (backup GPT and alignment)
            var reservedBlocks = if (installUefi && wantDataPartition == true) {
                ((device.blockSize + 16383) / device.blockSize + 8).toLong()
            } else {
                0L
            }
            // With 512-byte blocks the GPT reserve is (512 + 16383) / 512 + 8 = 32 + 8 = 40
            // blocks. A disk of 1,000,003 blocks leaves remainder 3 modulo 8, giving 43 reserved
            // blocks.
            if (installUefi && usableBlocks % 8L != 0L) {
                reservedBlocks += usableBlocks % 8L
            }

            var physNumSectors = if (installUefi) {
                // Continuing the example with a 2048-block image: 1,000,003 − (2048 + 43 + 2048) =
                // 995,864 data sectors, which puts the companion at 2048 + 995,864 = 997,912.
                usableBlocks - (if (uefiEnabled == true) efiStartLba + reservedBlocks + efiBlocks else efiStartLba + reservedBlocks)
            } else {
                usableBlocks
            }

            // Shrink the data partition in 128-sector steps until everything fits
            var companionStartLba = efiStartLba + physNumSectors
            while (companionStartLba + reservedBlocks > usableBlocks) {
                physNumSectors -= 128L
                companionStartLba = efiStartLba + physNumSectors
            }

            // Reached when the disk is too small for the start offset plus reserve and companion,
            // which drives the subtraction above to zero or below.
            if (physNumSectors <= 0) {
                return Outcome(ResultStatus.FAILED, null, "partition sectors = $physNumSectors")
            }

            val partitionBlockDevice: ChildBlockDevice
            if (installUefi) {
                if (uefiEnabled == true) {
                    if (uefiImage == null) {
                        return Outcome(ResultStatus.FAILED, null, "Can Not Read UEFI File")
                    }
                    val companionEndLba = companionStartLba + efiBlocks
                    // In the example the companion ends at 997,912 + 2048 = 999,960, and 999,960 +
                    // 43 = 1,000,003 fits exactly.
                    if (companionEndLba + reservedBlocks > usableBlocks) {
                        return Outcome(ResultStatus.FAILED, null, "NO Enough Space")
                    }
                    // Last LBAs are inclusive, hence the minus one: in the example the data
                    // partition ends at 997,911 and the companion at 999,959.
                    val dataLastLba = companionStartLba - 1L
                    val companionLastLba = companionEndLba - 1L

                    val efiLba: Long
                    val efiCount: Long
                    val dataLba: Long
                    val dataCount: Long
                    // This test runs before the partition table is written, so a failure here
                    // leaves the device untouched.
                    if (device.blockSize != 512) {
                        // The companion image is built for 512-byte sectors
                        return Outcome(ResultStatus.FAILED, null, "The UEFI:NTFS companion image uses 512-byte sectors and this device reports " +
                                "${device.blockSize}-byte blocks, so it cannot be installed on this drive.")
                    }

                    // Both branches fill efiLba, efiCount, dataLba and dataCount, which the image
                    // write and the NTFS view below rely on.
                    if (wantDataPartition == true) {
                        val dataPart = GptPartition(
                            GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION,
                            UUID.randomUUID(),
                            efiStartLba,
                            dataLastLba,
                            0L,
                            volumeLabel
                        )
                        // Same type as the data partition, but the fifth argument is
                        // Long.MIN_VALUE, which has only bit 63 set, where the data partition
                        // passes 0.
                        val efiPart = GptPartition(
                            GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION,
                            UUID.randomUUID(),
                            companionStartLba,
                            companionLastLba,
                            Long.MIN_VALUE,
                            volumeLabel
                        )
                        GptPartitionTable(UUID.randomUUID(), listOf(dataPart, efiPart)).write(device, false)
                        efiLba = efiPart.startSector
                        efiCount = efiPart.sectorCount
                        dataLba = dataPart.startSector
                        dataCount = dataPart.sectorCount
                    } else {
                        // NTFS data partition
                        val physPart1 = PartitionEntry(
                            0x80.toByte(), lbaToChs(efiStartLba),
                            PartitionType.NTFS,
                            lbaToChs(dataLastLba),
                            efiStartLba,
                            physNumSectors
                        )

                        // UEFI:NTFS companion partition
                        val physPart2 = PartitionEntry(
                            /* bootableIndicator = */ 0,
                            /* startSectorCHS = */ lbaToChs(companionStartLba),
                            /* partitionType = */ PartitionType.EFI_FAT,
                            /* endSectorCHS = */ lbaToChs(companionLastLba),
                            /* startSectorLBA = */ companionStartLba,
                            /* numberSectors = */ efiBlocks
                        )

                        // The NTFS entry carries 0x80, the MBR active flag, and the companion
                        // entry 0, so only the data partition is marked bootable.
                        val partTable =
                            PartitionTable(listOf(physPart1, physPart2), 1)

                        // MBR disk signature, the bytes "UEFI" in little-endian order
                        val diskSignature = 0x49464555

                        // Uses the fixed signature, where the single-partition MBR branch passes a
                        // random one.
                        partTable.readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, diskSignature)
                        efiLba = physPart2.startSector
                        efiCount = physPart2.sectorCount
                        dataLba = physPart1.startSector
                        dataCount = physPart1.sectorCount
                    }

                    // Write the companion image, read it back and check it, up to 10 attempts
                    var attempts = 0
                    var installed = false
                    // Stays true once any pass sees a read-back mismatch, even if later passes
                    // fail for another reason. It is passed as the last Outcome argument.
                    var readBackFailed = false
                    var lastError = "no attempt made"
                    // Each failed pass adds one attempt and waits one second. The write goes to
                    // byte offset blockSize × efiLba, e.g. 512 × 997,912 = 510,930,944.
                    while (attempts < 10 && !installed) {
                        val written = device.writeBlocks(device.blockSize * efiLba, uefiImage)
                        if (written != uefiImage.size) {
                            lastError = "write returned $written of ${uefiImage.size} bytes"
                            attempts++
                            delay(1000.milliseconds)
                            continue
                        }
                        delay(200.milliseconds)
                        val readBack = ByteArray(uefiImage.size)
                        // A failed read and a content mismatch both count as a read-back failure.
                        if (!device.readBlock(device.blockSize * efiLba, readBack) || !readBack.contentEquals(uefiImage)) {
                            lastError = "wrote ${uefiImage.size} bytes but read-back did not match"
                            attempts++
                            readBackFailed = true
                            delay(1000.milliseconds)
                            continue
                        }
                        // A null result means the check found no problem; any other value goes
                        // into the error text and the pass is retried. The check reads the
                        // companion through a child view limited to efiLba and efiCount.
                        val fatProblem = FatVolumeCheck.checkVolume(
                            ChildBlockDevice(device, efiLba, efiCount),
                            context,
                            FatVolumeCheck.BOOT_PATHS,
                            null
                        )
                        if (fatProblem != null) {
                            lastError = "wrote and read back ${uefiImage.size} bytes, but the companion is not a usable FAT volume: " +
                                fatProblem
                            attempts++
                            delay(1000.milliseconds)
                            continue
                        }
                        installed = true
                    }
                    if (!installed) {
                        // When the loop ends without success attempts is 10, and the message
                        // carries the layout numbers.
                        return Outcome(ResultStatus.FAILED, null, "Failed To Install UEFI Part after $attempts attempts: $lastError (efiLba=$efiLba" +
                                ", efiBlocks=$efiCount, blockSize=${device.blockSize}, deviceSize=${device.size}" +
                                ", uefiSize=${uefiImage.size})", readBackFailed)
                    }
                    // Only reached after a verified companion; NTFS is then formatted on the data
                    // range alone.
                    partitionBlockDevice = ChildBlockDevice(device, dataLba, dataCount)
                } else {
                    // Without the companion, the single data partition still ends at
                    // companionStartLba − 1, and the reserve stays free at the end.
                    if (wantDataPartition == true) {
                        val dataPart = GptPartition(
                            GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION,
                            UUID.randomUUID(),
                            efiStartLba,
                            companionStartLba - 1L,
                            0L,
                            volumeLabel
                        )
                        GptPartitionTable(UUID.randomUUID(), listOf(dataPart)).write(device, false)
                        // Uses firstLba here, where the two-partition branch uses startSector.
                        partitionBlockDevice = ChildBlockDevice(device, dataPart.firstLba, dataPart.sectorCount)
                    } else {
                        val physPart1 = PartitionEntry(
                            0x80.toByte(), lbaToChs(efiStartLba),
                            PartitionType.NTFS,
                            lbaToChs(companionStartLba - 1L),
                            efiStartLba,
                            physNumSectors
                        )
                        val partTable = PartitionTable(listOf(physPart1), 1)
                        // A random 32-bit disk signature, which may be negative.
                        partTable.readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, Random.nextInt())
                        partitionBlockDevice =
                            ChildBlockDevice(device, physPart1.startSector, physPart1.sectorCount)
                    }
                }
            } else {
                // No partition table: the whole device becomes the NTFS volume
                partitionBlockDevice =
                    ChildBlockDevice(device, efiStartLba, physNumSectors)
            }

            // By this point any partition table and companion image are already on the device, so
            // a cancel here leaves them in place with nothing formatted yet.
            if (OperationManager.isCanceled) {
                return Outcome(ResultStatus.CANCELED)
            }

            val label = volumeLabel

            // format takes no device argument, so it works on the volume attached here, and a
            // failed attach stops before any format.
            val attached = Ntfs.initVolume(partitionBlockDevice, context)
            if (!attached) {
                return Outcome(ResultStatus.FAILED, null, "NTFS driver failed to attach to the target partition before formatting")
            }
            val formatted = Ntfs.format(
                clusterSize = clusterSize,
                volumeName = label,
            )
            // The volume is released before the format result is judged; that result is checked
            // later, after the size probe.
            Ntfs.unmountVolume()
            if (OperationManager.isCanceled) {
                RegionCleanup.clear(partitionBlockDevice, 1024, "NTFS")
                return Outcome(ResultStatus.CANCELED)
            }

            // The formatted volume has to cover at least 80% of the partition
            val minimumVolumeBytes = physNumSectors * device.blockSize * 0.8f
            // The threshold is a Float: with 995,864 sectors of 512 bytes it is 509,882,368 × 0.8
            // ≈ 407,905,894 bytes. volumeBytes stays null when mounting or every probe fails, and
            // the size test is then skipped.
            var volumeBytes: Long? = null
            if (Ntfs.initVolume(partitionBlockDevice, context) && Ntfs.mountVolume()) {
                // Up to three probes, 250 ms apart and with no wait after the last. Any throwable
                // leaves size at −1 and moves on to the next probe.
                for (attempt in 0 until 3) {
                    var size = -1L
                    try {
                        if (Ntfs.initialised && Ntfs.mounted && Ntfs.isDeviceOpen()) {
                            size = NtfsNativeController.volumeSize(Ntfs.workerFd)
                        }
                    } catch (ignored: Throwable) {
                    }
                    if (size >= 0L) {
                        volumeBytes = size
                        break
                    }
                    if (attempt < 2) {
                        delay(250.milliseconds)
                    }
                }
            }
            Ntfs.unmountVolume()
            // A failed format still goes through the mount and size probe first; Ntfs.formatError
            // is appended after " -- " when it is non-null.
            if (!formatted) {
                val err = Ntfs.formatError
                return Outcome(ResultStatus.FAILED, null, "NTFS format failed" + (err?.let { " -- $it" } ?: ""))
            }
            if (volumeBytes != null && volumeBytes < minimumVolumeBytes) {
                return Outcome(ResultStatus.FAILED, null, "NTFS format produced an undersized volume ($volumeBytes bytes, expected at least " +
                        "${minimumVolumeBytes.toLong()})")
            }
            // A second cancel point, reached only after the size check passes.
            if (OperationManager.isCanceled) {
                RegionCleanup.clear(partitionBlockDevice, 1024, "NTFS")
                return Outcome(ResultStatus.CANCELED)
            }
            // Unmounts again before the boot sectors are written through the partition view.
            Ntfs.unmountVolume()
            NtfsBootWriter.writeBootSectors(partitionBlockDevice)

            // HiddenSectors field of the boot sector (offset 0x1C) holds the partition start
            val hiddenSectors = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(partitionBlockDevice.startLba.toInt()).array()
            // The offset is 28 bytes into the partition region. The start LBA is truncated to its
            // low 32 bits, so 2048 becomes bytes 00 08 00 00. A failed write is logged and the
            // operation reports failure.
            if ((partitionBlockDevice as com.torbera.blockdevice.BlockDevice).writeBlocks(28L, hiddenSectors) < 0) {
                Log.e(
                    "NtfsOp",
                    "Failed to write HiddenSectors (0x1C) = ${partitionBlockDevice.startLba}" +
                        "; volume may not receive a drive letter and will not boot"
                )
                return Outcome(ResultStatus.FAILED, null, "Failed to write HiddenSectors (0x1C) = ${partitionBlockDevice.startLba}")
            }

            return Outcome(ResultStatus.SUCCESS)
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation propagating instead of turning it into a
            // FAILED result.
            if (e is CancellationException) throw e
            val message = e.message
            // Only a DriveSilentException sets deviceFault. The error text is the top-level message,
            // which may be null.
            val deviceFault = e is DriveSilentException
            // Walks the cause chain without using it
            for (cause in generateSequence(e) { it.cause }) {
            }
            // deviceFault goes in as the fourth Outcome argument, the position readBackFailed
            // takes for a companion failure.
            return Outcome(ResultStatus.FAILED, null, message, deviceFault)
        }
    }
}
