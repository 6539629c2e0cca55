package unnamed

// MultiTaskCoroutine's kinds 0 to 3, moved out as they were: nothing creates them, and they need
// classes that no file holds (ConsentUpdateRequestParameters, ArchiveItemsAccessor, ConvertibleFiles ...).
// Stays out of the build.

import kotlin.jvm.internal.Intrinsics

import android.content.DialogInterface
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentManager

import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import com.torbera.usbtools.R as R2

import kotlin.jvm.internal.Ref

private class MultiTaskCoroutineForeign(val kind: Byte, val first: Any?, val second: Any?, val third: Any?) {
    suspend fun run(__result: Any?): Any? {
        return when (kind.toInt()) {
            0 -> {
                CommonUtils4.throwIfFailed(__result)
                try {
                    val decision = AgeSafetyManager.getAdsDecision()
                    ConsentManager.requestConsentInfoUpdate(
                        ConsentUpdateRequestParameters(
                            first as MyMainActivity,
                            third as String,
                            decision == TargetingMode.CONTEXTUAL,
                        ),
                        ArchiveItemsAccessor(second as Presenter,3)
                    )
                    Unit
                } catch (e: Throwable) {
                    // If the request throws, the presenter is still completed, with false.
                    Log.e("AdsManager", "Error requesting Appodeal consent info", e)
                    (second as Presenter).complete(false)
                }
            }

            1 -> {
                CommonUtils4.throwIfFailed(__result)
                ErasureCertificateGenerator.saveToUri(first as ErasureRecord, third as IntegrityInfo?, second as Uri)
            }

            2 -> {
                CommonUtils4.throwIfFailed(__result)
                val fragment = first as GameConverterFragment
                val targetFolderDocument = third as DocumentFile
                val convertibleFiles = second as ConvertibleFiles
                val files = convertibleFiles.files
                // No files shows an error whose text depends on requiredMissing. One file is used
                // directly, with no picker. Several files show a picker.
                if (files.isEmpty()) {
                    val messageText = if (convertibleFiles.requiredMissing)
                        DialogHelper.getString2(R.string.game_converter_the_required_files_are_missing)
                    else
                        DialogHelper.getString2(R.string.game_converter_unsupported_file)
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.game_converter_error),
                        messageText,
                        DialogHelper.getString2(R.string.game_converter_ok)
                    )
                } else if (files.size == 1) {
                    val single = files[0]
                    fragment.setSourceFile(single.file, targetFolderDocument, single.totalSize)
                } else {
                    val onConfirm = DispatchFunction(fragment, targetFolderDocument, 6)
                    // With no attached activity, no picker is shown and nothing else happens.
                    fragment.activity?.let { activity ->
                        val list = LinearLayout(activity).also {
                            it.orientation = LinearLayout.VERTICAL
                            it.setPadding(16, 16, 16, 16)
                        }
                        // The dialog is created before the cards so every card listener can hold
                        // it. Its view is set only after all cards are added.
                        val disposable = AlertDialog.Builder(activity, R2.style.MyDialogTheme)
                            .setTitle(DialogHelper.getString2(R.string.game_converter_select_a_file))
                            .create()
                        for (selected in files) {
                            val doc = selected.file
                            val card = CardView(activity).apply {
                                radius = 16f
                                useCompatPadding = true
                                // The card and text colours are the numeric values of the two
                                // flows; a non-Number value throws.
                                setCardBackgroundColor(
                                    (fragment.destFormatFlow.value as Number).toInt()
                                )
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply { setMargins(8, 8, 8, 8) }
                            }
                            val label = TextView(activity).apply {
                                // For example, "game.iso (700 MB)", with the size as formatted by
                                // formatFileSize.
                                text = doc.name + " (" + DialogHelper.formatFileSize(selected.totalSize) + ")"
                                setPadding(32, 32, 32, 32)
                                setTextColor(
                                    (fragment.sourceFormatFlow.value as Number).toInt()
                                )
                                setTypeface(null, Typeface.BOLD)
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            card.addView(label)
                            // Every card shares the same dialog and callback but passes its own
                            // entry.
                            card.setOnClickListener(DialogConfirmListener(disposable, onConfirm, selected))
                            list.addView(list.let { card })
                        }
                        val scroller = ScrollView(activity).apply { addView(list) }
                        disposable.setView(scroller)
                        disposable.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            DialogHelper.getString2(R.string.game_converter_cancel),
                            DialogClickListener2(3)
                        )
                        disposable.show()
                        // The width is set after show(), once the dialog is displayed.
                        DialogHelper.setAlertDialogWidth(disposable)
                    }
                }
                Unit
            }

            3 -> {
                CommonUtils4.throwIfFailed(__result)
                try {
                    val fragment = first as ProgressDialogFragment
                    // The flag is set only after showNow returns, so showNow runs at most once per
                    // fragment. If it throws, the error is printed and the flag stays false.
                    if (!fragment.dismissRequested) {
                        ProgressDialogFragment.callShowNow(fragment, second as FragmentManager, third as String)
                        fragment.dismissRequested = true
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                Unit
            }

            else -> Unit
        }
    }
}
