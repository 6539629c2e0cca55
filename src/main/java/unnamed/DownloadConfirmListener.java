/*
 * Turns a browser download request into a confirmation dialog that shows a cleaned file name and a
 * formatted size; confirming hands the URL, name, length and MIME type to
 * DownloadStartClickListener, while cancel only closes the dialog.
 */
package unnamed;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;

import com.torbera.commons.BrowserActivity;
import com.torbera.commons.R;

public final class DownloadConfirmListener implements DownloadListener {
    public final BrowserActivity activity;

    public DownloadConfirmListener(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        BrowserActivity browserActivity = this.activity;
        try {
            DialogHelper helper = DialogHelper.INSTANCE;
            Object[] objArr = new Object[2];
            String guessFileName = URLUtil.guessFileName(str, str3, str4);
            guessFileName.getClass();
            // The same sanitized name goes into the message and into the click listener, so the
            // dialog shows the name the download will use.
            String sanitizeFileName = DialogHelper.sanitizeFileName(guessFileName);
            objArr[0] = sanitizeFileName;
            AlertDialog.Builder builder = new AlertDialog.Builder(browserActivity, R.style.MyDialogTheme).setTitle(DialogHelper.getString2(R.string.browser_download_file));
            objArr[1] = DialogHelper.formatFileSize(j);
            DialogHelper.setAlertDialogWidth(builder.setMessage(DialogHelper.getFormattedString(R.string.browser_download_confirm_msg, objArr)).setPositiveButton(android.R.string.ok, new DownloadStartClickListener(str, sanitizeFileName, j, str4, browserActivity)).setNegativeButton(android.R.string.cancel, null).setIcon(android.R.drawable.ic_dialog_alert).show());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
