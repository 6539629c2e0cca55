/*
 * Builds Google Mobile Ads requests. createRequest always starts from createBuilder, which sets
 * the request agent from requestConfig and attaches AdMob extras built from the pair
 * query_info_type / requester_type_5. It then adds the ad string only when that string is
 * non-empty.
 */
package unnamed;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {
    public Phase requestConfig;

    public final AdRequest createRequest(String adString) {
        if (adString.isEmpty()) {
            return createBuilder().build();
        } else {
            return createBuilder().setAdString(adString).build();
        }
    }

    public final AdRequest.Builder createBuilder() {
        // requestConfig must be assigned before this runs, because its none field is read on every
        // build.
        return new AdRequest.Builder().setRequestAgent(requestConfig.none).addNetworkExtrasBundle(AdMobAdapter.class, LogBuilder.singleEntryBundle("query_info_type", "requester_type_5"));
    }
}
