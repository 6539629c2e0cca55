package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torbera.commons.R
import java.io.File
import java.io.FileInputStream
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The erasure report's files: the PDF render and its page previews, the labels and file names
 * they use, and saving either form to a document the user chose. These members stood in
 * BlockInflater, DeviceTaskCoroutine, PdfPreviewRenderer, MultiStepCoroutine (kind 6),
 * TaskCoroutine, ExportReportCoroutine (variant 0) and CallbackDispatcher (kind 0) beside
 * unrelated code.
 */
object ErasureExporter {

    @JvmStatic
    fun formatSizeWithBytes(value: Long): String {
        return DialogHelper.getFormattedString(R.string.erasure_report_size_with_bytes, DialogHelper.formatFileSize(value), formatNumber(value))
    }

    /**
     * Each run of characters outside ASCII letters and digits becomes one '-', never leading or
     * trailing. "ab_cd 12" gives "ab-cd-12". The model is cut to 32 characters, and a blank model
     * becomes "Drive". The stamp uses the default time zone.
     */
    @JvmStatic
    fun buildReportFileName(record: ErasureRecord, extension: String): String {
        val stamp = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date(record.job.startedMillis))
        val serialPart = record.id.replace("-", "").take(8)
        val model = StringBuilder()
        var pendingSeparator = false
        for (ch in record.device.scsiProduct ?: record.device.usbProduct ?: "") {
            if (ch in 'A'..'Z' || ch in 'a'..'z' || ch in '0'..'9') {
                if (pendingSeparator && model.isNotEmpty()) model.append('-')
                model.append(ch)
                pendingSeparator = false
            } else {
                pendingSeparator = true
            }
        }
        val modelPart = model.toString().take(32)
        return (if (modelPart.isBlank()) "Drive" else modelPart) + "-Erasure-" + stamp + "-" + serialPart + "." + extension
    }

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe. Milliseconds are
     * dropped. The literal Z holds only because both zone and calendar are UTC.
     */
    @JvmStatic
    fun formatIsoTimestamp(timestamp: Long): String {
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = java.util.TimeZone.getTimeZone("UTC")
            calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"), Locale.US)
        }
        return iso.format(Date(timestamp))
    }

    @JvmStatic
    fun verificationLabel(mode: SamplingMode): String = when (mode) {
        SamplingMode.NONE -> DialogHelper.getString2(R.string.erasure_report_verification_none)
        SamplingMode.SAMPLED -> DialogHelper.getString2(R.string.erasure_report_verification_sampled)
        SamplingMode.FULL -> DialogHelper.getString2(R.string.erasure_report_verification_full)
    }

    @JvmStatic
    fun outcomeLabel(result: TestOutcome): String = when (result) {
        TestOutcome.PASSED -> DialogHelper.getString2(R.string.erasure_report_outcome_passed)
        TestOutcome.FAILED -> DialogHelper.getString2(R.string.erasure_report_outcome_failed)
        TestOutcome.INCOMPLETE -> DialogHelper.getString2(R.string.erasure_report_outcome_incomplete)
        TestOutcome.NOT_PERFORMED -> DialogHelper.getString2(R.string.erasure_report_outcome_not_performed)
    }

    @JvmStatic
    fun formatNumber(value: Long): String {
        val nf = NumberFormat.getIntegerInstance(Locale.getDefault())
        return nf.format(value)
    }

    @JvmStatic
    fun formatDateTime(timestamp: Long): String {
        val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
        return df.format(Date(timestamp))
    }

    /**
     * Sub-second time is truncated and negative input counts as 0. 3725000 ms uses the hours form
     * with 1, 2, 5.
     */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val totalSec = (millis / 1000).coerceAtLeast(0)
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return when {
            h > 0 -> DialogHelper.getFormattedString(R.string.erasure_report_duration_hms, formatNumber(h), formatNumber(m), formatNumber(s))
            m > 0 -> DialogHelper.getFormattedString(R.string.erasure_report_duration_ms, formatNumber(m), formatNumber(s))
            else -> DialogHelper.getFormattedString(R.string.erasure_report_duration_s, formatNumber(s))
        }
    }

    suspend fun renderPdf(`payload`: VerificationType, `record`: ErasureRecord, `integrity`: IntegrityInfo?): File? {
        val `context` = AppUtils.requireApplication()
        // The file name is built from the payload name, so a later export with the same name
        // overwrites this file.
        val `outputFile` = File(`context`.cacheDir, "temp-erasure-" + `payload`.`name`.lowercase() + ".pdf")
        return try {
            `outputFile`.outputStream().use {
                val `renderer` = ErasureReportRenderer(`record`, `integrity`, `payload`)
                var `pages` = 1
                // The first pass renders with no document only to count pages, so the second pass
                // knows the total page count.
                `pages` = `renderer`.render(null, `pages`) // To know real "pages"
                val `document` = PdfDocument()
                try {
                    `renderer`.render(`document`, `pages`)
                    `document`.writeTo(it)
                } finally {
                    // The document is closed even if writing to the stream fails.
                    `document`.close()
                }
            }
            `outputFile`
        } catch (`t`: Throwable) {
            // Any failure, in either pass or the write, deletes the partial file and returns null. A
            // failed delete is ignored.
            Log.e("ErasureExporter", "Rendering the erasure ${`payload`.`name`.lowercase()} failed", `t`)
            try {
                `outputFile`.delete()
            } catch (`e`: Throwable) {
            }
            null
        }
    }

    @JvmStatic
    fun renderPage(pdf: File, pageIndex: Int, width: Int): Bitmap? {
        // A non-positive width yields no preview instead of a bitmap creation error.
        if (width <= 0) {
            return null
        }
        return try {
            val pdfRenderer = openPdfRenderer(pdf)
            if (pdfRenderer == null) {
                return null
            }
            pdfRenderer.use { renderer ->
                if (pageIndex < 0 || pageIndex >= renderer.pageCount) {
                    return@use null
                }
                val pageRender = renderer.openPage(pageIndex)
                pageRender.use { pageRender2 ->
                    val height = ((width.toFloat() * pageRender2.height) / pageRender2.width.toFloat()).toInt()
                    // createBitmap rejects a zero height, so a very wide page is clamped to one
                    // row.
                    val bitmap =
                        Bitmap.createBitmap(width, if (height < 1) 1 else height, Bitmap.Config.ARGB_8888).apply {
                            // -1 is opaque white, so blank page areas come out white instead of
                            // transparent.
                            eraseColor(-1)
                        }
                    // Mode 1 renders for display. The null clip and transform stretch the page
                    // over the whole bitmap.
                    pageRender2.render(bitmap, null, null, 1)
                    bitmap
                }
            }
        } catch (e: Throwable) {
            Log.w("ErasureExporter", "Preview rendering failed: ${e.javaClass.simpleName}")
            null
        }
    }

    /**
     * Copies [source] into the chosen document. Mode "wt" truncates the document, so a shorter
     * export leaves none of the old bytes at the end. True only after both streams closed without
     * error; a null stream yields false without reading the source file.
     */
    @JvmStatic
    fun copyFileToUri(uri: Uri, source: File): Boolean = try {
        val stream = AppUtils.requireApplication().contentResolver.openOutputStream(uri, "wt")
        if (stream == null) {
            false
        } else {
            stream.use { out -> FileInputStream(source).use { input -> input.copyTo(out, 8192) } }
            true
        }
    } catch (e: Throwable) {
        Log.e("ErasureExporter", "Saving to the chosen document failed", e)
        false
    }

    /** Writes the plain-text record to [uri] and tells the outcome. */
    suspend fun saveErasureReport(uri: Uri, record: ErasureRecord, signature: IntegrityInfo?, fragment: ErasureReportSheet) {
        val success = withContext(Dispatchers.IO) {
            ErasureCertificateGenerator.saveToUri(record, signature, uri)
        }
        if (success) {
            CacheRegistry.initPending = true
            DriveUtils.showMessage(DialogHelper.getString2(R.string.erasure_report_saved))
        } else {
            ErasureReportSheet.showErrorDialog(R.string.erasure_report_error_save)
        }
    }

    /** Saves the rendered [file] (or a fresh render of [verification]) to [uri]. */
    suspend fun saveReport(file: File, record: ErasureRecord, signature: IntegrityInfo?, verification: VerificationType, uri: Uri, sheet: ErasureReportSheet) {
        // Reuse the existing report file, otherwise generate a new one
        val reportFile = file.takeIf { it.exists() } ?: withContext(Dispatchers.IO) {
            renderPdf(verification, record, signature)
        }
        // Reached when no file exists and generation returned null. A failed copy below shows the
        // same dialog.
        if (reportFile == null) {
            ErasureReportSheet.showErrorDialog(R.string.erasure_report_error_save)
            return
        }
        val saved = withContext(Dispatchers.IO) { copyFileToUri(uri, reportFile) }
        if (saved) {
            // The flag is set only after the copy succeeded.
            CacheRegistry.initPending = true
            DriveUtils.showMessage(DialogHelper.getString2(R.string.erasure_report_saved))
        } else {
            ErasureReportSheet.showErrorDialog(R.string.erasure_report_error_save)
        }
    }

    /**
     * The certificate's QR code: the record's name, id, time, status and digest (with key and
     * signature when present), or null when it cannot be encoded.
     */
    @JvmStatic
    fun qrBitmap(renderer: ErasureReportRenderer): Bitmap? {
      val report = renderer.report
      val signed = renderer.integrity
      // The payload is a header line followed by key=value lines. The key and sig lines appear
      // only when those values are non-null.
      val payload = buildString(capacity = 256) {
          append(ErasureCertificateGenerator.buildRecordName(report))
          append("/1\n")
          append("id=").append(report.id).append('\n')
          append("utc=").append(ErasureCertificateGenerator.formatUtcTimestamp(report.issuedMillis)).append('\n')
          append("status=").append(report.job.status.name).append('\n')
          append("sha256=").append(signed?.digestHex).append('\n')
          signed?.publicKeyFingerprint?.let { append("key=").append(it).append('\n') }
          signed?.signatureBase64?.let { append("sig=").append(it).append('\n') }
      }
      if (payload.isEmpty()) {
          return null
      }

        try {
          // Uses error correction level M, UTF-8 text and a one-module quiet zone.
          val hints: Map<EncodeHintType, Any?> = mapOf(
              Pair(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M),
              Pair(EncodeHintType.CHARACTER_SET, "UTF-8"),
              Pair(EncodeHintType.MARGIN, 1),
          )
          // ZXing can return a matrix larger than 92x92 when the code needs more modules, so the
          // bitmap size is read from the matrix.
          val matrix = QRCodeWriter().encode(
              payload,
              BarcodeFormat.QR_CODE,
              92,
              92,
              hints,
          )
          val width = matrix.width
          val height = matrix.height
          val pixels = IntArray(width * height)
          var row = 0
          while (row < height) {
              val rowOffset = row * width
              var col = 0
              while (col < width) {
                  // Pixels are stored row by row. matrix.get takes (x, y), so the column comes
                  // first. Set modules become opaque black and the rest opaque white.
                  pixels[rowOffset + col] = if (matrix.get(col, row)) -0x1000000 else -0x1
                  col++
              }
              row++
          }
          return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
              setPixels(pixels, 0, width, 0, 0, width, height)
          }
        } catch (error: Throwable) {
            // Only the exception's class name is logged, never the payload. A payload too long to
            // encode ends up here and yields null.
            Log.w("ErasureQr", "QR encoding failed: ${error.javaClass.simpleName}")
            return null
        }
    }

    /**
     * The result of the "save as" screen for the plain-text record: with a document chosen, the
     * record is written there (this stood in CallbackDispatcher as its kind 0).
     */
    @JvmStatic
    fun textExportCallback(source: ErasureRecord, integrityInfo: IntegrityInfo?, repacker: ErasureReportSheet): (Any?, Any?) -> Any? = { p1, p2 ->
        // Here p1 is an activity result code and p2 the returned intent. The copy starts only
        // when the result is OK and the intent carries a data URI; otherwise nothing happens.
        val it: Intent? = p2 as Intent?
        val resultCode: Int = p1 as Int
        val uri: Uri? = it?.data
        if (resultCode == Activity.RESULT_OK) {
            if (uri != null) {
                AppUtils.getAppScope().launch { saveErasureReport(uri, source, integrityInfo, repacker) }
            }
        }
        Unit
    }
}

