/*
 * Creates AndroidGetInitializationCompletedRequest from the GetUniversalRequestForPayLoad service
 * and the device-info repository, both taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry
): Lambda<GetInitializationCompletedRequest>(0), Function0<GetInitializationCompletedRequest> {
    /**
     * Each call resolves both services again and constructs a new
     * AndroidGetInitializationCompletedRequest. Whether the resolved services are shared instances
     * depends on how the registry holds them.
     */
    override fun invoke(): GetInitializationCompletedRequest =
        AndroidGetInitializationCompletedRequest(
            getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        )
}
