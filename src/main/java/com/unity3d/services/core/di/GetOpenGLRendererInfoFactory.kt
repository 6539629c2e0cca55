/*
 * Creates AndroidGetOpenGLRendererInfo, whose only dependency is the session repository taken from
 * the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetOpenGLRendererInfoFactory(
    private val registry: ServicesRegistry,
) : Lambda<GetOpenGLRendererInfo>(0), Function0<GetOpenGLRendererInfo> {
    /**
     * A new instance is built on every invoke, and this factory caches nothing.
     */
    override fun invoke(): GetOpenGLRendererInfo =
        AndroidGetOpenGLRendererInfo(
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        )
}
