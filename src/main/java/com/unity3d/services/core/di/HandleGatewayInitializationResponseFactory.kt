/*
 * Builds AndroidHandleGatewayInitializationResponse from the transaction event manager,
 * TriggerInitializationCompletedRequest, the session repository and a coroutine scope, all drawn
 * from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

internal class HandleGatewayInitializationResponseFactory(
    private val registry: ServicesRegistry
) : Lambda<HandleGatewayInitializationResponse>(0), Function0<HandleGatewayInitializationResponse> {
    /**
     * Only the scope uses a named key, "init_scope". This handler therefore receives the
     * CoroutineScope registered under that name rather than any other scope the registry may hold.
     */
    override fun invoke(): HandleGatewayInitializationResponse = AndroidHandleGatewayInitializationResponse(
        transactionEventManager = registry.resolveService(ServiceKey("", TransactionEventManager::class)),
        triggerInitializationCompletedRequest = registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        scope = registry.resolveService(ServiceKey("init_scope", CoroutineScope::class))
    )
}
