/*
 * Runnable that bundles many unrelated deferred actions into one class. The constructor stores a
 * target and a kind byte, and run casts the target to the class that kind expects and passes it to
 * a static method of that class. Kinds 0 to 28 each name one target type, and every other value
 * reaches the default branch for an ErasureReportSheet. Whoever creates an instance must pair each
 * kind with a target of the matching class, because run checks nothing beyond the cast.
 */
package unnamed;

import androidx.activity.ComponentDialog;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.amazon.device.ads.DTBInterstitialActivity;
import com.amazon.device.ads.DTBMetricsConfiguration;
import com.amazon.device.ads.DTBMetricsProcessor;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.inmobi.media.E2;
import com.ironsource.De;
import com.ironsource.We;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.taurusx.tax.ui.CircularProgressBar;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.DivVisibilityActionTracker;
import com.yandex.div.core.view2.animations.DivTransitionHandler;
import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView;

import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class KindRunnable implements Runnable {
    /**
     * Receiver of the action; its runtime class must match what the chosen branch casts to.
     */
    public final Object target;
    public final byte kind;

    public KindRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A mismatched target fails with ClassCastException rather than being skipped, and the
        // action runs on whichever thread calls run.
        switch(this.kind){
            case 0:
                CircularProgressBar.z((CircularProgressBar) target);
                return;
            case 1:
                ComponentDialog.b((ComponentDialog) target);
                return;
            case 2:
                CompositingVideoSinkProvider.a((CompositingVideoSinkProvider) target);
                return;
            case 3:
                ConstraintTrackingWorker.a((ConstraintTrackingWorker) target);
                return;
            case 4:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            case 5:
                DTBInterstitialActivity.a((DTBInterstitialActivity) target);
                return;
            case 6:
                DTBMetricsConfiguration.a((DTBMetricsConfiguration) target);
                return;
            case 7:
                DTBMetricsProcessor.b((DTBMetricsProcessor) target);
                return;
            // Kinds 8 to 10 call three different statics of the same class, each taking a
            // different argument type.
            case 8:
                De.g((IronSourceError) target);
                return;
            case 9:
                De.d((com.ironsource.ue) target);
                return;
            case 10:
                De.e((We) target);
                return;
            case 11:
                DefaultAnalyticsCollector.h0((DefaultAnalyticsCollector) target);
                return;
            // Kinds 11 to 13 target same-named classes from different packages, so each cast uses
            // the fully qualified name; kinds 14 and 15, 17 to 19 and 25 to 27 work the same way.
            case 12:
                androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.Q((androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector) target);
                return;
            case 13:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.s((io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector) target);
                return;
            case 14:
                DefaultAudioSink.c((DefaultAudioSink) target);
                return;
            case 15:
                io.bidmachine.media3.exoplayer.audio.DefaultAudioSink.c((io.bidmachine.media3.exoplayer.audio.DefaultAudioSink) target);
                return;
            case 16:
                DefaultPreloadManager.g((DefaultPreloadManager) target);
                return;
            case 17:
                DefaultTimeBar.b((DefaultTimeBar) target);
                return;
            case 18:
                io.bidmachine.media3.ui.DefaultTimeBar.a((io.bidmachine.media3.ui.DefaultTimeBar) target);
                return;
            case 19:
                androidx.media3.ui.DefaultTimeBar.b((androidx.media3.ui.DefaultTimeBar) target);
                return;
            case 20:
                DefaultTokenRefresher.b((DefaultTokenRefresher) target);
                return;
            case 21:
                Div2View.a((Div2View) target);
                return;
            case 22:
                DivLineHeightTextView.b((DivLineHeightTextView) target);
                return;
            case 23:
                DivTransitionHandler.a((DivTransitionHandler) target);
                return;
            case 24:
                DivVisibilityActionTracker.a((DivVisibilityActionTracker) target);
                return;
            case 25:
                DownloadHelper.c((DownloadHelper) target);
                return;
            case 26:
                androidx.media3.exoplayer.offline.DownloadHelper.g((androidx.media3.exoplayer.offline.DownloadHelper) target);
                return;
            case 27:
                com.google.android.exoplayer2.offline.DownloadHelper.g((com.google.android.exoplayer2.offline.DownloadHelper) target);
                return;
            case 28:
                E2.a((E2) target);
                return;
            // Kind 29 and any unlisted value land here, so the target must then be an
            // ErasureReportSheet.
            default:
                ErasureReportSheet erasureReportSheet = (ErasureReportSheet) target;
                // The page index is read from the sheet when run executes, so a page change made
                // after this Runnable was created is the one passed.
                erasureReportSheet.updatePager(erasureReportSheet.pageIndex);
                return;
        }
    }
}
