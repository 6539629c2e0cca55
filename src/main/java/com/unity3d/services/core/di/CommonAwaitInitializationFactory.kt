/*
 * Returns a new CommonAwaitInitialization, exposed as AwaitInitialization and wired to the
 * registry's SessionRepository. CommonInitAwaitingGetHeaderBiddingTokenFactory and
 * LegacyLoadUseCaseFactory both resolve this type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

internal class CommonAwaitInitializationFactory(
    private val registry: ServicesRegistry,
) : () -> AwaitInitialization {
    override fun invoke(): AwaitInitialization = CommonAwaitInitialization(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
    )
}
