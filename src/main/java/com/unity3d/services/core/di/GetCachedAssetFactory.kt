/*
 * Builds a GetCachedAsset from three registry services: the cache repository, the Android Context
 * and CacheWebViewAssets. The lookups run only when invoke is called, not when the factory is
 * created.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheWebViewAssets
import com.unity3d.ads.core.domain.GetCachedAsset
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetCachedAssetFactory(
    private val registry: ServicesRegistry
) : Lambda<GetCachedAsset>(0), Function0<GetCachedAsset> {
    override fun invoke(): GetCachedAsset = GetCachedAsset(
        registry.resolveService(ServiceKey("", CacheRepository::class)),
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("", CacheWebViewAssets::class))
    )
}
