package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.torbera.commons.BrowserActivity;

/**
 * The browser's download dialog, OK: hands the file (url, name, size, MIME type) to the system's
 * download manager, which saves it under Downloads and shows its progress as a notification.
 */
public final class DownloadStartClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final String fileName;
    public final long size;
    public final String mimeType;
    public final BrowserActivity activity;

    public DownloadStartClickListener(String url, String fileName, long size, String mimeType, BrowserActivity activity) {
        this.url = url;
        this.fileName = fileName;
        this.size = size;
        this.mimeType = mimeType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setMimeType(mimeType)
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Throwable th) {
            CrashReporter.report(th);
        }
    }
}
