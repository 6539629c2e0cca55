/*
 * Stores a single client and base URL, fixed by the first init call, and a lazily created service
 * object. createClient pairs the stored client and URL into an f, so init must run before it is
 * called.
 */
package com.moloco.sdk.cache.http;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.appodeal.ads.storage.a0;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

import unnamed.FlowConfig;

public final class HttpServiceHolder {
    public static FlowConfig httpClient;
    public static String apiUrl;
    @NotNull
    public static final HttpServiceHolder instance = new HttpServiceHolder();
    @NotNull
    public static final Lazy serviceLazy = LazyKt.lazy(new a0((byte) 15));

    // Only the first call takes effect; later calls keep the existing client and URL.
    public final void init(@NotNull FlowConfig client, @NotNull String url) {
        // These getClass() calls reject a null client or URL with NullPointerException before any
        // state changes.
        client.getClass();
        url.getClass();
        // Only httpClient is tested, which works because both fields are always assigned together
        // in this branch.
        if (httpClient == null) {
            httpClient = client;
            apiUrl = url;
        }
    }

    @NotNull
    public final e getService() {
        // The first call runs the lazy initializer, and every later call returns that same cached
        // instance.
        return (e) serviceLazy.getValue();
    }

    public static final f createClient() {
        FlowConfig flowConfig = httpClient;
        if (flowConfig == null) {
            // With no prior init, this throws UninitializedPropertyAccessException naming the
            // field; the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("httpClient");
            throw null;
        }
        String str = apiUrl;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiUrl");
            throw null;
        }
        // Each call builds a new f from the current client and URL.
        return new f(flowConfig, str);
    }
}
