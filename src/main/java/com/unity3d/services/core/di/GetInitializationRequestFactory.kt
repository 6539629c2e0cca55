/*
 * Builds AndroidGetInitializationRequest from two registry services,
 * GetInitializationRequestPayload and GetUniversalRequestForPayLoad, looked up when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Arity-0 Lambda plus Function0 make this callable with no arguments. The registry reference is
 * the only state it holds.
 */
internal class GetInitializationRequestFactory(private val registry: ServicesRegistry) : Lambda<GetInitializationRequest>(0), Function0<GetInitializationRequest> {
    override fun invoke(): GetInitializationRequest = AndroidGetInitializationRequest(
        getInitializationRequestPayload = registry.resolveService(
            ServiceKey("", GetInitializationRequestPayload::class)
        ),
        getUniversalRequestForPayLoad = registry.resolveService(
            ServiceKey("", GetUniversalRequestForPayLoad::class)
        ),
    )
}
