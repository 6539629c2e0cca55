/*
 * Builds erasure report records for one device. collectDeviceInfo reads SCSI and USB details from
 * the holder, and mergeWithCached fills any gaps from the snapshot that refreshCache last stored.
 * buildEntry joins that media info with app, OS build, operator and job counters into an
 * ErasureRecord. The counters and size fields are volatile, so values written on other threads are
 * seen when buildEntry copies them.
 */
package unnamed

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.torbera.commons.R
import java.util.TimeZone

/**
 * Collects device details used to build erasure reports.
 */
class DeviceReportSession(
    val source: DeviceHolder?,
    @Volatile var totalSize: Long,
    consumer: NonNullConsumer2,
) {
    /**
     * When set, this replaces the timestamp as the job's finish time.
     */
    @Volatile var sizeOverride: Long? = null
    /**
     * Copied into EraseJob as the written-byte count. buildEntry reads it once per call.
     */
    @Volatile var writtenBytes: Long = 0L
    @Volatile var retryCount: Int = 0
    /**
     * Last merged snapshot. Only refreshCache sets it, and it stays null until a refresh yields
     * some info.
     */
    @Volatile var cachedInfo: MediaInfo? = null

    /**
     * Wall-clock time at construction, reported as the job start in EraseJob.
     */
    val startTime: Long = System.currentTimeMillis()
    /**
     * Bus recovery counter at construction, or 0 for a device that is not a ScsiBlockDevice.
     * buildEntry subtracts it to get the recoveries since then.
     */
    val baseValue: Int =
        ((source?.device as? ScsiBlockDevice)?.busRecoveries ?: 0)

    /**
     * Merges field by field, and fresh values win. Text, id and removable fields fall back to the
     * cache when null, and size fields fall back when zero or negative. With no cache the argument
     * comes back as is, even if null. For example, a fresh blockSize of 0 and a cached 512 give
     * 512.
     */
    fun mergeWithCached(xc: MediaInfo?): MediaInfo? {
        val cached = cachedInfo ?: return xc
        if (xc == null) return cached
        return MediaInfo(
            xc.scsiVendor ?: cached.scsiVendor,
            xc.scsiProduct ?: cached.scsiProduct,
            xc.scsiRevision ?: cached.scsiRevision,
            xc.scsiUnitSerial ?: cached.scsiUnitSerial,
            xc.usbManufacturer ?: cached.usbManufacturer,
            xc.usbProduct ?: cached.usbProduct,
            xc.usbSerial ?: cached.usbSerial,
            xc.usbVendorId ?: cached.usbVendorId,
            xc.usbProductId ?: cached.usbProductId,
            xc.usbVersion ?: cached.usbVersion,
            xc.removable ?: cached.removable,
            if (xc.blockSize > 0) xc.blockSize else cached.blockSize,
            if (xc.blocksReported > 0) xc.blocksReported else cached.blocksReported,
            if (xc.capacityReportedBytes > 0) xc.capacityReportedBytes else cached.capacityReportedBytes,
            if (xc.capacityWritableBytes > 0) xc.capacityWritableBytes else cached.capacityWritableBytes,
        )
    }

    /**
     * Returns null when there is no holder or no block device. SCSI text and removable come only
     * from a ScsiBlockDevice query, and USB fields come only from an attached USB device, so any
     * of them may be null.
     */
    suspend fun collectDeviceInfo(): MediaInfo? {
        val dev = source ?: return null
        val blockDevice = dev.device ?: return null
        val usbDevice = dev.usbDevice?.usbDevice
        val mediaInfo: MediaInfo? = (blockDevice as? ScsiBlockDevice)?.queryMediaInfo()

        // Blank or whitespace-only strings become null, so mergeWithCached treats them as missing
        // and uses the cached value.
        fun cleanString(value: String?): String? {
            if (value == null) return null
            val trimmed = value.trim()
            return if (trimmed.isBlank()) null else trimmed
        }

        val scsiVendorText = cleanString(mediaInfo?.scsiVendor)
        val scsiProductText = cleanString(mediaInfo?.scsiProduct)
        val scsiRevisionText = cleanString(mediaInfo?.scsiRevision)

        val usbManufacturerText = cleanString(usbDevice?.manufacturerName)
        val usbProductText = cleanString(usbDevice?.productName)
        // Reading the serial number may be refused without permission.
        val usbSerialText = cleanString(runCatching { usbDevice?.serialNumber }.getOrNull())
        val usbVendorId = usbDevice?.vendorId
        val usbProductId = usbDevice?.productId
        // Guarded like the serial, so an exception leaves the version null instead of failing the
        // whole collection.
        val usbVersionText = cleanString(runCatching { usbDevice?.version }.getOrNull())

        val removableValue = mediaInfo?.removable

        val blockSizeValue = blockDevice.getBlockSize()
        val blockCountValue = blockDevice.getBlockCount()
        // Capacity from geometry: for example, 1,000,000 blocks of 512 bytes give 512,000,000.
        // When that is not positive, the device's own size is used instead.
        val capacityProduct = blockCountValue * blockSizeValue.toLong()
        val capacityReported = if (capacityProduct > 0L) capacityProduct else blockDevice.getSize()
        val capacityWritable = blockDevice.getCachedSize() ?: blockDevice.getSize()

        return MediaInfo(
            scsiVendorText, scsiProductText, scsiRevisionText, cleanString(mediaInfo?.scsiUnitSerial),
            usbManufacturerText, usbProductText, usbSerialText, usbVendorId, usbProductId, usbVersionText,
            removableValue, blockSizeValue, blockCountValue, capacityReported, capacityWritable,
        )
    }

    /**
     * Builds a report entry from a job status, verification result, operator and timestamp.
     */
    suspend fun buildEntry(
        status: JobStatus,
        note: String?,
        verification: VerificationInfo,
        erasureOperator: ErasureOperator,
        timestamp: Long,
    ): ErasureRecord {
        val nowMillis = timestamp
        // With no live or cached info, a placeholder is used: no text, 512-byte blocks, zero
        // blocks, and totalSize for both capacities.
        val info = mergeWithCached(collectDeviceInfo()) ?: MediaInfo(
            null, null, null, null, null, null, null, null, null, null, null,
            512, 0L, totalSize, totalSize,
        )

        // Clamped to at least 1 so the division below cannot divide by zero.
        val blockSize = if (info.blockSize >= 1) info.blockSize else 1
        // Index of the last whole block. 1,048,576 bytes at 512 give 2047, and 1,000 bytes give 0
        // because the partial block is dropped. A non-positive totalSize gives -1.
        val maxBlock = if (totalSize <= 0L) -1L else (totalSize / blockSize) - 1L
        // A new random id on each call, so two calls on one session give records with different
        // ids.
        val entryId = java.util.UUID.randomUUID().toString()
        val timezoneId = TimeZone.getDefault().id
        // Tries the app_name string, then the application label, then the package name, then an
        // empty string. Each step runs in runCatching, so a failure or blank result moves on to
        // the next.
        val appName = runCatching {
            DialogHelper.getString2(R.string.app_name)
        }.getOrNull()?.trim()?.takeIf { it.isNotBlank() }
            ?: runCatching { AppUtils.requireApplication() }.getOrNull()?.let { app ->
                runCatching {
                    app.applicationInfo.loadLabel(app.packageManager).toString()
                }.getOrNull()?.trim()?.takeIf { it.isNotBlank() }
                    ?: runCatching { app.packageName }.getOrDefault("")
            }
            ?: ""
        // Null on any failure, which leaves an empty version name and version code 0.
        val pkgInfo = runCatching {
            AppUtils.requireApplication().let { it.packageManager.getPackageInfo(it.packageName, 0) }
        }.getOrNull()
        val app = AppInfo(
            appName,
            pkgInfo?.versionName ?: "",
            pkgInfo?.let { PackageInfoCompat.getLongVersionCode(it) } ?: 0L,
        )
        val deviceBuild = BuildInfo(
            Build.MANUFACTURER ?: "",
            Build.MODEL ?: "",
            Build.VERSION.RELEASE ?: "",
            Build.VERSION.SDK_INT,
        )
        val timeWindow = LbaRange(maxBlock)
        val startedAtMillis = startTime
        val deviceSizeValue = sizeOverride ?: timestamp
        val baseCount = baseValue
        val reportedCountFinal = writtenBytes
        val totalSizeFinal = totalSize
        val retryCountFinal = retryCount
        // Without a SCSI device this falls back to the base, so the difference below is 0.
        val reportedBlocksRaw = (source?.device as? ScsiBlockDevice)?.busRecoveries ?: baseCount
        // Recoveries since construction, never negative. For example, a base of 100 and a
        // current count of 350 give 250.
        val reportedBlocks = (reportedBlocksRaw - baseCount).let { if (it < 0) 0 else it }
        val midliggendeFilePaths = note?.takeIf { value -> value.isNotBlank() }
        val params = EraseJob(
            status,
            startedAtMillis,
            deviceSizeValue,
            reportedCountFinal,
            totalSizeFinal,
            retryCountFinal,
            reportedBlocks,
            midliggendeFilePaths,
        )
        return ErasureRecord(
            1,
            entryId,
            nowMillis,
            timezoneId,
            app,
            deviceBuild,
            erasureOperator,
            info,
            timeWindow,
            params,
            verification,
        )
    }

    /**
     * Stores the merge only when it is non-null, so a failed query keeps the previous cache.
     * Merged fields can be replaced by newer non-empty values but never cleared.
     */
    suspend fun refreshCache() {
        val freshInfo = mergeWithCached(collectDeviceInfo())
        if (freshInfo != null) {
            cachedInfo = freshInfo
        }
    }

    companion object {
        /**
         * Builds an entry using the operator details saved in the preferences and the current time.
         */
        @JvmStatic
        suspend fun buildEntryWithSavedOperator(
            session: DeviceReportSession,
            status: JobStatus,
            note: String?,
            verification: VerificationInfo,
        ): ErasureRecord {
            // Each of the seven keys yields null when missing or blank. Any exception while
            // reading gives ErasureOperator.EMPTY instead.
            val erasureOperator = runCatching {
                val prefs = DialogHelper.prefs
                fun saved(key: String): String? =
                    prefs.getString(key, null)?.takeIf { it.isNotBlank() }
                ErasureOperator(
                    saved("erasure_operator_name"),
                    saved("erasure_operator_title"),
                    saved("erasure_operator_organization"),
                    saved("erasure_operator_location"),
                    saved("erasure_operator_contact"),
                    saved("erasure_operator_asset"),
                    saved("erasure_operator_source"),
                )
            }.getOrDefault(ErasureOperator.EMPTY)
            return session.buildEntry(status, note, verification, erasureOperator, System.currentTimeMillis())
        }
    }
}
