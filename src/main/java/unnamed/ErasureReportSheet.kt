/*
 * Previews the erasure record held in CacheRegistry.cachedSignature as a rendered PDF in a bottom
 * sheet, with a certificate tab and a report tab. onCreate picks the starting tab, onCreateView
 * binds the views and buttons, and onViewCreated fills the detail fields and calls selectTab.
 * selectTab then calls launchReportLoad, which renders the PDF off the main thread, counts its
 * pages and hands off to updatePager, which draws one page at the preview's width. applyOperator
 * swaps the cached record for a copy with new operator details, recomputes its integrity and
 * renders again. The fields tab, pageIndex, pageCount, reportFile and loadJob carry state between
 * these steps.
 */
package unnamed

import kotlinx.coroutines.Job

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torbera.commons.MixButton
import com.torbera.commons.R
import java.io.File
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Bottom sheet that previews the erasure certificate and the erasure report as tabs, with
 * editable details and an integrity section.
 */
class ErasureReportSheet : BottomSheetDialogFragment() {


        private lateinit var titleView: TextView
        private lateinit var tabCertificate: TextView
        private lateinit var tabReport: TextView
        private lateinit var tabNote: TextView
        private lateinit var previewImage: ImageView
        private lateinit var pager: View
        private lateinit var pageLabel: TextView
        private lateinit var prevPage: ImageView
        private lateinit var nextPage: ImageView
        private lateinit var detailsHeader: View
        lateinit var detailsContent: View
        lateinit var detailsIcon: ImageView
        private lateinit var integrityHeader: View
        lateinit var integrityContent: View
        lateinit var integrityIcon: ImageView
        private lateinit var digestView: TextView
        private lateinit var keyBackingView: TextView
        private lateinit var integrityClaimView: TextView
        private lateinit var autoOpenBox: CheckBox

        /** Detail inputs keyed by the field they edit. */
        private lateinit var fieldViews: Map<ContactFieldType, EditText>

        /**
         * Tab being shown. onCreate sets it before any view exists, and only selectTab changes it
         * after that; launchReportLoad reads it when the render runs.
         */
        @JvmField var tab: VerificationType = VerificationType.CERTIFICATE
        /**
         * Page count of the last rendered PDF. It never drops below 1, so the range 0..pageCount-1
         * used by updatePager is never empty.
         */
        private var pageCount = 1
        /**
         * Zero-based page on screen. updatePager clamps it, and the stale-bitmap check compares
         * against it.
         */
        @JvmField var pageIndex = 0
        /**
         * Last render coroutine. The next launchReportLoad cancels it, and selectTab uses it to
         * ignore repeated taps while it runs.
         */
        private var loadJob: Job? = null
        /**
         * Last rendered PDF. A failed render leaves it null, and updatePager then does nothing.
         */
        @JvmField var reportFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        // The certificate tab is only the starting tab when the cached job has completed. With no
        // cached record this is false, so the sheet starts on the report tab.
        val certificateReady =
            CacheRegistry.cachedSignature?.source?.job?.status == JobStatus.COMPLETED
        tab = if (certificateReady) VerificationType.CERTIFICATE else VerificationType.REPORT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(
            R.layout.erasure_report_sheet,
            container,
            false
        )
        titleView = root.findViewById(R.id.tv_erasure_sheet_title)
        tabCertificate = root.findViewById(R.id.tab_certificate)
        tabReport = root.findViewById(R.id.tab_report)
        tabNote = root.findViewById(R.id.tv_erasure_tab_note)
        previewImage = root.findViewById(R.id.iv_erasure_preview)

        // Gives the preview a page-1 description before any render. updatePager later replaces it
        // with the real page number, formatted for the locale.
        previewImage.contentDescription =
            DialogHelper.getFormattedString(
                R.string.erasure_report_preview_description,
                NumberFormat.getIntegerInstance(Locale.getDefault()).format(1)
            )
            
