/*
 * Supplies a GetRequestPolicy backed by GetInitRequestPolicy, which is given the session
 * repository from the registry. The operative-event and other-request factories return the same
 * interface with different implementations.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class InitRequestPolicyFactory(private val registry: ServicesRegistry) :
    Lambda<GetRequestPolicy>(0), Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy = GetInitRequestPolicy(registry.resolveService(ServiceKey("", SessionRepository::class)))
}
