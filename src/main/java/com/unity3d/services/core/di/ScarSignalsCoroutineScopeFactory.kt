/*
 * Mirrors the offerwall scope factory through UnityAdsModule.scarSignalsCoroutineScope. It passes
 * the SDK dispatchers, the "sdk" SdkScope as parentJob and the "public_job" Job, all resolved each
 * time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import ue.SdkScope

internal class ScarSignalsCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<CoroutineScope>(0), Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        return moduleInstance.scarSignalsCoroutineScope(
            dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            parentJob = registry.resolveService(ServiceKey("sdk", SdkScope::class)),
            job = registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
