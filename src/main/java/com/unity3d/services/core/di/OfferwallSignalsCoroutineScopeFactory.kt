/*
 * Produces a coroutine scope by delegating to UnityAdsModule.offerwallSignalsCoroutineScope. It
 * passes the SDK dispatchers, the SdkScope registered as "sdk" as parentJob, and the Job
 * registered as "public_job".
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import ue.SdkScope

internal class OfferwallSignalsCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<CoroutineScope>(0), Function0<CoroutineScope> {
    /**
     * The factory holds the module instance, so each invoke calls the module method anew and
     * returns whatever scope it builds.
     */
    override fun invoke(): CoroutineScope {
        return moduleInstance.offerwallSignalsCoroutineScope(
            dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            parentJob = registry.resolveService(ServiceKey("sdk", SdkScope::class)),
            job = registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
