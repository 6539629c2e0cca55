/*
 * Lays out one erasure record as an A4 PDF (595 x 842 pt), either as an operational report or as a
 * framed certificate with a watermark. The work moves a vertical cursor (cursorY) down the page.
 * Each section writer measures its text with StaticLayout and calls ensureSpace, which may close
 * the page with a footer and start a new one, then draws and advances the cursor. Every drawing
 * call is skipped while canvas is null, but the cursor and page count still advance. So render
 * with a null document measures how many pages the document needs, and render with a real document
 * draws it with that total in each footer. Page, canvas and cursor are shared mutable state, valid
 * only between startPage and drawFooter inside render.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import static android.text.Layout.Alignment.ALIGN_CENTER;
import static android.text.Layout.Alignment.ALIGN_NORMAL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.torbera.commons.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
 * Renderiza un borrado como PDF (android.graphics.pdf.PdfDocument) en A4 vertical (595x842 pt).
 * Dos tipos de documento:
 *   - INFORME: documento operativo completo.
 *   - CERTIFICADO: el mismo contenido en formato acreditativo (marco, marca de agua y sello de
 *     estado en la cabecera); las secciones se dibujan con los mismos métodos draw*.
 * El texto se compone con StaticLayout y ocupa varias páginas con pie de página.
 */
public final class ErasureReportRenderer {

    /**
     * The record every section reads from. integrity feeds only the integrity section, and type
     * decides the margins, the title style, the header block and the section order.
     */
    public final ErasureRecord report;
    public final IntegrityInfo integrity;
    public final VerificationType type;

    /**
     * All paints are built once in the constructor and shared by every page. Callers that need a
     * variant either copy a paint (drawStatusBadge) or set it back after use (drawRule).
     */
    public final TextPaint titlePaint, labelPaint, headerPaint, warningPaint;
    public final TextPaint bodyPaint, mutedBodyPaint, mono, textPaint, fieldLabelPaint, statusPaint, watermarkPaint, footerPaint;
    public final Paint sectionFill, warningFillPaint, watermarkRingPaint, dividerPaint, QROutlinePaint;

    /**
     * Holds the QR bitmap, produced by ErasureExporter.qrBitmap on first getValue in drawIntegrity
     * and reused by any later render pass. A null result drops the QR column from the integrity
     * section.
     */
    public final Lazy lazyBitmap;

    /**
     * Per-pass state, set during render and cleared when it returns. While canvas is null every
     * draw is skipped, but page breaks happen at the same cursor positions, so the page count does
     * not depend on whether a document is passed.
     */
    public PdfDocument document;
    /**
     * Printed as the second number in each footer. It stays 1 until render supplies the real
     * total.
     */
    public int totalPages = 1;
    public int pageNumber;
    /**
     * The top of the next item, in points from the page top. startPage resets it to 56 for a
     * certificate or 40 for a report.
     */
    public float cursorY;
    public Canvas canvas;
    public PdfDocument.Page page;

    public ErasureReportRenderer(ErasureRecord report, IntegrityInfo integrity, VerificationType type) {
        // The lambda runs only on the first getValue, after the constructor has finished, so it
        // sees the assigned report and integrity fields.
        lazyBitmap = LazyKt.lazy(() -> ErasureExporter.qrBitmap(this));

        this.report = report;
        this.integrity = integrity;
        this.type = type;

        // Certificado: títulos más grandes y espaciados.
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(0xFF1A1A1A);
        titlePaint.setTextSize(isCertificate() ? 20f : 16f);
        titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        titlePaint.setLetterSpacing(isCertificate() ? 0.08f : 0f);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF5F5F5F);
        labelPaint.setTextSize(8f);
        labelPaint.setTypeface(Typeface.SANS_SERIF);

        headerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(0xFF1A1A1A);
        headerPaint.setTextSize(9f);
        headerPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        headerPaint.setLetterSpacing(0.06f);

        sectionFill = new Paint();
        sectionFill.setColor(0xFFEDEDED);
        sectionFill.setStyle(Paint.Style.FILL);

        fieldLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fieldLabelPaint.setColor(0xFF5F5F5F);
        fieldLabelPaint.setTextSize(8.5f);
        fieldLabelPaint.setTypeface(Typeface.SANS_SERIF);

        bodyPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bodyPaint.setColor(0xFF1A1A1A);
        bodyPaint.setTextSize(9.5f);
        bodyPaint.setTypeface(Typeface.SANS_SERIF);

        // The copy keeps bodyPaint's 9.5 pt size and typeface, and only the colour changes. It is
        // used for the placeholder text of absent values.
        mutedBodyPaint = new TextPaint(bodyPaint);
        mutedBodyPaint.setColor(0xFF5F5F5F);

