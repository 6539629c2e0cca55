package unnamed;

import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The canonical plain-text record of one erasure (the text that the certificate's SHA-256 digest
 * covers) and its export to a document. These members stood in SharedUtils and
 * MultiTaskCoroutine (kind 1) beside unrelated helpers.
 */
public final class ErasureCertificateGenerator {

    private ErasureCertificateGenerator() {
    }

    public static String buildErasureReport(ErasureRecord record, IntegrityInfo signature) {
        LbaRange range = record.lbaRange; VerificationInfo verification = record.verification; EraseJob job = record.job;

        StringBuilder sb = new StringBuilder(2048);
        String str = "# " + buildRecordName(record) + "/" + record.schemaVersion;
        sb.append(str);
        sb.append('\n');

        sb.append("# This file is the canonical record of one erasure operation.\n# The SHA-256 printed on the corresponding certificate is the digest of every line\n# of this file ABOVE the integrity section at the end -- delete that section and\n# everything after it, then hash what remains, byte for byte, exactly as exported\n# (UTF-8, LF line endings, trailing newline).\n# Re-saving this file with different line endings or encoding changes the digest.\n# '~' means the value was not available.\n");

        appendSection("report", sb);
        appendField(sb, "id", record.id);
        appendField(sb, "schema_version", String.valueOf(record.schemaVersion));
        appendField(sb, "issued_utc", formatUtcTimestamp(record.issuedMillis));
        TimeZone timeZone = TimeZone.getTimeZone(record.timeZoneId);
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        localFormat.setTimeZone(timeZone);
        localFormat.setCalendar(Calendar.getInstance(timeZone, Locale.US));
        String issuedLocal = localFormat.format(new Date(record.issuedMillis));
        appendField(sb, "issued_local", issuedLocal);
        appendField(sb, "timezone", record.timeZoneId);
        appendSection("tool", sb);
        appendField(sb, "name", record.app.name);
        appendField(sb, "version", record.app.version);
        appendField(sb, "version_code", String.valueOf(record.app.versionCode));

        appendField(sb, "engine", "Block-level SCSI WRITE(10/16) over USB Bulk-Only Transport");
        appendSection("host", sb);
        appendField(sb, "manufacturer", record.host.manufacturer);
        appendField(sb, "model", record.host.model);
        appendField(sb, "android_release", record.host.androidRelease);
        appendField(sb, "api_level", String.valueOf(record.host.apiLevel));
        appendSection("operator", sb);
        appendField(sb, "name", record.operator.name);
        appendField(sb, "title", record.operator.title);
        appendField(sb, "organization", record.operator.organization);
        appendField(sb, "location", record.operator.location);
        appendField(sb, "contact", record.operator.contact);
        appendField(sb, "asset_number", record.operator.assetNumber);
        appendField(sb, "media_source", record.operator.mediaSource);
        appendSection("media", sb);
        appendField(sb, "media_type", "USB mass storage (removable block device)");
        long capacityWritable = record.device.capacityWritableBytes;
        long capacityReported = record.device.capacityReportedBytes;

        appendField(sb, "scsi_vendor", record.device.scsiVendor);
        appendField(sb, "scsi_product", record.device.scsiProduct);
        appendField(sb, "scsi_revision", record.device.scsiRevision);
        appendField(sb, "scsi_unit_serial", record.device.scsiUnitSerial);
        appendField(sb, "usb_manufacturer", record.device.usbManufacturer);
        appendField(sb, "usb_product", record.device.usbProduct);
        appendField(sb, "usb_serial", record.device.usbSerial);

        appendField(sb, "usb_vendor_id", record.device.usbVendorId != null ? String.format(Locale.US, "0x%04X", Arrays.copyOf(new Object[]{Integer.valueOf(record.device.usbVendorId.intValue() & 65535)}, 1)) : null);
        appendField(sb, "usb_product_id", record.device.usbProductId != null ? String.format(Locale.US, "0x%04X", Arrays.copyOf(new Object[]{Integer.valueOf(record.device.usbProductId.intValue() & 65535)}, 1)) : null);
        appendField(sb, "usb_version", record.device.usbVersion);
        appendField(sb, "removable", record.device.removable != null ? record.device.removable.toString() : null);
        appendField(sb, "block_size_bytes", String.valueOf(record.device.blockSize));
        appendField(sb, "blocks_reported", String.valueOf(record.device.blocksReported));
        appendField(sb, "capacity_reported_bytes", String.valueOf(capacityReported));
        appendField(sb, "capacity_writable_bytes", String.valueOf(capacityWritable));
        appendField(sb, "capacity_discrepancy", String.valueOf(1 <= capacityWritable && capacityWritable < capacityReported));
        appendSection("method", sb);
        appendField(sb, "standard", "NIST SP 800-88 Rev. 2 (September 2025)");
        appendField(sb, "classification", "Clear");
        appendField(sb, "technique", "Overwrite");
        appendField(sb, "pattern", String.format(Locale.US, "0x%02X", Arrays.copyOf(new Object[]{0}, 1)));
        appendField(sb, "passes", String.valueOf(1));
        appendField(sb, "lba_first", String.valueOf(0L));
        long startLba = range.startLba;
        appendField(sb, "lba_last", startLba < 0 ? null : String.valueOf(startLba));
        appendSection("result", sb);

        appendField(sb, "status", job.status.name());
        appendField(sb, "started_utc", formatUtcTimestamp(job.startedMillis));
        appendField(sb, "finished_utc", formatUtcTimestamp(job.finishedMillis));
        appendField(sb, "duration_ms", String.valueOf(job.durationMillis()));
        appendField(sb, "bytes_written", String.valueOf(job.bytesWritten));
        appendField(sb, "bytes_targeted", String.valueOf(job.bytesTargeted));
        appendField(sb, "average_bytes_per_second", String.valueOf(job.bytesPerSecond()));
        appendField(sb, "retries", String.valueOf(job.retries));
        appendField(sb, "bus_recoveries", String.valueOf(job.busRecoveries));
        appendField(sb, "error", job.error);
        appendSection("verification", sb);
        appendField(sb, "mode", verification.mode.name());
        appendField(sb, "outcome", verification.outcome.name());
        appendField(sb, "samples_read", String.valueOf(verification.samplesRead));
        appendField(sb, "bytes_read", String.valueOf(verification.bytesRead));
        appendField(sb, "seed", String.valueOf(verification.seed));
        appendField(sb, "non_zero_regions", String.valueOf(verification.nonZeroRegions));
        appendField(sb, "read_errors", String.valueOf(verification.readErrors));

        long firstNonZeroOffset = verification.firstNonZeroOffset;
        appendField(sb, "first_non_zero_offset", firstNonZeroOffset >= 0 ? String.valueOf(firstNonZeroOffset) : null);

        if (signature != null) {
            appendSection("integrity", sb);
            appendField(sb, "digest_algorithm", signature.digestAlgorithm);
            appendField(sb, "digest", signature.digestHex);
            appendField(sb, "signature_algorithm", signature.signatureAlgorithm);
            appendField(sb, "signature", signature.signatureBase64);
            appendField(sb, "public_key_fingerprint", signature.publicKeyFingerprint);
            appendField(sb, "public_key", signature.publicKeyBase64);
            appendField(sb, "key_backing", signature.keyBacking.name());
            sb.append("# The digest above covers every line of this file ABOVE the integrity section");
            sb.append('\n');
            sb.append("# header. To verify: delete that header and everything after it, then compute");
            sb.append('\n');
            sb.append("# SHA-256 over the remaining bytes.");
            sb.append('\n');
        }
        return sb.toString();
    }

