/*
 * Unlike its sibling factories, this one hands construction to UnityAdsModule.privacyDataStore,
 * passing it the DataStore registered under the privacy.pb name.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class ByteStringDataSourceFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource = module.privacyDataStore(
        dataStore = registry.resolveService(ServiceKey("privacy.pb", DataStore::class))
    )
}
