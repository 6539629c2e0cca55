/*
 * Creates GetLatestWebViewConfiguration over the WebviewConfigurationDataSource from the registry.
 * Unlike most factories here, it returns the constructed class itself as its declared type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class LatestWebViewConfigurationFactory(private val registry: ServicesRegistry): Lambda<GetLatestWebViewConfiguration>(0), Function0<GetLatestWebViewConfiguration> {
    override fun invoke(): GetLatestWebViewConfiguration = GetLatestWebViewConfiguration(webviewConfigurationDataSource = registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class)))
}