    public static void appendSection(String name, StringBuilder sb) {
        sb.append('[').append(name).append(']').append('\n');
    }

    public static void appendField(StringBuilder sb, String key, String value) {
        sb.append(key).append(": ");
        String str = null;
        if (value != null) {
            StringBuilder sbApp = new StringBuilder(value.length() + 8);
            for (int i = 0; i < value.length(); ++i) {
                char c = value.charAt(i);
                if (c == '\\') {
                    sbApp.append("\\\\");
                } else if (c == '\r') {
                    sbApp.append("\\r");
                } else if (c == '\n') {
                    sbApp.append("\\n");
                } else if (c == '\t') {
                    sbApp.append("\\t");
                } else {
                    sbApp.append(c);
                }
            }
            str = sbApp.toString();
            if (str.equals("~")) {
                str = "\\~";
            }
        }
        sb.append(str != null ? str : "~");
        sb.append('\n');
    }

    public static String formatUtcTimestamp(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        sdf.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US));
        String rc = sdf.format(new Date(millis));
        rc.getClass();
        return rc;
    }

    public static String buildRecordName(ErasureRecord erasureRecord) {
        erasureRecord.getClass();
        StringBuilder sb = new StringBuilder();
        String name = erasureRecord.app.name;
        Locale locale = Locale.US;
        locale.getClass();
        String productName = name.toUpperCase(locale);
        productName.getClass();

        int i = 0;
        boolean pendingSeparator = false;
        while (i < productName.length()) {
            char c = productName.charAt(i);
            if (('A' <= c && c < '[') || ('0' <= c && c < ':')) {
                if (pendingSeparator && sb.length() > 0) {
                    sb.append('-');
                }
                sb.append(c);
                pendingSeparator = false;
            } else {
                pendingSeparator = true;
            }
            i++;
        }
        String shortProduct = sb.length() > 32 ? sb.substring(0, 32) : sb.toString();
        String baseName = shortProduct.trim().isEmpty() ? "ERASURE-RECORD" : shortProduct + "-ERASURE-RECORD";

        return baseName;
    }

    /**
     * The integrity details of a record: the SHA-256 of its canonical text (every line above the
     * integrity section). No signing key is held, so the record stays unsigned.
     */
    public static IntegrityInfo integrityOf(ErasureRecord record) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(buildErasureReport(record, null).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(64);
        for (byte b : hash) {
            hex.append(String.format(Locale.US, "%02x", b & 255));
        }
        return new IntegrityInfo(hex.toString(), null, null, null, KeySecurityLevel.UNAVAILABLE, 60);
    }

    /**
     * Writes the record to [uri]. The "wt" mode truncates an existing file, so a shorter report
     * leaves no old bytes behind. A null stream returns false with nothing written.
     */
    public static boolean saveToUri(ErasureRecord record, IntegrityInfo signature, Uri uri) {
        try {
            byte[] data = buildErasureReport(record, signature).getBytes(StandardCharsets.UTF_8);
            OutputStream stream = AppUtils.requireApplication().getContentResolver().openOutputStream(uri, "wt");
            if (stream == null) {
                return false;
            }
            try {
                stream.write(data);
                stream.flush();
            } finally {
                stream.close();
            }
            return true;
        } catch (Throwable t) {
            Log.e("ErasureExporter", "Saving the plain-text record failed", t);
            return false;
        }
    }
}
