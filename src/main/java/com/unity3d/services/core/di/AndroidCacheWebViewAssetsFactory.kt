/*
 * Produces a CacheWebViewAssets by building AndroidCacheWebViewAssets over the cache and session
 * repositories, which are resolved from the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidCacheWebViewAssets
import com.unity3d.ads.core.domain.CacheWebViewAssets

internal class AndroidCacheWebViewAssetsFactory(
    private val registry: ServicesRegistry,
) : () -> CacheWebViewAssets {
    /**
     * The declared return type is the CacheWebViewAssets abstraction, so callers never see the
     * Android class.
     */
    override fun invoke(): CacheWebViewAssets = AndroidCacheWebViewAssets(
        cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
    )
}
