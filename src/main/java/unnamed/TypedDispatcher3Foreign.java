package unnamed;

import android.app.Application;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.evaluable.StoredValueProvider;
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.ads.networks.gam.GAMLoader;
import io.bidmachine.ads.networks.gam.InternalGAMAd;
import io.bidmachine.media3.common.AdPlaybackState;
import io.bidmachine.media3.common.AudioAttributes;
import io.bidmachine.media3.common.Metadata;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource;
import io.bidmachine.utils.lazy.LazyValue;
import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.api.SDKConfigAPiClient;

// Foreign cases of TypedDispatcher3, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class TypedDispatcher3Foreign {
    // TypedDispatcher3, first commit lines 47-53
 * One object serves many small callbacks: kind picks the static target that each interface method
 * forwards to, and first and second hold the captured arguments. Their types depend on kind.
 */
public final class TypedDispatcher3 implements ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.Event, androidx.media3.common.util.ListenerSet.Event,
        DefaultTrackSelector.TrackInfo.Factory, androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory,
        TabTitlesLayoutView.OnScrollChangedListener, IndexComparator, StoredValueProvider,
        NonNullConsumer, LazyValue, Consumer, SDKConfigAPiClient.AtomConfigListener {
    // TypedDispatcher3, first commit lines 92-92
                return ImageFileUtils.compareLongs(secondMap.getOrDefault(i2, 0) * left, secondMap.getOrDefault(i, 0) * right);
    // TypedDispatcher3, first commit lines 96-98
                TrackFile fat32Defragmenter = (TrackFile) this.first;
                FragmentReservation reservation = (FragmentReservation) this.second;
                int intValue = fat32Defragmenter.currentItem;
    // TypedDispatcher3, first commit lines 112-113
                DirectBitSet bitSet2 = fat32Defragmenter.clusterReserved;
                // clusterReserved must be set before sorting. The throw only ends the branch if
    // TypedDispatcher3, first commit lines 116-116
                    ImageFileUtils.throwUninitialized("itemIsDirectory");
    // TypedDispatcher3, first commit lines 119-123
                boolean firstIsDirectory = bitSet2.get3(i);
                // The field is read and checked again for the second index.
                DirectBitSet bitSet3 = fat32Defragmenter.clusterReserved;
                if (bitSet3 == null) {
                    ImageFileUtils.throwUninitialized("itemIsDirectory");
    // TypedDispatcher3, first commit lines 128-129
                if (firstIsDirectory == bitSet3.get3(i2)) {
                    return ImageFileUtils.compareLongs(reservation.getOrZero(i), reservation.getOrZero(i2));
    // TypedDispatcher3, first commit lines 140-153
    @Override
    public void accept(Object obj) {
        // Only 24 and 27 are named cases. Every other kind goes to IconParser, so first must then
        // be an Icon.Builder.
        switch (this.kind) {
            case 24:
                ExtensionParser.c((Extension.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
            case 27:
                HlsInterstitialsAdsLoader.c((AdsMediaSource) this.first, (AdPlaybackState) this.second, (HlsInterstitialsAdsLoader.Listener) obj);
                return;
            default:
                IconParser.f((Icon.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
    // TypedDispatcher3, first commit lines 157-164
    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Kind 17 expects second to be an int array. Every other kind expects a String.
        switch (this.kind) {
            case 17:
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, i, trackGroup, iArr);
            default:
                return DefaultTrackSelector.e((DefaultTrackSelector.Parameters) this.first, (String) this.second, i, trackGroup, iArr);
    // TypedDispatcher3, first commit lines 168-172
    @Override
    public Object get() {
        // Kind is not consulted here, so every instance that reaches get() expects a NetworkAdUnit
        // and an InternalGAMAd.
        return GAMLoader.e((NetworkAdUnit) this.first, (InternalGAMAd) this.second);
    // TypedDispatcher3, first commit lines 175-183
    @Override
    public List create(int i, androidx.media3.common.TrackGroup trackGroup, int[] iArr) {
        // The cast happens before the switch, so a wrong first type fails on both branches.
        androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters parameters = (androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters) this.first;
        switch (this.kind) {
            case 18:
                return androidx.media3.exoplayer.trackselection.DefaultTrackSelector.d(parameters, (int[]) this.second, i, trackGroup, iArr);
            default:
                return androidx.media3.exoplayer.trackselection.DefaultTrackSelector.b(parameters, (String) this.second, i, trackGroup, iArr);
    // TypedDispatcher3, first commit lines 187-261
    @Override
    public void invoke(Object obj) {
        // Kinds 0 to 15 each map to one collector call, and each call belongs to one of three
        // player libraries. Any other value, 16 or above included, runs the default branch. The
        // EventTime, payload and listener must all come from the library of that kind.
        switch (this.kind) {
        case 0:
            DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.first, (Tracks) this.second, (AnalyticsListener) obj);
            return;
        case 1:
            DefaultAnalyticsCollector.O((AnalyticsListener.EventTime) this.first, (Metadata) this.second, (AnalyticsListener) obj);
            return;
        case 2:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.n((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first,
                    (TrackSelectionParameters) this.second, (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
            return;
        case 3:
            androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.c0((androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.first,
                    (DeviceInfo) this.second, (androidx.media3.exoplayer.analytics.AnalyticsListener) obj);
            return;
        case 4:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.g0((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first,
                    (List) this.second, (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
            return;
        case 5:
            DefaultAnalyticsCollector.i((AnalyticsListener.EventTime) this.first, (io.bidmachine.media3.common.DeviceInfo) this.second,
                    (AnalyticsListener) obj);
            return;
        case 6:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.T((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first,
                    (com.google.android.exoplayer2.Tracks) this.second,
                    (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
            return;
        case 7:
            androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.f((androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.first,
                    (VideoSize) this.second, (androidx.media3.exoplayer.analytics.AnalyticsListener) obj);
            return;
        case 8:
            androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.B((androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.first,
                    (CueGroup) this.second, (androidx.media3.exoplayer.analytics.AnalyticsListener) obj);
            return;
        case 9:
            DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.first, (List) this.second, (AnalyticsListener) obj);
            return;
        case 10:
            DefaultAnalyticsCollector.m((AnalyticsListener.EventTime) this.first,
                    (io.bidmachine.media3.common.TrackSelectionParameters) this.second, (AnalyticsListener) obj);
            return;
        case 11:
            DefaultAnalyticsCollector.h0((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second,
                    (AnalyticsListener) obj);
            return;
        case 12:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.F((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first,
                    (com.google.android.exoplayer2.DeviceInfo) this.second,
                    (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
            return;
        case 13:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.X((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first,
                    (com.google.android.exoplayer2.metadata.Metadata) this.second,
                    (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
            return;
        case 14:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.M((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first,
                    (com.google.android.exoplayer2.video.VideoSize) this.second,
                    (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
            return;
        case 15:
            DefaultAnalyticsCollector.y((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second, (AnalyticsListener) obj);
            return;
        default:
            androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.r((androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.first,
                    (androidx.media3.common.TrackSelectionParameters) this.second,
                    (androidx.media3.exoplayer.analytics.AnalyticsListener) obj);
            return;
    // TypedDispatcher3, first commit lines 265-268
    @Override
    public void onAtomValueFetched(Boolean bool) {
        // Kind is ignored. first must be the Application and second the initialisation listener.
        HyBid.a((Application) this.first, (HyBid.InitialisationListener) this.second, bool);
    // TypedDispatcher3, first commit lines 271-274
    @Override
    public void onScrolled() {
        // Kind is ignored, as it is in the two other single-target methods below.
        DivTabsBinder.c((DivTabsBinder) this.first, (BindingContext) this.second);
    // TypedDispatcher3, first commit lines 277-279
    @Override
    public Object get(String str) {
        return ExpressionsRuntimeProvider.a((ExpressionsRuntimeProvider) this.first, (ErrorCollector) this.second, str);
}