fun openPdfRenderer(file: File): PdfRenderer? = try {
    // On success the renderer owns the descriptor, and closing the renderer closes it. Any failure
    // yields null.
    val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    try {
        PdfRenderer(pfd)
    } catch (t: Throwable) {
        Log.w("ErasureExporter", "Could not read ${file.name}: ${t.javaClass.simpleName}")
        // The descriptor is closed only when renderer construction fails. An error from closing it
        // is ignored.
        runCatching { pfd.close() }
        null
    }
} catch (t: Throwable) {
    Log.w("ErasureExporter", "Could not open ${file.name}: ${t.javaClass.simpleName}")
    null
}

/** Deletes the cached temporary erasure files, keeping the shared ones. */
fun deleteTempErasureFiles() {
    // Every failure is swallowed, so files that were not deleted simply remain.
    try {
        val files = AppUtils.requireApplication().cacheDir.listFiles()
        if (files != null) {
            val stale = ArrayList<File>()
            for (file in files) {
                // Shared files also start with "temp-erasure-", so they must be excluded
                // explicitly.
                if (file.name.startsWith("temp-erasure-") && !file.name.startsWith("temp-erasure-shared-")) {
                    stale.add(file)
                }
            }
            for (file in stale) {
                file.delete()
            }
        }
    } catch (e: Throwable) {
        // Cleanup is best-effort.
    }
}