        pager = root.findViewById(R.id.layout_erasure_pager)
        pageLabel = root.findViewById(R.id.tv_erasure_page)
        prevPage = root.findViewById(R.id.btn_erasure_prev_page)
        nextPage = root.findViewById(R.id.btn_erasure_next_page)
        detailsHeader = root.findViewById(R.id.header_erasure_details)
        detailsContent = root.findViewById(R.id.content_erasure_details)
        detailsIcon = root.findViewById(R.id.icon_erasure_details_expand)
        integrityHeader = root.findViewById(R.id.header_erasure_integrity)
        integrityContent = root.findViewById(R.id.content_erasure_integrity)
        integrityIcon = root.findViewById(R.id.icon_erasure_integrity_expand)
        digestView = root.findViewById(R.id.tv_erasure_digest)
        keyBackingView = root.findViewById(R.id.tv_erasure_key_backing)
        integrityClaimView = root.findViewById(R.id.tv_erasure_integrity_claim)
        autoOpenBox = root.findViewById(R.id.chk_erasure_auto_open)
        // readField reads the inputs through this map, and onViewCreated pre-fills them through
        // it. A type missing from the map reads back as null.
        fieldViews = mapOf(
            ContactFieldType.NAME to root.findViewById(R.id.et_erasure_name),
            ContactFieldType.TITLE to root.findViewById(R.id.et_erasure_title),
            ContactFieldType.ORGANIZATION to root.findViewById(R.id.et_erasure_organization),
            ContactFieldType.LOCATION to root.findViewById(R.id.et_erasure_location),
            ContactFieldType.CONTACT to root.findViewById(R.id.et_erasure_contact),
            ContactFieldType.ASSET to root.findViewById(R.id.et_erasure_asset),
            ContactFieldType.SOURCE to root.findViewById(R.id.et_erasure_source)
        )

        root.findViewById<ImageView>(R.id.btn_erasure_close).setOnClickListener(DialogClickListener(this, 0))
        root.findViewById<MixButton>(R.id.btn_erasure_apply_details).setOnClickListener(DialogClickListener(this, 3))
        root.findViewById<MixButton>(R.id.btn_erasure_copy_digest).setOnClickListener(ClickActionListener3(this))
        root.findViewById<MixButton>(R.id.btn_erasure_share).setOnClickListener(DialogClickListener(this, 4))
        root.findViewById<MixButton>(R.id.btn_erasure_save).setOnClickListener(DialogClickListener(this, 5))
        root.findViewById<TextView>(R.id.btn_erasure_export_text).setOnClickListener(DialogClickListener(this, 6))
        
