/*
 * Builds an AndroidAttribution each time it is invoked, taking its context, dispatchers and
 * session repository from the shared ServicesRegistry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers

internal class AndroidAttributionFactory(
    private val registry: ServicesRegistry,
) : () -> AndroidAttribution {
    /**
     * The lookups run only when invoke is called, not when the factory is created, and they run in
     * the order written.
     */
    override fun invoke(): AndroidAttribution = AndroidAttribution(
        context = registry.resolveService(ServiceKey("", Context::class)),
        dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
