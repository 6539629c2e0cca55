/*
 * A Function1 that binds a j and an x and routes invoke by selector. Selector 0 treats the
 * argument as a RequestBuilder and any other value treats it as a ClientConfig, and both reach the
 * overloaded a.a with the stored pair.
 */
package com.moloco.sdk.internal.http;

import com.moloco.sdk.internal.services.j;
import com.moloco.sdk.internal.services.x;

import kotlin.jvm.functions.Function1;

import unnamed.ClientConfig;
import unnamed.RequestBuilder;

public final class ServiceDispatcher implements Function1 {
    public final x config;
    public final j service;
    public final byte selector;

    /**
     * All three values are stored as given, with no null checks.
     */
    public ServiceDispatcher(j jVar, x xVar, byte b) {
        this.selector = b;
        this.service = jVar;
        this.config = xVar;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return a.a(this.service, this.config, (RequestBuilder) obj);
            default:
                // Every selector other than 0 lands here, so a RequestBuilder passed with any
                // other selector fails the cast.
                return a.a(this.service, this.config, (ClientConfig) obj);
        }
    }
}
