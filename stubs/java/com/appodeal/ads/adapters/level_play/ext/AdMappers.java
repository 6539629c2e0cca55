package com.appodeal.ads.adapters.level_play.ext;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for the Appodeal LevelPlay adapter's mappers (that adapter is not in this build): they
 * turn LevelPlay's impression info and errors into the Appodeal SDK's types.
 */
public final class AdMappers {
    private AdMappers() {
    }

    public static ImpressionLevelData toImpressionLevelData(LevelPlayAdInfo adInfo) {
        return new ImpressionLevelData(adInfo, adInfo.adUnitId);
    }

    public static LoadingError toLoadError(LevelPlayAdError error) {
        return new LoadingError(error.getErrorMessage(), error.getErrorCode());
    }
}