        return root
    }

    override fun onDestroy() {
        // The rendered previews go with the sheet; shared copies stay for the receiving app.
        deleteTempErasureFiles()
        super.onDestroy()
    }

    /**
     * Expands the sheet, skips its collapsed state and caps its width at 560dp.
     */
    override fun onStart() {
        super.onStart()
        // If the dialog is not a BottomSheetDialog or its sheet view is missing, this block is
        // skipped and the sheet keeps its default behaviour.
        runCatching {
            val sheet = dialog as? BottomSheetDialog ?: return@runCatching
            val bottomSheet = sheet
                .findViewById<View>(MaterialR.id.design_bottom_sheet) ?: return@runCatching
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isFitToContents = true
            behavior.skipCollapsed = true
            // Converts 560dp to pixels. For example, at density 2.75 this gives 1540 px.
            behavior.maxWidth = (560 * resources.displayMetrics.density).toInt()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val record = CacheRegistry.cachedSignature?.source
        // With no cached record there is nothing to show. dismissAllowingStateLoss also works
        // after state has been saved, and no listeners are attached.
        if (record == null) {
            dismissAllowingStateLoss()
            return
        }

        tabCertificate.setOnClickListener { selectTab(VerificationType.CERTIFICATE) }
        tabReport.setOnClickListener { selectTab(VerificationType.REPORT) }
        // updatePager clamps the index, so tapping back on page 0 stays on page 0.
        prevPage.setOnClickListener { updatePager(pageIndex - 1) }
        nextPage.setOnClickListener { updatePager(pageIndex + 1) }
        detailsHeader.setOnClickListener(DialogClickListener(this, 1))
        integrityHeader.setOnClickListener(DialogClickListener(this, 2))
        
        // If the preference can't be read, the box starts unchecked.
        val autoOpen = runCatching {
            DialogHelper.prefs.getBoolean("erasure_report_auto_open", false)
        }.getOrDefault(false)
        autoOpenBox.isChecked = autoOpen
        autoOpenBox.setOnCheckedChangeListener(ErasureReportToggleListener())

        // The certificate tab is only offered once the fill has actually completed.
        val completed = record.job.status == JobStatus.COMPLETED
        // The dimmed tab still takes clicks. selectTab refuses the switch and shows the note
        // instead.
        tabCertificate.alpha = if (completed) 1f else 0.45f
        if (!completed) tabNote.visibility = View.VISIBLE

        runCatching {
            // Deletes cache files with this name prefix. If listFiles returns null, nothing is
            // deleted, and any failure is swallowed.
            val oldCaches = requireContext().cacheDir.listFiles()?.filter { it.name.startsWith("temp-erasure-shared-") }
            oldCaches?.forEach { it.delete() }
        }

        // Pre-fill the detail fields with the stored labels.
        val saved = record.operator
        // Null labels show as empty inputs.
        fieldViews[ContactFieldType.NAME]?.setText(saved.name.orEmpty())
        fieldViews[ContactFieldType.TITLE]?.setText(saved.title.orEmpty())
        fieldViews[ContactFieldType.ORGANIZATION]?.setText(saved.organization.orEmpty())
        fieldViews[ContactFieldType.LOCATION]?.setText(saved.location.orEmpty())
        fieldViews[ContactFieldType.CONTACT]?.setText(saved.contact.orEmpty())
        fieldViews[ContactFieldType.ASSET]?.setText(saved.assetNumber.orEmpty())
        fieldViews[ContactFieldType.SOURCE]?.setText(saved.mediaSource.orEmpty())

        // Binds the integrity section before the first render. selectTab still renders when the
        // tab is unchanged, because loadJob is null at this point.
        bindReportDetails()
        selectTab(tab)
    }

    /** Certificate/report switch. A no-op while that tab is still rendering; the certificate is unavailable until the erasure has completed. */
    fun selectTab(selected: VerificationType) {
        val record = CacheRegistry.cachedSignature?.source ?: return
        // The certificate can't be selected until the job has completed. The note explains why,
        // and the current tab stays.
        if (selected == VerificationType.CERTIFICATE && record.job.status != JobStatus.COMPLETED) {
            tabNote.visibility = View.VISIBLE
            return
        }
        // A second tap on a tab that is still rendering is ignored. Once the render has finished,
        // the same tap renders again.
        if (selected == tab && loadJob?.isActive == true) return
        tab = selected
        // Every tab switch starts again from the first page.
        pageIndex = 0
        tabCertificate.isSelected = tab == VerificationType.CERTIFICATE
        tabReport.isSelected = tab == VerificationType.REPORT
        titleView.setText(
            if (tab == VerificationType.CERTIFICATE) R.string.erasure_report_sheet_title_certificate else R.string.erasure_report_sheet_title_report
        )
        // Renders the newly selected tab. Save and share stay disabled until that render finishes.
        launchReportLoad()
    }

    /** Enables or greys out the actions that need a fully rendered report. */
    private fun setActionsEnabled(enabled: Boolean) {
        // After the view is destroyed there are no buttons to change.
        val sheetView = view ?: return
        listOf(R.id.btn_erasure_save, R.id.btn_erasure_share).forEach { id ->
            sheetView.findViewById<MixButton>(id)?.let {
                it.isEnabled = enabled
                it.alpha = if (enabled) 1f else 0.5f
            }
        }
    }

    /**
     * Moves the pager to the given page and renders that page of the report into the preview.
     */
    fun updatePager(index: Int) {
        // Needs both a live view and a rendered file. Before the first render finishes, calls
        // return without doing anything.
        val sheetView = view ?: return
        val file = reportFile ?: return
        // Clamps the index into the pages that exist. With 3 pages, index 5 becomes 2 and index -1
        // becomes 0.
        pageIndex = index.coerceIn(0, pageCount - 1)
        // A single-page document hides the pager completely.
        pager.visibility = if (pageCount > 1) View.VISIBLE else View.GONE
        val numberFormat = NumberFormat.getIntegerInstance(Locale.getDefault())
        pageLabel.text = DialogHelper.getFormattedString(
            R.string.erasure_report_page_indicator,
            numberFormat.format(pageIndex + 1),
            numberFormat.format(pageCount)
        )
        // At the first or last page the matching arrow is disabled and dimmed to 0.4 alpha.
        prevPage.isEnabled = pageIndex > 0
        nextPage.isEnabled = pageIndex < pageCount - 1
        prevPage.alpha = if (prevPage.isEnabled) 1f else 0.4f
        nextPage.alpha = if (nextPage.isEnabled) 1f else 0.4f
        previewImage.contentDescription = DialogHelper.getFormattedString(
            R.string.erasure_report_preview_description,
            numberFormat.format(pageIndex + 1)
        )

        // Pages are rendered at the preview's measured width. Before layout that width is 0, so
        // the call is posted to retry with the same page after the next layout pass.
        val sheetWidth = previewImage.width
        if (sheetWidth <= 0) {
            previewImage.post { updatePager(pageIndex) }
            return
        }
        // Runs in the view lifecycle scope, so the render is cancelled when the view is destroyed.
        Coroutines.launch(viewLifecycleOwner.lifecycleScope) {
            val bitmap = withContext(Dispatchers.IO) {
                ErasureExporter.renderPage(file, pageIndex, sheetWidth)
            }
            // Drops a bitmap that is no longer wanted: the view is gone, the render returned null,
            // or the page changed meanwhile. For example, if next is tapped twice, the page-1
            // render finishes while pageIndex is already 2, and it is discarded.
            if (view == null || bitmap == null || pageIndex != (index.coerceIn(0, pageCount - 1))) return@launch
            previewImage.setImageBitmap(bitmap)
        }
    }

    /**
     * The operator details typed in the sheet (SuspendTask kind 10): kept for the next erasure,
     * put into the record, whose digest and document are made again.
     */
    suspend fun applyOperator(operator: ErasureOperator) {
        // With no cached record nothing happens at all, not even saving the preferences.
        val current = CacheRegistry.cachedSignature ?: return
        // Saves each detail for the next erasure. apply writes in the background, and a failure
        // here does not stop the record update.
        runCatching {
            DialogHelper.prefs.edit()
                .putString("erasure_operator_name", operator.name)
                .putString("erasure_operator_title", operator.title)
                .putString("erasure_operator_organization", operator.organization)
                .putString("erasure_operator_location", operator.location)
                .putString("erasure_operator_contact", operator.contact)
                .putString("erasure_operator_asset", operator.assetNumber)
                .putString("erasure_operator_source", operator.mediaSource)
                .apply()
        }
        val old = current.source
        // Copies every field of the old record, by position, and replaces only the operator. The
        // argument order must match the ErasureRecord constructor.
        val record = ErasureRecord(
            old.schemaVersion, old.id, old.issuedMillis, old.timeZoneId, old.app, old.host, operator,
            old.device, old.lbaRange, old.job, old.verification,
        )
        // Computes integrity off the main thread. If it fails, integrity is null and
        // bindReportDetails shows the unsigned claim.
        val integrity = withContext(Dispatchers.IO) { runCatching { ErasureCertificateGenerator.integrityOf(record) }.getOrNull() }
        // The cache is replaced before the view check, so the new details are kept even if the
        // sheet has already closed.
        CacheRegistry.cachedSignature = CacheRegistry(record, integrity)
        // Without a view there is nothing to bind or render.
        if (view == null) return
        bindReportDetails()
        launchReportLoad()
    }

    /** Shows the digest, key storage and integrity claim of the current record. */
    private fun bindReportDetails() {
        // Without integrity info the digest and key-storage views are cleared and the claim reads
        // as unsigned.
        val integrity = CacheRegistry.cachedSignature?.store
        if (integrity == null) {
            digestView.text = ""
            keyBackingView.text = ""
            integrityClaimView.setText(R.string.erasure_report_integrity_claim_unsigned)
            return
        }
        digestView.text = integrity.digestHex
        keyBackingView.text = DialogHelper.getFormattedString(
            R.string.erasure_report_key_storage_line,
            DialogHelper.getString2(when (integrity.keyBacking) {
                KeySecurityLevel.STRONGBOX -> R.string.erasure_report_key_backing_strongbox
                KeySecurityLevel.TEE -> R.string.erasure_report_key_backing_tee
                KeySecurityLevel.SOFTWARE -> R.string.erasure_report_key_backing_software
                KeySecurityLevel.UNAVAILABLE -> R.string.erasure_report_key_backing_unavailable
            })
        )
        // The record counts as signed only when a Base64 signature is present, whatever its key
        // backing.
        integrityClaimView.setText(
            if (integrity.signatureBase64 != null) R.string.erasure_report_integrity_claim_signed else R.string.erasure_report_integrity_claim_unsigned
        )
    }

    /**
     * Renders the report for the current tab in the background, handing over the previous
     * render job, and then shows its first page.
     */
    private fun launchReportLoad() {
        val record = CacheRegistry.cachedSignature ?: return
        // A missing integrity entry is passed to the renderer as null.
        val erasure = record.source
        val integrity = record.store
        // Save and share stay off until a file exists for them to use.
        setActionsEnabled(false)
        val previousJob = loadJob
        loadJob = Coroutines.launch(viewLifecycleOwner.lifecycleScope) {
            // The earlier render is cancelled from inside the new coroutine, so that render's work
            // is dropped.
            previousJob?.cancel()

            val file = withContext(Dispatchers.IO) {
                // An exception while rendering becomes a null file.
                runCatching { ErasureExporter.renderPdf(tab, erasure, integrity) }.getOrNull()
            }
            // A cancelled render must not write reportFile or the page state, so a slower, older
            // render can't overwrite a newer one.
            if (!isActive) {
                return@launch
            }
            // reportFile is stored even when null, so updatePager stops drawing a file that no
            // longer matches the tab.
            reportFile = file
            if (file == null) {
                setActionsEnabled(false)
                showErrorDialog(R.string.erasure_report_error_rendering)
                return@launch
            }
            // If the renderer can't open the file, the page count stays 1.
            var pages = 1
            runCatching {
                openPdfRenderer(file)?.use { renderer -> pages = renderer.pageCount.coerceAtLeast(1) }
            }
            pageCount = pages
            pageIndex = 0
            setActionsEnabled(true)
            // Shows the first page and resets the pager for the new document.
            updatePager(0)
        }
    }
    companion object {
        /** Shows or hides a collapsible section and rotates its expand indicator. */
        @JvmStatic
        fun toggleSection(content: View, indicator: ImageView) {
            // A section counts as collapsed when it is not VISIBLE, so both GONE and INVISIBLE
            // expand.
            val expanding = content.visibility != View.VISIBLE
            content.visibility = if (expanding) View.VISIBLE else View.GONE
            // The indicator turns 180 degrees when the section opens and back to 0 when it closes,
            // over 150 ms.
            indicator.animate().rotation(if (expanding) 180f else 0f).setDuration(150).start()
        }

        /**
         * Returns the input's trimmed text, or null when it is blank or the field is not in the
         * map. For example, "  A1 " becomes "A1" and "   " becomes null.
         */
        @JvmStatic
        fun readField(sheet: ErasureReportSheet, field: ContactFieldType) =
            sheet.fieldViews[field]?.text?.toString()?.trim()?.takeIf { it.isNotBlank() }

        @JvmStatic
        fun showErrorDialog(messageRes: Int) {
            // Shows the given message under the shared error title, with a single OK label.
            DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(R.string.erasure_report_error_title),
                DialogHelper.getString2(messageRes), DialogHelper.getString2(R.string.common_ok),
                null, null, null, null, null, null, 8184
            )
        }
    }
}
