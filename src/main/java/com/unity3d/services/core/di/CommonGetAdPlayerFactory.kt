/*
 * Creates CommonGetAdPlayer, returned as GetAdPlayer, from ten registry services fetched in the
 * listed order whenever invoke runs. It draws on the device info, session, ad and open measurement
 * repositories, the SCAR and offerwall managers, lifecycle data, diagnostics, the default
 * dispatcher and AdPlayerScope. Its product is one of the inputs
 * AndroidHandleGatewayAdResponseFactory asks for.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

internal class CommonGetAdPlayerFactory(
    private val registry: ServicesRegistry,
) : () -> GetAdPlayer {
    override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        adPlayerScope = registry.resolveService(ServiceKey("", AdPlayerScope::class)),
        openMeasurementRepository = registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)),
        scarManager = registry.resolveService(ServiceKey("", ScarManager::class)),
        offerwallManager = registry.resolveService(ServiceKey("", OfferwallManager::class)),
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
        lifecycleDataSource = registry.resolveService(ServiceKey("", LifecycleDataSource::class))
    )
}
