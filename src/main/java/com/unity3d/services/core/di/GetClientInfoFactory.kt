/*
 * Produces AndroidGetClientInfo as the GetClientInfo implementation, resolving its six
 * collaborators from the services registry each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.FIdExistenceDataSource
import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.GetClientInfo
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 0 and implementing Function0 lets an instance serve as a no-argument
 * provider. The registry is its only state, and no built object is kept between calls.
 */
internal class GetClientInfoFactory(
    private val registry: ServicesRegistry
) : Lambda<GetClientInfo>(0), Function0<GetClientInfo> {
    /**
     * Named arguments bind each resolved service to its parameter, so the lines below set only the
     * lookup order, which Kotlin evaluates top to bottom.
     */
    override fun invoke(): GetClientInfo = AndroidGetClientInfo(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class)),
        omidManager = registry.resolveService(ServiceKey("", OmidManager::class)),
        scarManager = registry.resolveService(ServiceKey("", ScarManager::class)),
        offerwallManager = registry.resolveService(ServiceKey("", OfferwallManager::class)),
        fidExistenceDataSource = registry.resolveService(ServiceKey("", FIdExistenceDataSource::class)),
    )
}
