/*
 * Creates one dependency on demand as a no-argument function, chosen by the variant byte given at
 * construction. Each invoke calls the selected provider's factory method and returns its result;
 * ServiceFactory itself stores no result, so every call goes back to the provider.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import com.appodeal.ads.ConfigProviders;
import com.appodeal.ads.RequestProviders;
import com.appodeal.ads.SessionProviders;
import com.appodeal.ads.StateProviders;
import com.appodeal.ads.regulator.RegulatorProviders;
import com.appodeal.ads.segments.SegmentProviders;
import com.appodeal.ads.services.ServiceFactories;
import com.appodeal.ads.services.sentry_analytics.SentryAnalyticsService;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {
    // Selects which provider invoke() delegates to.
    public final byte variant;

    /**
     * No range check is made; any byte is accepted, and values outside 0 to 28 end up in the
     * default branch of invoke.
     */
    public ServiceFactory(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Example: new ServiceFactory((byte) 9).invoke() returns ConfigProviders.createDefault(),
        // while variant 10 returns ConfigProviders.createCustom().
        switch (this.variant) {
            case 0:
                // Variant 0 goes to MediationUtils.createDefault rather than to a provider class
                // from another package.
                return MediationUtils.createDefault();
            case 1:
                return com.appodeal.ads.adapters.yandex.AdapterProviders.create();
            case 2:
                return com.appodeal.ads.bidon.BiddingProviders.create();
            case 3:
                return com.appodeal.ads.context.ContextProviders.create();
            case 4:
                return com.appodeal.ads.context.ActivityProviders.create();
            case 5:
                return com.appodeal.ads.AdsProviders.create();
            case 6:
                return com.appodeal.ads.CoreProviders.create();
            case 7:
                return SessionProviders.create();
            case 8:
                return RequestProviders.create();
            case 9:
                return ConfigProviders.createDefault();
            case 10:
                return ConfigProviders.createCustom();
            case 11:
                return com.appodeal.ads.nativead.downloader.DownloaderProviders.create();
            case 12:
                // Variants 12, 13 and 14 all draw on HttpClientProviders, through three different
                // factory methods.
                return com.appodeal.ads.network.httpclients.HttpClientProviders.createDefault();
            case 13:
                return com.appodeal.ads.network.httpclients.HttpClientProviders.createAlternate();
            case 14:
                return com.appodeal.ads.network.httpclients.HttpClientProviders.createFallback();
            case 15:
                return com.appodeal.ads.networking.endpoint.EndpointProviders.create();
            case 16:
                return com.appodeal.ads.networking.processors.ProcessorProviders.create();
            case 17:
                return StateProviders.create();
            case 18:
                return com.appodeal.ads.privacy.PrivacyProviders.create();
            case 19:
                return com.appodeal.ads.regulator.shared.SharedProviders.create();
            case 20:
                return RegulatorProviders.create();
            case 21:
                // Variants 21 to 24 each pick a different SegmentProviders factory method.
                return SegmentProviders.createSegments();
            case 22:
                return SegmentProviders.createRules();
            case 23:
                return SegmentProviders.createMatcher();
            case 24:
                return SegmentProviders.createStorage();
            case 25:
                return com.appodeal.ads.services.ServiceProviders.create();
            case 26:
                // Variants 26 to 28 share ServiceFactories for the registry, the dispatcher and
                // the scope.
                return ServiceFactories.createRegistry();
            case 27:
                return ServiceFactories.createDispatcher();
            case 28:
                return ServiceFactories.createScope();
            default:
                // Every other value, including negative bytes and anything above 28, returns
                // SentryAnalyticsService.create().
                return SentryAnalyticsService.create();
        }
    }
}
