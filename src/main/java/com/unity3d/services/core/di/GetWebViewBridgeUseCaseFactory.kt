/*
 * Creates CommonGetWebViewBridgeUseCase from a coroutine dispatcher and the diagnostic event
 * sender, both resolved on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class GetWebViewBridgeUseCaseFactory(private val registry: ServicesRegistry) : Lambda<GetWebViewBridgeUseCase>(0), Function0<GetWebViewBridgeUseCase> {
    /**
     * The dispatcher is looked up under the "default_dispatcher" name. A CoroutineDispatcher
     * registered under any other name is not the one used here.
     */
    override fun invoke(): GetWebViewBridgeUseCase = CommonGetWebViewBridgeUseCase(
        defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
    )
}
