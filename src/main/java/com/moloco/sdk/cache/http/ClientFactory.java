/*
 * Holds one lazily built, shared FlowConfig and provides the steps for building a new client and
 * installing two plugins on a client config. getInstance and getClient both read the same lazy
 * value. createClient builds a fresh client on every call, separate from the cached one.
 */
package com.moloco.sdk.cache.http;

import com.appodeal.ads.storage.a0;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import unnamed.ByteSwitchFunction;
import unnamed.ByteTag;
import unnamed.ClientConfig;
import unnamed.ClientPlugin;
import unnamed.FlowConfig;
import unnamed.KtorClientFactory;
import unnamed.UserAgentPlugin;

public final class ClientFactory {
    @NotNull
    public static final Lazy clientLazy = LazyKt.lazy(new a0((byte) 16));

    public static final FlowConfig getInstance() {
        return (FlowConfig) clientLazy.getValue();
    }

    @NotNull
    public static final FlowConfig getClient() {
        return getInstance();
    }

    public static final FlowConfig createClient() {
        // This does not touch clientLazy, so two calls give two separate clients.
        return KtorClientFactory.createClient(new ByteTag((byte) 29));
    }

    public static final Unit configureSerializers(ClientConfig createClient) {
        // getClass() serves as the null check, so a null config throws NullPointerException before
        // any plugin is installed.
        createClient.getClass();
        // Both plugins get configuration functions built from the same selector byte and are
        // installed in the order written.
        createClient.install(UserAgentPlugin.KEY, new ByteSwitchFunction((byte) 5));
        createClient.install(ClientPlugin.KEY, new ByteSwitchFunction((byte) 5));
        return Unit.INSTANCE;
    }
}
