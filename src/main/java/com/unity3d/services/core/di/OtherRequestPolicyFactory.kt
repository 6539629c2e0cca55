/*
 * Supplies a GetRequestPolicy backed by GetOtherRequestPolicy, built over the registry's session
 * repository on every invoke, alongside the init and operative-event policy factories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OtherRequestPolicyFactory(private val registry: ServicesRegistry) :
    Lambda<GetRequestPolicy>(0), Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy = GetOtherRequestPolicy(registry.resolveService(ServiceKey("", SessionRepository::class)))
}
