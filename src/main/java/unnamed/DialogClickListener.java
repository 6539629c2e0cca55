/*
 * Handles clicks on the erasure report sheet; the byte kind picks one of eleven actions, all run
 * against the same sheet. They dismiss the sheet, expand or collapse the details and integrity
 * sections, and build an ErasureOperator from seven contact fields for a SuspendTask on the view
 * lifecycle scope. Others share the PDF, save it as PDF or plain text, switch between the
 * certificate and report tabs, or page back and forward. Share and save read the record and
 * integrity data from CacheRegistry.cachedSignature and the activity from MyMainActivity.instance,
 * and they do nothing when one of these is null or, for the PDF actions, when the sheet has no
 * report file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final byte kind;
    public final ErasureReportSheet dialog;

    public DialogClickListener(ErasureReportSheet erasureReportSheet, byte b) {
        this.kind = b;
        this.dialog = erasureReportSheet;
    }

    @Override
    public final void onClick(android.view.View view) {
        ErasureRecord erasureRecordSource;
        ErasureOperator erasureOperator;
        File file;

        byte b = this.kind;
        ErasureReportSheet erasureReportSheet = this.dialog;
        switch (b) {
            case 0:
                erasureReportSheet.dismissAllowingStateLoss();
                return;
            case 1:
                View view2 = erasureReportSheet.detailsContent;
                if (view2 != null) {
                    ImageView imageView = erasureReportSheet.detailsIcon;
                    if (imageView != null) {
                        // Both views must already be bound; if either field is still null, the
                        // uninitialized-property exception is thrown below instead.
                        ErasureReportSheet.toggleSection(view2, imageView);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("detailsIcon");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("detailsContent");
                throw null;
            case 2:
                View view3 = erasureReportSheet.integrityContent;
                if (view3 != null) {
                    ImageView imageView2 = erasureReportSheet.integrityIcon;
                    if (imageView2 != null) {
                        ErasureReportSheet.toggleSection(view3, imageView2);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("integrityIcon");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("integrityContent");
                throw null;
            case 3:
                // Fields are read in the constructor's parameter order: name, title, organization,
                // location, contact, asset, source.
                erasureOperator = new ErasureOperator(ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.NAME), ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.TITLE), ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.ORGANIZATION), ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.LOCATION), ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.CONTACT), ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.ASSET), ErasureReportSheet.readField(erasureReportSheet, ContactFieldType.SOURCE));
                LifecycleOwner viewLifecycleOwner = erasureReportSheet.getViewLifecycleOwner();
                viewLifecycleOwner.getClass();
                // The task is launched in the lifecycle scope of the sheet's view lifecycle owner,
                // not the fragment's own lifecycle.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new SuspendTask(erasureReportSheet, erasureOperator, null, (byte) 10), 3);
                return;
            case 4:
                CacheRegistry imageCacheHolder = CacheRegistry.cachedSignature;
                // Sharing needs all three: the cached holder, its source record and the sheet's
                // generated report file.
                if (imageCacheHolder == null || (erasureRecordSource = imageCacheHolder.source) == null || (file = erasureReportSheet.reportFile) == null) {
                    return;
                }
                MyMainActivity myMainActivity = MyMainActivity.instance;
                Context context = MyMainActivity.instance;
                if (context != null) {
                    String buildReportFileName = ErasureExporter.buildReportFileName(erasureRecordSource, "pdf");
                    try {
                        // The copy goes to the cache directory under the report name with a
                        // prefix, so for a built name N the shared file is "temp-erasure-shared-"
                        // followed by N.
                        File file2 = new File(context.getCacheDir(), "temp-erasure-shared-".concat(buildReportFileName));
                        // Overwrite is true, so a later share replaces the earlier copy; 8192 is
                        // the copy buffer size.
                        FilesKt.copyTo(file, file2, true, 8192);
                        // The authority, package name plus ".fileProvider", must match the
                        // FileProvider declared for the app, or getUriForFile throws and the catch
                        // below reports it.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file2);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("application/pdf");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.putExtra("android.intent.extra.SUBJECT", buildReportFileName);
                        // Flag 1 grants the receiving app read access to the content URI.
                        intent.addFlags(1);
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        context.startActivity(Intent.createChooser(intent, DialogHelper.getString2(R.string.erasure_report_share_title)));
                    } catch (Throwable error) {
                        Log.e("ErasureExporter", "Sharing the erasure document failed", error);
                        DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.erasure_report_error_title), DialogHelper.getString2(R.string.erasure_report_error_share), DialogHelper.getString2(R.string.common_ok), null, null, null, null, null, null, 8184);
                        return;
                    }
                    // Set only after the chooser was started without an exception.
                    CacheRegistry.initPending = true;
                }
                return;
            case 5:
                CacheRegistry imageCacheHolder2 = CacheRegistry.cachedSignature;
                if (imageCacheHolder2 != null) {
                    ErasureRecord erasureRecordSource2 = imageCacheHolder2.source;
                    IntegrityInfo integrityInfo = imageCacheHolder2.store;
                    File file3 = erasureReportSheet.reportFile;
                    if (file3 != null) {
                        VerificationType verificationType = erasureReportSheet.tab;
                        MyMainActivity myMainActivity2 = MyMainActivity.instance;
                        MyMainActivity myMainActivity3 = MyMainActivity.instance;
                        if (myMainActivity3 != null) {
                            // The callback gets the generated file, the record, the integrity
                            // data, the current tab and the sheet.
                            myMainActivity3.createDocument(ErasureExporter.buildReportFileName(erasureRecordSource2, "pdf"), "application/pdf", new PdfSaveCallback(file3, erasureRecordSource2, integrityInfo, verificationType, erasureReportSheet));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                CacheRegistry imageCacheHolder3 = CacheRegistry.cachedSignature;
                if (imageCacheHolder3 != null) {
                    ErasureRecord erasureRecordSource3 = imageCacheHolder3.source;
                    IntegrityInfo integrityInfo2 = imageCacheHolder3.store;
                    MyMainActivity myMainActivity4 = MyMainActivity.instance;
                    MyMainActivity myMainActivity5 = MyMainActivity.instance;
                    if (myMainActivity5 != null) {
                        // Unlike the PDF actions, the text export needs no generated report file.
                        myMainActivity5.createDocument(ErasureExporter.buildReportFileName(erasureRecordSource3, "txt"), "text/plain", ErasureExporter.textExportCallback(erasureRecordSource3, integrityInfo2, erasureReportSheet));
                        return;
                    }
                    return;
                }
                return;
            case 7:
                erasureReportSheet.selectTab(VerificationType.CERTIFICATE);
                return;
            case 8:
                erasureReportSheet.selectTab(VerificationType.REPORT);
                return;
            case 9:
                // No range check happens here; on page 0 updatePager receives -1.
                erasureReportSheet.updatePager(erasureReportSheet.pageIndex - 1);
                return;
            default:
                erasureReportSheet.updatePager(erasureReportSheet.pageIndex + 1);
                return;
        }
    }
}
