/*
 * Builds GetPrivacyUpdateRequest over the GetUniversalRequestForPayLoad service, the same
 * dependency the initialization request factories resolve, looked up on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PrivacyUpdateRequestFactory(private val registry: ServicesRegistry) :
    Lambda<GetPrivacyUpdateRequest>(0), Function0<GetPrivacyUpdateRequest> {
    override fun invoke(): GetPrivacyUpdateRequest = GetPrivacyUpdateRequest(registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)))
}
