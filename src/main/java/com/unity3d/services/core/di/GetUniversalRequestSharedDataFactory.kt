/*
 * Assembles AndroidGetUniversalRequestSharedData from five registry services: shared-data
 * timestamps, the session and device-info repositories, the limited session token use case and
 * developer consent. It links to other factories here. GetSharedDataTimestamps and
 * GetLimitedSessionToken are the types GetSharedDataTimestampsFactory and
 * GetLimitedSessionTokenFactory return. GetUniversalRequestForPayLoadFactory asks the registry for
 * the type this one builds.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetUniversalRequestSharedDataFactory(
    private val registry: ServicesRegistry
) : Lambda<GetUniversalRequestSharedData>(0), Function0<GetUniversalRequestSharedData> {
    /**
     * Named arguments tie each service to its parameter, so reordering these lines changes only
     * the order of lookups.
     */
    override fun invoke(): GetUniversalRequestSharedData = AndroidGetUniversalRequestSharedData(
        getSharedDataTimestamps = registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        getLimitedSessionToken = registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)),
        developerConsentRepository = registry.resolveService(ServiceKey("", DeveloperConsentRepository::class))
    )
}
