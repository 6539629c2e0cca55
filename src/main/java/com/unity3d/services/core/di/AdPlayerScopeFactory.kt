/*
 * Builds a fresh AdPlayerScope on each invoke, handing it the coroutine dispatcher the registry
 * holds under the default_dispatcher key.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

import kotlinx.coroutines.CoroutineDispatcher

internal class AdPlayerScopeFactory(
    private val registry: ServicesRegistry,
) : () -> AdPlayerScope {
    override fun invoke(): AdPlayerScope = AdPlayerScope(
        dispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
    )
}