        mono = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mono.setColor(0xFF1A1A1A);
        mono.setTextSize(8.5f);
        mono.setTypeface(Typeface.MONOSPACE);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF1A1A1A);
        textPaint.setTextSize(8.5f);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        // Inherits textPaint's 8.5 pt size. It is used for paragraphs passed as highlighted.
        warningPaint = new TextPaint(textPaint);
        warningPaint.setColor(0xFFB3261E);
        warningPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        statusPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        statusPaint.setTextSize(11f);
        statusPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        statusPaint.setLetterSpacing(0.08f);

        // The stroke style makes the status badge an outlined rounded rectangle. drawStatusBadge
        // copies this paint and gives the copy the colour of the status.
        warningFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        warningFillPaint.setStyle(Paint.Style.STROKE);
        warningFillPaint.setStrokeWidth(1.2f);

        // This paint is shared by rules, signature lines and blank value lines. drawRule widens it
        // for one line and then sets it back to 0.7.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(0xFFBDBDBD);
        dividerPaint.setStrokeWidth(0.7f);

        QROutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        QROutlinePaint.setColor(0xFFBDBDBD);
        QROutlinePaint.setStyle(Paint.Style.STROKE);
        QROutlinePaint.setStrokeWidth(0.5f);

        watermarkRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        watermarkRingPaint.setColor(0xFF1A1A1A);
        watermarkRingPaint.setStyle(Paint.Style.STROKE);
        watermarkRingPaint.setStrokeWidth(1.5f);

        watermarkPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 10 out of 255 gives roughly 4% opacity, so the watermark stays faint behind
        // the body text.
        watermarkPaint.setColor(Color.argb(10, 0, 0, 0));
        watermarkPaint.setTextSize(64f);
        watermarkPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        watermarkPaint.setLetterSpacing(0.2f);

        footerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        footerPaint.setColor(0xFF5F5F5F);
        footerPaint.setTextSize(7f);
        footerPaint.setTypeface(Typeface.SANS_SERIF);
    }

    /**
     * Returns the number of pages started. A pass with a null document only measures, and its
     * result can be passed as totalPages to a second pass with a real document, so that footers
     * read "page X of Y" correctly.
     */
    public final int render(PdfDocument document, int totalPages) {
        this.document = document;
        this.totalPages = totalPages;
        // Resetting to 0 makes startPage number the first page 1, so the same renderer can run
        // both passes.
        pageNumber = 0;
        startPage();

        // The certificate header is a rule, a centred title and subtitle, a second rule and the
        // status badge. The report header is left-aligned and puts its badge in the result section
        // instead.
        if (isCertificate()) {
            drawRule(1.2f);
            advance(10f);
            drawText(DialogHelper.getString2(R.string.erasure_report_doc_title_certificate), titlePaint, ALIGN_CENTER);
            advance(4f);
            drawText(DialogHelper.getFormattedString(R.string.erasure_report_doc_subtitle, report.app.name, report.app.version), labelPaint, ALIGN_CENTER);
            advance(8f);
            drawRule(1.2f);
            advance(14f);
            drawStatusBadge();
            advance(12f);
        } else {
            drawText(DialogHelper.getString2(R.string.erasure_report_doc_title_report), titlePaint, ALIGN_NORMAL);
            advance(2f);
            drawText(DialogHelper.getFormattedString(R.string.erasure_report_doc_subtitle, report.app.name, report.app.version), labelPaint, ALIGN_NORMAL);
            advance(8f);
            drawRule(0.7f);
            advance(10f);
        }

        // Flags 28 are 4 + 8 + 16: absent values show the placeholder text, the value takes the
        // default width and it uses the body font.
        warning(this, DialogHelper.getString2(R.string.erasure_report_field_report_id), report.id, 0f, 28);
        // The local time uses the default locale's medium date and short time. The ISO form is
        // formatted in UTC with Locale.US, so the digits stay ASCII and the literal 'Z' matches
        // the zone.
        String issuedLocal = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(new Date(report.issuedMillis));
        DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A Locale.US calendar is Gregorian, so the ISO year does not follow a different calendar
        // system of the default locale.
        isoFormat.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US));
        String issuedUtc = isoFormat.format(new Date(report.issuedMillis));
        // joinLines puts local and UTC time on two lines in one value cell, and the row grows to
        // the taller value.
        warning(this, DialogHelper.getString2(R.string.erasure_report_field_issued), joinLines(issuedLocal, issuedUtc), 0f, 28);
        // trim removes the joining space when the manufacturer or model is empty, for example "" +
        // " " + "X" gives "X".
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_host), (report.host.manufacturer + " " + report.host.model).trim() + " · Android " + report.host.androidRelease, 0f, 28);
        advance(6f);

        // Orden de las secciones según el tipo de documento.
        if (isCertificate()) {
            // The certificate starts with the device and method and places the operator before
            // integrity. The report starts with the result and places integrity before the
            // operator.
            drawDevice();
            drawMethod();
            drawResult();
            drawVerification();
            drawScope();
            drawOperator();
            drawIntegrity();
            drawDisclaimer();
        } else {
            drawResult();
            drawDevice();
            drawMethod();
            drawVerification();
            drawScope();
            drawIntegrity();
            drawOperator();
            drawDisclaimer();
        }

        // Closes the last page. pageNumber then equals the number of pages started in this pass.
        drawFooter();
        int pages = pageNumber;
        // Clearing these makes draw calls outside render do nothing and stops the renderer from
        // holding the document.
        this.document = null;
        this.page = null;
        this.canvas = null;
        return pages;
    }

    /**
     * Three disclaimer paragraphs in the normal text paint, separated by 4 pt, followed by a 6 pt
     * gap.
     */
    public final void drawDisclaimer() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_disclaimer));
        drawParagraph(DialogHelper.getFormattedString(R.string.erasure_report_disclaimer_tool, report.app.name), false);
        advance(4f);
        drawParagraph(DialogHelper.getString2(R.string.erasure_report_disclaimer_warranty), false);
        advance(4f);
        drawParagraph(DialogHelper.getString2(R.string.erasure_report_disclaimer_responsibility), false);
        advance(6f);
    }

    public final void drawOperator() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_operator));
        ErasureOperator operator = report.operator;
        // Flags 24 are 8 + 16 without 4, so a missing operator value gets a blank underline to
        // fill in by hand instead of the absent text.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_name), operator.name, 0f, 24);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_title), operator.title, 0f, 24);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_organization), operator.organization, 0f, 24);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_location), operator.location, 0f, 24);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_contact), operator.contact, 0f, 24);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_asset), operator.assetNumber, 0f, 24);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_media_source), operator.mediaSource, 0f, 24);
        advance(6f);
        drawParagraph(DialogHelper.getString2(R.string.erasure_report_attestation), false);
        advance(14f);
        // Bloque de firmas: línea de firma + línea de fecha.
        float lineWidth = (contentWidth() - 20f) * 0.62f;
        float dateWidth = contentWidth() - 20f - lineWidth;
        // Reserves 30 pt so that both lines and their captions, drawn 3 pt below them, land on the
        // same page. The cursor then moves 24 pt past the lines.
        ensureSpace(30f);
        if (this.canvas != null) {
            Canvas canvasCopy = this.canvas;
            // columnX mirrors the x positions in right-to-left locales, so there the signature
            // line sits at the right edge and the date line at the left.
            float left = columnX(0f, lineWidth);
            float right = columnX(20f + lineWidth, dateWidth);
            canvasCopy.drawLine(left, cursorY, left + lineWidth, cursorY, dividerPaint);
            canvasCopy.drawLine(right, cursorY, right + dateWidth, cursorY, dividerPaint);
            canvasCopy.save();
            canvasCopy.translate(left, cursorY + 3f);
            buildLayout(DialogHelper.getString2(R.string.erasure_report_label_signature), fieldLabelPaint, lineWidth, ALIGN_NORMAL).draw(canvasCopy);
            canvasCopy.restore();
            canvasCopy.save();
            canvasCopy.translate(right, cursorY + 3f);
            buildLayout(DialogHelper.getString2(R.string.erasure_report_label_date), fieldLabelPaint, dateWidth, ALIGN_NORMAL).draw(canvasCopy);
            canvasCopy.restore();
        }
        cursorY += 24f;
        advance(8f);
    }

    public final void drawVerification() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_verification));
        ErasureRecord record = this.report;
        VerificationInfo verification = record.verification;
        TestOutcome outcome = verification.outcome;
        // The mode row is always present. When the mode is NONE, no outcome, counters or seed
        // follow, and the seed row appears only for SAMPLED.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_verification_mode), ErasureExporter.verificationLabel(verification.mode), 0f, 28);
        SamplingMode mode = verification.mode;
        if (mode != SamplingMode.NONE) {
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_outcome), ErasureExporter.outcomeLabel(outcome), 0f, 28);
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_regions_read), ErasureExporter.formatNumber(verification.samplesRead), 0f, 28);
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_bytes_read), ErasureExporter.formatSizeWithBytes(verification.bytesRead), 0f, 28);
            if (mode == SamplingMode.SAMPLED) {
                warning(this, DialogHelper.getString2(R.string.erasure_report_label_seed), String.valueOf(verification.seed), 0f, 28);
            }
        }
        advance(4f);
        String note;
        // Picks the note by precedence: FAILED first, then mode NONE, then INCOMPLETE, then FULL,
        // and otherwise the sampled note. For example, a FULL run whose outcome is INCOMPLETE gets
        // the incomplete note with its readErrors count.
        if (this.report.verification.outcome == TestOutcome.FAILED) {
            long offset = this.report.verification.firstNonZeroOffset;
            Object[] argsArray = new Object[1];
            int noteRes = R.string.erasure_report_verification_failed_note;
            // A negative firstNonZeroOffset is printed as "?" instead of a number.
            argsArray[0] = offset >= 0L ? NumberFormat.getIntegerInstance(Locale.getDefault()).format(offset) : "?";
            note = DialogHelper.getFormattedString(noteRes, argsArray);
        } else if (this.report.verification.mode == SamplingMode.NONE) {
            note = DialogHelper.getString2(R.string.erasure_report_verification_none_note);
        } else if (this.report.verification.outcome == TestOutcome.INCOMPLETE) {
            int noteRes = R.string.erasure_report_verification_incomplete_note;
            Object[] argsArray = new Object[1];
            argsArray[0] = NumberFormat.getIntegerInstance(Locale.getDefault()).format(this.report.verification.readErrors);
            note = DialogHelper.getFormattedString(noteRes, argsArray);
        } else if (this.report.verification.mode == SamplingMode.FULL) {
            note = DialogHelper.getString2(R.string.erasure_report_verification_full_note);
        } else {
            int noteRes = R.string.erasure_report_verification_sampled_note;
            Object[] argsArray = new Object[1];
            argsArray[0] = NumberFormat.getIntegerInstance(Locale.getDefault()).format(this.report.verification.samplesRead);
            note = DialogHelper.getFormattedString(noteRes, argsArray);
        }
        // Only the failed note is drawn in the warning paint.
        drawParagraph(note, outcome == TestOutcome.FAILED);
        advance(8f);
    }

    public final void drawScope() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_scope));
        drawParagraph(DialogHelper.getString2(R.string.erasure_report_scope_intro), false);
        advance(4f);
        // Five fixed text ids, each drawn as one bulleted item.
        Iterable<?> scope = java.util.Arrays.asList(new Integer[]{
                R.string.erasure_report_scope_flash,
                R.string.erasure_report_scope_remapped,
                R.string.erasure_report_scope_hpa,
                R.string.erasure_report_scope_commands,
                R.string.erasure_report_scope_reported
        });
        for (Object line : scope) {
            String scopeString = DialogHelper.getString2(((Number) line).intValue());
            // The bullet takes a 12 pt column and the item text takes the rest, for example 483 -
            // 12 = 471 pt on a certificate.
            float width = contentWidth() - 12f;
            StaticLayout staticLayout = buildLayout(scopeString, textPaint, width, ALIGN_NORMAL);
            // Reserves the item's full wrapped height plus 3 pt, so the bullet and all of its
            // lines stay on one page.
            ensureSpace(staticLayout.getHeight() + 3f);
            if (this.canvas != null) {
                Canvas canvas2 = this.canvas;
                // The bullet is a separate layout, so wrapped lines of the item align with the
                // text column and not under the bullet.
                StaticLayout bullet = buildLayout("•", textPaint, 12f, ALIGN_NORMAL);
                canvas2.save();
                float margin = columnX(0f, 12f);
                canvas2.translate(margin, cursorY);
                bullet.draw(canvas2);
                canvas2.restore();
                canvas2.save();
                margin = columnX(12f, width);
                canvas2.translate(margin, cursorY);
                staticLayout.draw(canvas2);
                canvas2.restore();
            }
            cursorY += (staticLayout.getHeight() + 3f);
        }
        advance(8f);
    }

    public final void drawMethod() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_method));
        ErasureRecord record = this.report;
        EraseJob job = record.job;
        LbaRange range = record.lbaRange;
        // The summary paragraph appears only when the job status is COMPLETED.
        if (job.status == JobStatus.COMPLETED) {
            drawParagraph(DialogHelper.getString2(R.string.erasure_report_method_summary), false);
            advance(6f);
        }
        // The standard, classification, technique, pattern and pass rows hold fixed values. Only
        // the range row depends on the record.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_standard), "NIST SP 800-88 Rev. 2 (September 2025)", 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_classification), DialogHelper.getString2(R.string.erasure_report_value_classification_clear), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_technique), DialogHelper.getString2(R.string.erasure_report_value_technique_overwrite), 0f, 28);
        // Formats the constant 0 as "0x00".
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_pattern), String.format(Locale.US, "0x%02X", 0), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_passes), NumberFormat.getIntegerInstance(Locale.getDefault()).format(1L), 0f, 28);
        // The range row appears only for a completed job with a non-negative startLba, which holds
        // the last LBA (DeviceReportSession: blocks - 1), so the row reads "0 to last".
        if (record.job.status == JobStatus.COMPLETED && range.startLba >= 0L) {
            Object[] argsArray = new Object[2];
            // The lower bound is the constant 0, formatted with the same locale grouping as the
            // upper bound.
            argsArray[0] = NumberFormat.getIntegerInstance(Locale.getDefault()).format(0L);
            long startLba = range.startLba;
            argsArray[1] = NumberFormat.getIntegerInstance(Locale.getDefault()).format(startLba);
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_range), DialogHelper.getFormattedString(R.string.erasure_report_value_range, argsArray), 0f, 28);
        }
        advance(4f);
        drawParagraph(DialogHelper.getString2(R.string.erasure_report_standard_note), false);
        advance(8f);
    }

    public final void drawDevice() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_device));
        MediaInfo mediaInfo = this.report.device;
        // Both capacities are read once, for their rows and for the comparison below.
        long writableCapacityBytes = mediaInfo.capacityWritableBytes;
        long reportedCapacityBytes = mediaInfo.capacityReportedBytes;
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_media_type), DialogHelper.getString2(R.string.erasure_report_value_media_type), 0f, 28);
        // Prefers the SCSI value and falls back to the USB descriptor when it is null. If both are
        // null, flag 4 shows the absent text.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_vendor), mediaInfo.scsiVendor == null ? mediaInfo.usbManufacturer : mediaInfo.scsiVendor, 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_product), mediaInfo.scsiProduct == null ? mediaInfo.usbProduct : mediaInfo.scsiProduct, 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_revision), mediaInfo.scsiRevision, 0f, 28);
        // The serial row is never empty: it shows either the serial wrapped in the "as reported"
        // text or the not-reported text.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_serial), mediaInfo.usbSerial != null ? DialogHelper.getFormattedString(R.string.erasure_report_value_as_reported, mediaInfo.usbSerial) : DialogHelper.getString2(R.string.erasure_report_value_not_reported), 0f, 28);
        String usb = null;
        // The id row is filled only when both ids are present, each masked to its low 16 bits and
        // printed as four uppercase hex digits. For example, 1234 becomes "0x04D2" and -1 becomes
        // "0xFFFF".
        if ((mediaInfo.usbVendorId != null) && (mediaInfo.usbProductId != null)) {
            usb = DialogHelper.getFormattedString(R.string.erasure_report_value_vid_pid, String.format(Locale.US, "0x%04X", mediaInfo.usbVendorId & 0xFFFF), String.format(Locale.US, "0x%04X", mediaInfo.usbProductId & 0xFFFF));
        }
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_usb_id), usb, 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_block_size), ErasureExporter.formatNumber(mediaInfo.blockSize), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_blocks), ErasureExporter.formatNumber(mediaInfo.blocksReported), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_capacity_reported), ErasureExporter.formatSizeWithBytes(reportedCapacityBytes), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_capacity_writable), ErasureExporter.formatSizeWithBytes(writableCapacityBytes), 0f, 28);

        // The warning appears only when the writable capacity is at least 1 byte and below the
        // reported one. A writable value of 0 or less shows no warning.
        if (writableCapacityBytes >= 1L && writableCapacityBytes < reportedCapacityBytes) {
            advance(4f);
            drawParagraph(DialogHelper.getString2(R.string.erasure_report_capacity_warning), true);
        }

        advance(8f);
    }

    public final void drawIntegrity() {
        IntegrityInfo integrityCopy = this.integrity;
        String signatureBase64 = integrityCopy.signatureBase64;

        // Reserves 132 pt before the header, so the 24 pt header and the 92 pt QR block (116 pt
        // together) start on the same page.
        ensureSpace(132f);

        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_integrity));

        Bitmap qr = (Bitmap) lazyBitmap.getValue();

        // With a QR code on a report: 515 - 132 - 10 - 106 = 267 pt for values. The 106 pt is the
        // 92 pt QR plus a 14 pt gap, so values never run under the code.
        float keyValueWidth = contentWidth() - 132f - 10f - (qr != null ? 106f : 0f);
        ensureSpace(104f);

        // Remembers the top of the rows, so the QR code aligns with the first row and the cursor
        // can later be pushed below it.
        float topFront = cursorY;
        if ((qr != null) && (this.canvas != null)) {
            Canvas localCanvas1 = this.canvas;
            float side = 92f;
            // Places the QR code at the end edge: x from 463 to 555 on an LTR report, and at the
            // left margin of 40 in RTL.
            float left = columnX(contentWidth() - side, side);

            RectF rectQR = new RectF(left, topFront, left + side, topFront + side);
            // Scales the whole bitmap into the 92 pt square, then outlines it.
            Rect src = new Rect(0, 0, qr.getWidth(), qr.getHeight());
            localCanvas1.drawBitmap(qr, src, rectQR, null);
            localCanvas1.drawRect(rectQR, QROutlinePaint);
        }

        // Flag 4 alone means the explicit width, the monospace font for the hex text and the
        // absent text when the value is empty.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_digest), HexFormatter.format(integrityCopy.digestHex), keyValueWidth, 4);

        String publicKeyFp = integrityCopy.publicKeyFingerprint;
        if (publicKeyFp != null) {
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_key_fingerprint), HexFormatter.format(publicKeyFp), keyValueWidth, 4);
        }
        String backingLabel = DialogHelper.getString2(R.string.erasure_report_label_key_backing);
        int backingRes;

        // Maps keyBacking by ordinal. Any ordinal other than 0 to 3 throws IllegalStateException.
        switch (integrityCopy.keyBacking.ordinal()) {
            case 0:
                backingRes = R.string.erasure_report_key_backing_strongbox;
                break;
            case 1:
                backingRes = R.string.erasure_report_key_backing_tee;
                break;
            case 2:
                backingRes = R.string.erasure_report_key_backing_software;
                break;
            case 3:
                backingRes = R.string.erasure_report_key_backing_unavailable;
                break;
            default:
                throw new IllegalStateException();
        }
        // Flags 20 are 4 + 16: the explicit width stays, but the body font is used because the
        // value is a word, not hex.
        warning(this, backingLabel, DialogHelper.getString2(backingRes), keyValueWidth, 20);

        // El cursor debe quedar bajo el QR si la columna derecha midió menos que él
        if (qr != null && cursorY < topFront + 92f) {
            cursorY = topFront + 92f;
        }

        advance(6f);
        int statusRes;
        // The claim paragraph depends only on whether a Base64 signature is present.
        if (signatureBase64 != null) {
            statusRes = R.string.erasure_report_integrity_claim_signed;
        } else {
            statusRes = R.string.erasure_report_integrity_claim_unsigned;
        }
        drawParagraph(DialogHelper.getString2(statusRes), false);
        advance(4f);
        drawParagraph(DialogHelper.getString2(R.string.erasure_report_integrity_howto), false);
        if (signatureBase64 != null) {
            advance(4f);
            // Flags 12 are 4 + 8: the signature sits below the QR code, so it takes the full
            // default width in monospace.
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_signature_value), signatureBase64, 0f, 12);
        }
        advance(8f);
    }

    public final void drawResult() {
        drawSectionHeader(DialogHelper.getString2(R.string.erasure_report_section_result));
        // En el certificado el sello de estado ya se dibujó en la cabecera.
        if (!isCertificate()) {
            drawStatusBadge();
            advance(8f);
        }
        ErasureRecord record = this.report;
        EraseJob job = record.job;
        long startedAt = job.startedMillis;
        long finishedAt = job.finishedMillis;
        // Each timestamp shows local time and, on a second line, its ISO form.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_started), joinLines(ErasureExporter.formatDateTime(startedAt), ErasureExporter.formatIsoTimestamp(startedAt)), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_finished), joinLines(ErasureExporter.formatDateTime(finishedAt), ErasureExporter.formatIsoTimestamp(finishedAt)), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_duration), ErasureExporter.formatDuration(job.durationMillis()), 0f, 28);
        // Bytes written include the exact byte count, while the target is shown only as a short
        // file size.
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_written), DialogHelper.getFormattedString(R.string.erasure_report_value_written_of_target, ErasureExporter.formatSizeWithBytes(job.bytesWritten), DialogHelper.formatFileSize(job.bytesTargeted)), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_throughput), DialogHelper.getFormattedString(R.string.erasure_report_throughput, DialogHelper.formatFileSize(job.bytesPerSecond())), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_retries), ErasureExporter.formatNumber(job.retries), 0f, 28);
        warning(this, DialogHelper.getString2(R.string.erasure_report_label_bus_recoveries), ErasureExporter.formatNumber(job.busRecoveries), 0f, 28);
        // The error row is omitted entirely when there is no error, rather than showing the
        // placeholder.
        if (job.error != null) {
            warning(this, DialogHelper.getString2(R.string.erasure_report_label_error), job.error, 0f, 28);
        }
        // Any status other than COMPLETED adds the highlighted incomplete warning.
        if (record.job.status != JobStatus.COMPLETED) {
            advance(4f);
            drawParagraph(DialogHelper.getString2(R.string.erasure_report_incomplete_warning), true);
        }
        advance(8f);
    }

    public final boolean isCertificate() {
        return type == VerificationType.CERTIFICATE;
    }

    /**
     * The certificate's wider margin keeps content inside the frame that startPage draws 40 pt
     * from each edge.
     */
    public final float margin() {
        return isCertificate() ? 56f : 40f;
    }

    public final float contentWidth() {
        // Gives 483 pt for a certificate and 515 pt for a report.
        return 595f - margin() - margin();
    }

    /**
     * The layout is measured before ensureSpace, so the whole block moves to a new page when it
     * does not fit. A single layout is never split across pages.
     */
    public final void drawText(String txt, TextPaint paint, Layout.Alignment alignment) {
        StaticLayout layout = buildLayout(txt, paint, contentWidth(), alignment);
        ensureSpace(layout.getHeight());
        if (canvas != null) {
            canvas.save();
            canvas.translate(margin(), cursorY);
            layout.draw(canvas);
            canvas.restore();
        }
        cursorY += layout.getHeight();
    }

    public final void drawParagraph(String txt, boolean highlighted) {
        drawText(txt, highlighted ? warningPaint : textPaint, ALIGN_NORMAL);
    }

    /**
     * Does not check space. If the next item breaks the page, startPage resets the cursor and the
     * gap is dropped.
     */
    public final void advance(float dp) {
        cursorY += dp;
    }

    public final void ensureSpace(float dp) {
        // The 788 pt limit keeps body text above the footer. The cursorY > 57 test never breaks a
        // fresh page, whose cursor is 40 or 56, so an oversized item is drawn instead of producing
        // endless empty pages.
        if (cursorY + dp > 842f - 54f && cursorY > 57f) {
            drawFooter();
            startPage();
        }
    }

    public final void startPage() {
        // Pages are numbered from 1, because render reset the counter to 0.
        pageNumber++;
        if (document != null) {
            page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create());
            canvas = page != null ? page.getCanvas() : null;
            if (canvas != null) {
                // Paints an opaque white background before anything else is drawn on the page.
                canvas.drawColor(Color.WHITE);
            }
        } else {
            page = null;
            canvas = null;
        }
        cursorY = (isCertificate() ? 16f : 0f) + 40f;
        if (isCertificate() && canvas != null) {
            // Marca de agua con el nombre del producto a baja opacidad.
            canvas.save();
            // Rotates 30 degrees counter-clockwise about the page centre (297.5, 421). The
            // full-width centred layout is then shifted so its middle sits on that centre. It is
            // drawn first, so all later content lies on top.
            canvas.rotate(-30f, 297.5f, 421f);
            StaticLayout layout = buildLayout(report.app.name.toUpperCase(Locale.getDefault()), watermarkPaint, 595f, ALIGN_CENTER);
            canvas.translate(0f, 421f - (layout.getHeight() / 2f));
            layout.draw(canvas);
            canvas.restore();
        }
        if (isCertificate() && canvas != null) {
            // The frame sits 40 pt in from every edge: x from 40 to 555, y from 40 to 802.
            canvas.drawRect(new RectF(40f, 40f, 555f, 802f), watermarkRingPaint);
        }
    }

    public final void drawFooter() {
        if (canvas != null) {
            // The footer shows this page's number, the totalPages given to render and the report
            // id.
            String footerText = DialogHelper.getFormattedString(R.string.erasure_report_footer,
                    NumberFormat.getIntegerInstance(Locale.getDefault()).format(pageNumber),
                    NumberFormat.getIntegerInstance(Locale.getDefault()).format(totalPages),
                    report.id);
            StaticLayout footer = buildLayout(footerText, footerPaint, contentWidth(), ALIGN_CENTER);
            canvas.save();
            // Places the footer's bottom 2 pt above y 802, which is the bottom edge of the
            // certificate frame.
            canvas.translate(margin(), 802f - footer.getHeight() - 2f);
            footer.draw(canvas);
            canvas.restore();
        }

        // finishPage runs only for a real page. Clearing page and canvas afterwards skips any
        // draws until the next startPage.
        if (document != null && page != null) {
            document.finishPage(page);
        }
        page = null;
        canvas = null;
    }

    public final float columnX(float left, float width) {
        // In RTL the column is mirrored from the right margin. For example, on a report, left 0
        // with width 132 gives x = 595 - 40 - 0 - 132 = 423, ending at 555.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            return 595f - margin() - left - width;
        }
        return margin() + left;
    }

    public final void drawRule(float thicknessPx) {
        ensureSpace(thicknessPx + 2f);
        if (canvas != null) {
            // The stroke width is changed only for this line and set back, because dividerPaint is
            // shared.
            dividerPaint.setStrokeWidth(thicknessPx);
            canvas.drawLine(margin(), cursorY, 595f - margin(), cursorY, dividerPaint);
            dividerPaint.setStrokeWidth(0.7f);
        }
        cursorY += thicknessPx + 2f;
    }

    public final void drawSectionHeader(String title) {
        // Reserving 44 pt (the 24 pt header advance plus 20 pt) keeps a header from being left
        // alone at the bottom of a page.
        ensureSpace(44f);
        if (canvas != null) {
            // The grey band is 16 pt tall across the content width, and the title is inset 6 pt on
            // each side.
            canvas.drawRect(new RectF(margin(), cursorY, 595f - margin(), cursorY + 16f), sectionFill);
        }
        String txt = title.toUpperCase(Locale.getDefault());
        StaticLayout layout = buildLayout(txt, headerPaint, contentWidth() - 12f, ALIGN_NORMAL);
        if (canvas != null) {
            canvas.save();
            float x = columnX(6f, contentWidth() - 12f);
            // Centres the title vertically in the 16 pt band.
            canvas.translate(x, (cursorY + (16f - layout.getHeight()) / 2f));
            layout.draw(canvas);
            canvas.restore();
        }
        // 24 pt is the 16 pt band plus an 8 pt gap before the first row.
        cursorY += 24f;
    }

    /*
     * Fila etiqueta/valor. Bits de warningFlags: 4 = sin valor se escribe el texto de "ausente"
     * (si no, una línea en blanco); 8 = ancho de valor por defecto; 16 = valor en fuente normal
     * (si no, monoespaciada).
     */
    public static void warning(ErasureReportRenderer renderer, String label, String value, float existingMaxValueWidth, int warningFlags) {
        // For example, 28 gives a placeholder, the default width and the body font; 24 gives a
        // blank line instead; 4 gives a placeholder, the caller's width and monospace.
        boolean blankLine = (warningFlags & 4) == 0;
        boolean useDefaultWidth = (warningFlags & 8) != 0;
        boolean bodyFont = (warningFlags & 16) != 0;
        float labelWidth = DEFAULT_LABEL_WIDTH;
        // The default value width on a report is 515 - 132 - 10 = 373 pt, starting 10 pt after the
        // label column.
        float valueWidth = useDefaultWidth ? renderer.contentWidth() - labelWidth - 10f : existingMaxValueWidth;
        float rowGap = 4f;

        TextPaint tp;

        if (bodyFont) {
            tp = renderer.bodyPaint;
        } else {
            tp = renderer.mono;
        }

        String drawValue;

        // A null or whitespace-only value is treated as absent.
        if (value == null || value.trim().isEmpty()) {
            drawValue = null;
        } else {
            drawValue = value;
        }

        StaticLayout labelLayout = buildLayout(label, renderer.fieldLabelPaint, labelWidth, ALIGN_NORMAL);
        StaticLayout valueLayout = drawValue != null ? buildLayout(drawValue, tp, valueWidth, ALIGN_NORMAL) : null;

        // The row is as tall as its taller layout. An absent value counts as 12 pt, which leaves
        // room for the blank line or placeholder.
        float rowHeight = Math.max(labelLayout.getHeight(), valueLayout != null ? valueLayout.getHeight() : 12f);
        float totalHeight = rowHeight + rowGap;
        renderer.ensureSpace(totalHeight);

        Canvas canvas = renderer.canvas;
        if (canvas != null) {
            canvas.save();
            canvas.translate(renderer.columnX(0f, labelWidth), renderer.cursorY);
            labelLayout.draw(canvas);
            canvas.restore();

            float valueX = renderer.columnX(labelWidth + 10f, valueWidth);

            if (valueLayout != null) {
                canvas.save();
                canvas.translate(valueX, renderer.cursorY);
                valueLayout.draw(canvas);
                canvas.restore();
            } else if (blankLine) {
                // The blank line sits 2 pt above the row's bottom, under where a value would be
                // written.
                float lineY = renderer.cursorY + rowHeight - 2f;
                canvas.drawLine(valueX, lineY, valueX + valueWidth, lineY, renderer.dividerPaint);
            } else {
                canvas.save();
                canvas.translate(valueX, renderer.cursorY);
                StaticLayout placeholder = buildLayout(DialogHelper.getString2(R.string.erasure_report_value_absent), renderer.mutedBodyPaint, valueWidth, ALIGN_NORMAL);
                placeholder.draw(canvas);
                canvas.restore();
            }
        }

        renderer.cursorY += totalHeight;
    }

    public static StaticLayout buildLayout(String txt, TextPaint paint, float width, Layout.Alignment alignment) {
        // The width is truncated to int and clamped to at least 1, so a zero or negative computed
        // width still yields a layout.
        int layoutWidth = (int) width;
        return StaticLayout.Builder.obtain(txt, 0, txt.length(), paint, layoutWidth < 1 ? 1 : layoutWidth)
                .setAlignment(alignment)
                .setLineSpacing(1.5f, 1.0f)
                .setIncludePad(false)
                .setTextDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                        ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .build();
    }

    public final void drawStatusBadge() {
        ErasureRecord record = this.report;
        int statusRes;
        // Maps the status ordinals 0 to 2 to their text. Any other ordinal throws
        // IllegalStateException.
        switch (record.job.status.ordinal()) {
            case 0:
                statusRes = R.string.erasure_report_status_completed;
                break;
            case 1:
                statusRes = R.string.erasure_report_status_aborted;
                break;
            case 2:
                statusRes = R.string.erasure_report_status_failed;
                break;
            default:
                throw new IllegalStateException();
        }

        String txt = DialogHelper.getString2(statusRes);
        int color;
        switch (record.job.status.ordinal()) {
            case 0:
                color = 0xFF1B7A3D;
                break;
            case 1:
                color = 0xFF9A6600;
                break;
            case 2:
                color = 0xFFB3261E;
                break;
            default:
                throw new IllegalStateException();
        }
        // Copies the paint, so the shared statusPaint keeps no colour between calls.
        TextPaint paint = new TextPaint(statusPaint);
        paint.setColor(color);
        StaticLayout layout = buildLayout(txt, paint, contentWidth() - 24f, ALIGN_CENTER);
        // Adds 6 pt of padding above and below the text (the translate below adds +6), plus 4 pt
        // after the badge.
        float badgeHeight = layout.getHeight() + 12f;
        float totalHeight = badgeHeight + 4f;
        ensureSpace(totalHeight);
        if (canvas != null) {
            // The badge is the first line's width plus 14 pt on each side, capped at the content
            // width.
            float width = Math.min(contentWidth(), layout.getLineWidth(0) + 28f);
            float left = isCertificate() ? (contentWidth() - width) / 2f + margin() : columnX(0f, width);
            RectF rect = new RectF(left, cursorY, left + width, cursorY + badgeHeight);
            Paint p = new Paint(warningFillPaint);
            p.setColor(color);
            canvas.drawRoundRect(rect, 4f, 4f, p);
            canvas.save();
            // The layout box (content width - 24) is wider than the badge, but its text is
            // centred, so this offset (negative) centres the text inside the badge.
            canvas.translate((left + (width - layout.getWidth()) / 2f), cursorY + 6f);
            layout.draw(canvas);
            canvas.restore();
        }
        cursorY += totalHeight;
    }

    public static String joinLines(String top, String bottom) {
        // The newline makes the two values wrap as two lines within one StaticLayout.
        return top + "\n" + bottom;
    }

    /**
     * The label column width used by every label/value row. drawIntegrity subtracts the same 132
     * pt literal to size its value column.
     */
    private static final float DEFAULT_LABEL_WIDTH = 132f;

}
