/*
 * Provides GetSharedDataTimestamps through a stateless singleton object that needs no registry
 * lookups and constructs a new AndroidGetSharedDataTimestamps on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object GetSharedDataTimestampsFactory : Lambda<GetSharedDataTimestamps>(0), Function0<GetSharedDataTimestamps> {
    override fun invoke(): GetSharedDataTimestamps = AndroidGetSharedDataTimestamps()
}
