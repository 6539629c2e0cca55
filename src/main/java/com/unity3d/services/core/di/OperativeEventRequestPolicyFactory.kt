/*
 * Supplies a GetRequestPolicy backed by GetOperativeEventRequestPolicy, which receives the session
 * repository from the registry each time invoke runs. Its return type is shared with the init and
 * other-request policy factories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OperativeEventRequestPolicyFactory(private val registry: ServicesRegistry):
    Lambda<GetRequestPolicy>(0), Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy = GetOperativeEventRequestPolicy(registry.resolveService(
        ServiceKey("", SessionRepository::class)))
}
