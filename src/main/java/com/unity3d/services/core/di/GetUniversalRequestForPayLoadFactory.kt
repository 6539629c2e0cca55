/*
 * Builds AndroidGetUniversalRequestForPayLoad around the GetUniversalRequestSharedData service, a
 * type that GetUniversalRequestSharedDataFactory in this package also produces. The lookup runs
 * anew on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetUniversalRequestForPayLoadFactory(
    private val registry: ServicesRegistry
) : Lambda<GetUniversalRequestForPayLoad>(0), Function0<GetUniversalRequestForPayLoad> {
    override fun invoke(): GetUniversalRequestForPayLoad = AndroidGetUniversalRequestForPayLoad(
        getUniversalRequestSharedData = registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)),
    )
}
