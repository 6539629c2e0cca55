/*
 * Packs up to four arguments and a one-byte selector into a Runnable, so that any of thirty
 * four-argument calls can be queued and run later. run reads the four untyped slots, casts each to
 * the type the selected call needs, and makes the call once; two cases go through private helpers.
 * The constructors differ only in the order in which they fill the slots. A caller must pick the
 * one whose order matches how the chosen case reads first, second, third and fourth.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.amazon.aps.shared.util.APSNetworkManager;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAdListener;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.inmobi.media.Ha;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.Ca;
import com.ironsource.L2;
import com.ironsource.adapters.fyber.interstitial.FyberInterstitialAdapter;
import com.ironsource.adapters.fyber.rewarded.FyberRewardedAdapter;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.adapters.ogury.banner.OguryBannerAdapter;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.my.target.i7;
import com.my.target.internal.api.internalnativead.InternalNativeAdController;
import com.my.target.internal.api.internalnativead.medialoader.MediaLoaderListener;
import com.my.target.internal.api.internalnativead.models.InternalImageData;
import com.my.target.internal.api.internalnativead.models.InternalNativeBanner;
import com.my.target.u7;
import com.my.tracker.personalize.PersonalizeApiClient;
import com.my.tracker.personalize.PersonalizeRequest;
import com.my.tracker.personalize.PersonalizeResponse;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.yandex.div.histogram.DivParsingHistogramReporterImpl;
import com.yandex.div.state.DivStateCacheImpl;

import io.appmetrica.analytics.impl.D0;
import io.appmetrica.analytics.impl.J0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import io.bidmachine.media3.exoplayer.audio.AudioSink;
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final  class DispatchRunnable6 implements Runnable {
    /**
     * Values 0 through 28 each have a branch. Value 29, which the UserMetadata constructor sets,
     * is served by the default, as is every byte outside 0 to 28.
     */
    public final byte kind;
    /**
     * Holds a String in most cases. In cases 1, 3, 5, 6, 10, 18, 20, 22, 23, 24, 27 and 28 it
     * holds an object of another type instead.
     */
    public final Object  first;
    public final Object  second;
    public final Object  third;
    public final Object  fourth;

    @Override
    public final void run() {
        // Every branch casts from these locals without checks, so a slot holding the wrong type
        // for the kind makes run throw ClassCastException.
        byte kind = this.kind;
        Object third = this.third;
        Object fourth = this.fourth;
        Object first = this.first;
        Object second = this.second;
        switch(kind) {
            case 0:
                sendSurveyResponse();
                return;
            case 1:
                loadNativeMedia();
                return;
            case 2:
                // The receiver comes from third and the three strings from first, second and
                // fourth, which is the layout the (third, first, second, fourth) constructor
                // produces.
                APSNetworkManager.a((APSNetworkManager) third,
                        (String)first, (String)second, (String)fourth);
                return;
            case 3:
                Ca.b((Ca) first, (L2) second, (com.ironsource.f3) third, (Long)fourth);
                return;
            case 4:
                D0.a((D0) third, (String)first, (String)second, (String)fourth);
                // Uses break instead of return, with the same effect because nothing follows the
                // switch.
                break;
            case 5:
                DefaultAudioSink.a((AudioTrack)first, (AudioSink.Listener)second, (Handler)third, (AudioSink.AudioTrackConfig)fourth);
                return;
            case 6:
                DefaultScheduler.b((DefaultScheduler) first,
                        (TransportContext) second, (TransportScheduleCallback) third, (EventInternal)fourth);
                return;
            case 7:
                // Here third is a JSONObject and fourth is the reporter, followed by the two
                // strings, matching the (third, fourth, first, second) constructor.
                DivParsingHistogramReporterImpl.a((JSONObject) third,
                        (DivParsingHistogramReporterImpl) fourth, (String)first, (String)second);
                return;
            case 8:
                DivStateCacheImpl.c((DivStateCacheImpl) third, (String)first, (String)second, (String)fourth);
                return;
            case 9:
                // The receiver sits in second and the string in first, as the (second, first,
                // third, fourth) constructor stores them.
                EventServiceImpl.b((EventServiceImpl) second,
                        (String) first, (Map) third, (Map) fourth);
                return;
            case 10:
                Fragment.t((Fragment)first, (LayoutInflater)second, (ViewGroup)third, (Bundle)fourth);
                return;
            case 11:
                FyberInterstitialAdapter.b((InterstitialAdListener) third,
                        (FyberInterstitialAdapter) fourth, (String)first, (String)second);
                return;
            case 12:
                FyberRewardedAdapter.c((RewardedVideoAdListener) third, (FyberRewardedAdapter) fourth, (String)first, (String)second);
                return;
            case 13:
                Ha.a((Ha) third, (String)first, (String)second, (String)fourth);
                return;
            case 14:
                ImageViewUtils.b((String)first, (com.applovin.impl.sdk.l)second, (ImageView)third, (Uri)fourth);
                return;
            case 15:
                // The argument order matches the dedicated constructor that fixes kind to 15:
                // context, listener, account string, JSON.
                InMobiSdk.a((Context)second, (SdkInitializationListener)third, (String) first, (JSONObject)fourth);
                return;
            case 16:
                // The string from first is passed last. The (second, third, fourth, first)
                // constructor fills this layout, as it does for cases 25 and 26.
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) second,
                        (JSONObject) third, (NativeAdSmashListener) fourth, (String)first);
                return;
            case 17:
                J0.a((J0) third, (String)first, (String)second, (PluginErrorDetails)fourth);
                return;
            case 18:
                LevelPlayNativeAd.b((LevelPlayNativeAd) first,
                        (AdapterNativeAdData) second, (AdapterNativeAdViewBinder) third, (AdInfo)fourth);
                return;
            case 19:
                // The two Runnable slots are handed on as arguments; this class never runs them
                // itself.
                LinkHandler.d((LinkHandler) second, (String)first, (Runnable) third, (Runnable) fourth);
                return;
            case 20:
                MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) first,
                        (Activity) second, (Context) third, (com.applovin.impl.i) fourth);
                return;
            case 21:
                // This case reads the ad from third and the Activity from fourth, unlike case 20,
                // which reads the ad from first.
                MaxFullscreenAdImpl.m((MaxFullscreenAdImpl) third, (String)first, (String)second, (Activity) fourth);
                return;
            case 22:
                // Cases 22 and 23 share a slot layout but cast to two different
                // MediaSourceEventListener classes, so swapping their kinds breaks the casts.
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) first, (MediaSourceEventListener) second, (MediaSource.MediaPeriodId) third, (MediaLoadData)fourth);
                return;
            case 23:
                androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher.b((androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher) first,
                        (androidx.media3.exoplayer.source.MediaSourceEventListener) second,
                        (androidx.media3.exoplayer.source.MediaSource.MediaPeriodId) third,
                        (androidx.media3.exoplayer.source.MediaLoadData)fourth);
                return;
            case 24:
                MediationServiceImpl.d((MediationServiceImpl) first,
                        (com.applovin.impl.g3) second, (Long) third, (MaxAdListener) fourth);
                return;
            case 25:
                OguryBannerAdapter.a((ISBannerSize) second,
                        (BannerSmashListener) third, (OguryBannerAdapter) fourth, (String)first);
                return;
            case 26:
                PersonalizeApiClient.a((PersonalizeApiClient) second,
                        (PersonalizeApiClient.OnCompleteListener) third, (PersonalizeRequest)fourth, (String)first);
                return;
            case 27:
                PersonalizeApiClient.c((PersonalizeApiClient) first,
                        (PersonalizeApiClient.OnCompleteListener) second, (PersonalizeRequest) third, (PersonalizeResponse)fourth);
                return;
            case 28:
                SmaatoSdkRepository.i((SmaatoSdkRepository) first, (Consumer) second, (SomaAdRequest) third, (Consumer) fourth);
                return;
            default:
                // fourth is passed before third, so the Map must sit in fourth and the List in
                // third. For an unknown kind these same casts are attempted and fail unless the
                // slots hold those types.
                UserMetadata.c((UserMetadata) second, (String)first, (Map) fourth, (List) third);
        }

    }

    /**
     * Fixes kind to 29 so that run takes the default branch. Metadata, key, values and entries
     * land in second, first, fourth and third, which the default reads back in their original
     * order.
     */
    public DispatchRunnable6(UserMetadata metadata, String key, Map
            values, List entries) {
        this.kind = 29;
        this.second = metadata;
        this.first = key;
        this.fourth = values;
        this.third = entries;
    }

    /**
     * Fixes kind to 15 and stores each value in the slot that case 15 reads it from.
     */
    public DispatchRunnable6(Context context, SdkInitializationListener listener, String accountId, JSONObject consent) {
        this.kind = 15;
        this.second = context;
        this.third = listener;
        this.first = accountId;
        this.fourth = consent;
    }

    /**
     * Fixes kind to 0. The answers go to third and the survey id to second, so the helper's read
     * order of first, third, second, fourth gives back url, answers, surveyId, listener.
     */
    public DispatchRunnable6(String url, List answers, String surveyId, InternalNativeAdController.OnSurveySentListener listener) {
        this.kind = 0;
        this.first = url;
        this.third = answers;
        this.second = surveyId;
        this.fourth = listener;
    }

    /**
     * Serves branches whose receiver is in second and whose string is in first, such as cases 9
     * and 19. The kind argument is not checked against this layout.
     */
    public DispatchRunnable6(Object second, String first, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Layout used by cases 7, 11 and 12, where two objects come before two strings in the call.
     */
    public DispatchRunnable6(Object third, Object fourth, String first, String second, byte kind) {
        this.kind = kind;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
    }

    /**
     * Layout for a receiver in third with strings around it, as in cases 2, 4, 8, 13, 17 and 21.
     */
    public DispatchRunnable6(Object third, String first, String second, Object fourth, byte kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }

    public DispatchRunnable6(Object second, Object third, Object fourth, String first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
    }

    /**
     * Plain positional layout, for calls that read first through fourth in order, as cases 1, 3,
     * 5, 6 and 18 do.
     */
    public DispatchRunnable6(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Reads third before second, so third must hold the answers List and second the survey id
     * String.
     */
    private final void sendSurveyResponse() {
        u7.c((String)this.first, (List)this.third, (String)this.second, (InternalNativeAdController.OnSurveySentListener)this.fourth);
    }
    /**
     * Reads all four slots in order and is reached only through kind 1.
     */
    private final void loadNativeMedia() {
        com.my.target.w7.e((i7)this.first, (MediaLoaderListener)this.second, (InternalNativeBanner)this.third, (InternalImageData)this.fourth);
    }
}
