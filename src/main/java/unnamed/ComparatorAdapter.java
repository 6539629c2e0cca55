/*
 * One Comparator class serves 30 orderings, chosen by the id byte fixed at construction. compare
 * casts both arguments to the type its case expects and forwards them to a static comparison
 * helper in the matching library. Passing objects of another type therefore throws
 * ClassCastException. Several cases repeat one comparison for parallel copies of a library that
 * live under different packages, such as the ExoPlayer, androidx.media3 and a repackaged media3
 * track formats. Each id must be paired with elements of the type its case casts to.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics;
import androidx.constraintlayout.core.utils.GridCore;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.mvvm.model.csm.CsmRemoteSource;
import com.yandex.div.core.state.DivStatePath;

import io.bidmachine.ads.networks.gam.GAMLoader;
import io.bidmachine.ads.networks.gam.GAMUnitData;
import io.bidmachine.ads.networks.gam.InternalGAMAd;
import io.bidmachine.ads.networks.gam.VersionManager;
import io.bidmachine.ads.networks.gam.versions.VersionWrapper;
import io.bidmachine.media3.exoplayer.dash.BaseUrlExclusionList;
import io.bidmachine.media3.exoplayer.dash.manifest.BaseUrl;

import java.io.File;
import java.util.Comparator;

import kotlin.Pair;

public final class ComparatorAdapter implements Comparator {
    /**
     * Selects the comparison; any value outside 0 to 28 falls to the default branch instead of
     * failing.
     */
    public final byte id;

    public ComparatorAdapter(byte b2) {
        this.id = b2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Cases are grouped by element type. 0 to 2 compare track Format objects, 3 and 4 BaseUrl
        // entries, 5 and 6 report Files, 8 to 11 Integers, 18 to 20 cache spans, and 22 to 24
        // slow-motion segments. Within each group there is one case per package copy.
        switch (this.id) {
            case 0:
                return BaseTrackSelection.a((Format) obj, (Format) obj2);
            case 1:
                return io.bidmachine.media3.exoplayer.trackselection.BaseTrackSelection.a((io.bidmachine.media3.common.Format) obj, (io.bidmachine.media3.common.Format) obj2);
            case 2:
                return androidx.media3.exoplayer.trackselection.BaseTrackSelection.a((androidx.media3.common.Format) obj, (androidx.media3.common.Format) obj2);
            case 3:
                return BaseUrlExclusionList.a((BaseUrl) obj, (BaseUrl) obj2);
            case 4:
                return com.google.android.exoplayer2.source.dash.BaseUrlExclusionList.a((com.google.android.exoplayer2.source.dash.manifest.BaseUrl) obj, (com.google.android.exoplayer2.source.dash.manifest.BaseUrl) obj2);
            case 5:
                // Cases 5 and 6 both take Files from CrashlyticsReportPersistence but call
                // different helpers, f and e, so they are separate orderings rather than
                // duplicates.
                return CrashlyticsReportPersistence.f((File) obj, (File) obj2);
            case 6:
                return CrashlyticsReportPersistence.e((File) obj, (File) obj2);
            case 7:
                return CsmRemoteSource.a((Network) obj, (Network) obj2);
            case 8:
                // Cases 8 and 10 both use this DefaultTrackSelector, yet call d and c
                // respectively, so the same Integer pair can order differently depending on the
                // id.
                return DefaultTrackSelector.d((Integer) obj, (Integer) obj2);
            case 9:
                return androidx.media3.exoplayer.trackselection.DefaultTrackSelector.e((Integer) obj, (Integer) obj2);
            case 10:
                return DefaultTrackSelector.c((Integer) obj, (Integer) obj2);
            case 11:
                return io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.c((Integer) obj, (Integer) obj2);
            case 12:
                return ((DivStatePath.Companion) null).a((DivStatePath) obj, (DivStatePath) obj2);
            case 13:
                return GAMLoader.d((InternalGAMAd) obj, (InternalGAMAd) obj2);
            case 14:
                return GAMLoader.b((GAMUnitData) obj, (GAMUnitData) obj2);
            case 15:
                return GridCore.a((String) obj, (String) obj2);
            case 16:
                return LayoutIntrinsics.a((Pair) obj, (Pair) obj2);
            case 17:
                return LayoutNode.a((LayoutNode) obj, (LayoutNode) obj2);
            case 18:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
            case 19:
                return io.bidmachine.media3.datasource.cache.LeastRecentlyUsedCacheEvictor.a((io.bidmachine.media3.datasource.cache.CacheSpan) obj, (io.bidmachine.media3.datasource.cache.CacheSpan) obj2);
            case 20:
                return androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor.a((androidx.media3.datasource.cache.CacheSpan) obj, (androidx.media3.datasource.cache.CacheSpan) obj2);
            case 21:
                // Both arguments must be CrashlyticsReport.CustomAttribute instances; any other
                // object fails the cast before the helper runs.
                return SessionReportingCoordinator.d((CrashlyticsReport.CustomAttribute) obj, (CrashlyticsReport.CustomAttribute) obj2);
            case 22:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            case 23:
                return io.bidmachine.media3.extractor.metadata.mp4.SlowMotionData.Segment.a((io.bidmachine.media3.extractor.metadata.mp4.SlowMotionData.Segment) obj, (io.bidmachine.media3.extractor.metadata.mp4.SlowMotionData.Segment) obj2);
            case 24:
                return androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment.a((androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) obj, (androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) obj2);
            case 25:
                // Uses Double's natural order, in which NaN sorts above positive infinity and -0.0
                // sorts below 0.0; comparing 1.5 with 2.0 gives a negative result.
                return ((Double) obj).compareTo((Double) obj2);
            case 26:
                return VersionManager.a((VersionWrapper) obj, (VersionWrapper) obj2);
            case 27:
                // Case 27 is a third File ordering, separate from cases 5 and 6, taken from a
                // different helper.
                return com.zmaticoo.sdk.base.common.download.utils.b.a((File) obj, (File) obj2);
            case 28:
                return com.zmaticoo.sdk.video.exo.trackselection.c.a((com.zmaticoo.sdk.video.exo.n0) obj, (com.zmaticoo.sdk.video.exo.n0) obj2);
            // Reached by every id above 28 and by any negative id.
            default:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.g.a((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.y) obj, (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.y) obj2);
        }
    }
}
