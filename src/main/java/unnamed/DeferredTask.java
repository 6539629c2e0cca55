/*
 * Runnable that stores the seven arguments of one of four constructors in generic Object fields,
 * tags them with a kind from 0 to 3, and on run casts them back and passes them to one static
 * method per kind. Which field holds which argument differs per constructor, but each case in run
 * reads the fields so that its target receives the constructor's arguments in their original
 * order. Changing a constructor's assignments therefore needs the matching case changed too, or
 * run fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;

import java.util.Map;

public final class DeferredTask implements Runnable {
    /**
     * Chooses the branch in run; set only by the constructors, one fixed value each.
     */
    public final byte kind;
    public final Object primary;
    public final Object label;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object parameters;
    public final Object extras;

    /**
     * Kind 0: run replays these arguments to MediationServiceImpl.b in this same order.
     */
    public DeferredTask(MediationServiceImpl mediationServiceImpl, com.applovin.impl.mediation.h adapter, String text, MaxAdapterParametersImpl maxAdapter, com.applovin.impl.c3 extraInfo, Activity activity, com.applovin.impl.mediation.ads.a.a_2 listener) {
        this.kind = (byte) 0;
        this.primary = mediationServiceImpl;
        this.secondary = adapter;
        this.label = text;
        this.parameters = maxAdapter;
        this.extras = extraInfo;
        this.tertiary = activity;
        this.quaternary = listener;
    }

    /**
     * Kind 1: run replays these arguments to MediationServiceImpl.h in this same order.
     */
    public DeferredTask(MediationServiceImpl mediationServiceImpl, com.applovin.impl.g3 spec, com.applovin.impl.mediation.h processor, Activity activity, com.applovin.impl.mediation.ads.a.a_2 listener, Map map, Map conditions) {
        this.kind = (byte) 1;
        this.primary = mediationServiceImpl;
        this.label = spec;
        this.secondary = processor;
        this.tertiary = activity;
        this.quaternary = listener;
        this.parameters = map;
        this.extras = conditions;
    }

    /**
     * Kind 2: replayed to bridge.o.b in this order; here primary holds value and label holds key.
     */
    public DeferredTask(String key, String value, com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.g secondary, String data, String type, String id, com.zmaticoo.sdk.flow.context.a tertiary) {
        this.kind = (byte) 2;
        this.label = key;
        this.primary = value;
        this.secondary = secondary;
        this.parameters = data;
        this.extras = type;
        this.tertiary = id;
        this.quaternary = tertiary;
    }

    /**
     * Kind 3: replayed to z.a.c with source first; source sits in quaternary and handler in
     * primary.
     */
    public DeferredTask(com.my.target.d1 source, com.my.target.jg section, com.my.target.n item, com.my.target.tb evaluations, com.my.target.z.a handler, String text, Map map) {
        this.kind = (byte) 3;
        this.primary = handler;
        this.label = text;
        this.secondary = item;
        this.parameters = map;
        this.extras = evaluations;
        this.tertiary = section;
        this.quaternary = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte clickHandler = this.kind;
        // The locals only alias the fields; their names say nothing about the values, which each
        // case casts as its constructor stored them.
        Object error = this.quaternary;
        Object clickReporter = this.tertiary;
        Object owner = this.extras;
        Object creator = this.parameters;
        Object callback = this.secondary;
        Object logger = this.label;
        Object network = this.primary;
        switch (clickHandler) {
            case 0:
                MediationServiceImpl.b((MediationServiceImpl) network, (com.applovin.impl.mediation.h) callback, (String) logger, (MaxAdapterParametersImpl) creator, (com.applovin.impl.c3) owner, (Activity) clickReporter, (com.applovin.impl.mediation.ads.a.a_2) error);
                return;
            case 1:
                MediationServiceImpl.h((MediationServiceImpl) network, (com.applovin.impl.g3) logger, (com.applovin.impl.mediation.h) callback, (Activity) clickReporter, (com.applovin.impl.mediation.ads.a.a_2) error, (Map) creator, (Map) owner);
                return;
            case 2:
                com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.o.b((String) logger, (String) network, (com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.g) callback, (String) creator, (String) owner, (String) clickReporter, (com.zmaticoo.sdk.flow.context.a) error);
                return;
            // Only kind 3 reaches here, since the constructors set nothing but 0 to 3.
            default:
                com.my.target.z.a handler = (com.my.target.z.a) network;
                String text = (String) logger;
                com.my.target.n item = (com.my.target.n) callback;
                Map map = (Map) creator;
                com.my.target.tb evaluations = (com.my.target.tb) owner;
                com.my.target.jg section = (com.my.target.jg) clickReporter;
                com.my.target.z.a.c((com.my.target.d1) error, section, item, evaluations, handler, text, map);
                return;
        }
    }
}
