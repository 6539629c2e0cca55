/*
 * Supplies GetLimitedSessionToken as AndroidGetLimitedSessionToken, fed with the device-info,
 * session and mediation repositories from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetLimitedSessionTokenFactory(private val registry: ServicesRegistry) :
    Lambda<GetLimitedSessionToken>(0), Function0<GetLimitedSessionToken> {
    /**
     * These arguments are positional, so their order must follow the AndroidGetLimitedSessionToken
     * constructor: device info, then session, then mediation.
     */
    override fun invoke(): GetLimitedSessionToken = AndroidGetLimitedSessionToken(
        registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        registry.resolveService(ServiceKey("", SessionRepository::class)),
        registry.resolveService(ServiceKey("", MediationRepository::class))
    )
}
