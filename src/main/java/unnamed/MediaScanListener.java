/*
 * Media-scan completion listener that passes the scanned path and the resulting Uri straight to
 * MRAIDNativeFeatureProvider.a.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        MRAIDNativeFeatureProvider.a(str, uri);
    }
}
