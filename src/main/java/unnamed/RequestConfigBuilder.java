/*
 * A mutable builder for request settings: URL parts, a policy, headers, a body, an execution
 * context and an attribute registry, all set to defaults in the constructor. setExecutionContext
 * stores or removes the body-type attribute, and addInterceptor writes into a map attribute that
 * is created on demand. copyFrom overwrites this builder from another one: scalars first, then the
 * body type, URL, headers, and finally every attribute.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class RequestConfigBuilder implements WipeFragmentSource {
    public final UrlParts urlParts;
    public tu0 policy;
    public final HeaderValues headers;
    public Object body;
    public NonCancellingChildJob context;
    public final InstanceRegistry attributes;

    @Override
    public final HeaderValues getHeaders() {
        return headers;
    }

    public final void setExecutionContext(oi2 info) {
        InstanceRegistry attributes = this.attributes;
        // A non-null value is stored under BODY_TYPE_KEY, and null removes the key instead of
        // storing null.
        if (info != null) {
            attributes.put2(BodyTypeKeys.BODY_TYPE_KEY, info);
            return;
        }
        la key = BodyTypeKeys.BODY_TYPE_KEY;
        key.getClass();
        attributes.getInstances().remove(key);
    }

    public final void addInterceptor(ConstructedValue interceptor) {
        la key = EngineCapabilitiesHolder.key;
        // The provider is handed to getOrCreate so the map attribute exists before the interceptor
        // is put into it under CapabilityDefaults.key.
        DefaultValueProvider provider = new DefaultValueProvider((byte) 16);
        ((Map) attributes.getOrCreate(key, provider)).put(CapabilityDefaults.key, interceptor);
    }

    public final void setPolicy(tu0 policy) {
        // getClass rejects null with NullPointerException before the field changes.
        policy.getClass();
        this.policy = policy;
    }

    public final void copyFrom(RequestConfigBuilder other) {
        other.getClass();
        policy = other.policy;
        body = other.body;
        InstanceRegistry otherAttributes = other.attributes;
        // The body type goes through setExecutionContext, so a null result from find removes the
        // entry in this builder too.
        setExecutionContext((oi2) otherAttributes.find(BodyTypeKeys.BODY_TYPE_KEY));
        UrlParts otherUrlParts = other.urlParts;
        UrlParts thisUrlParts = this.urlParts;
        BlockInflater.copyUrlFrom(thisUrlParts, otherUrlParts);
        List pathSegments = thisUrlParts.pathSegments;
        pathSegments.getClass();
        thisUrlParts.pathSegments = pathSegments;
        ImageFileUtils.copyEntries(this.headers, other.headers);
        // The loop walks a list copy of the other registry's keys and puts each value here,
        // replacing any value this builder already has under the same key.
        for (la key : (List<la>) CollectionUtils.toList((Iterable) otherAttributes.getInstances().keySet())) {
            key.getClass();
            Object o = otherAttributes.require(key);
            this.attributes.put2(key, o);
        }
    }

    public RequestConfigBuilder() {
        UrlParts newUrlParts = new UrlParts();
        this.urlParts = newUrlParts;
        this.policy = tu0.b;
        HeaderValues headerValues = new HeaderValues();
        this.headers = headerValues;
        EmptyBody emptyBody = EmptyBody.instance;
        this.body = emptyBody;
        NonCancellingChildJob nonCancellingChildJob = ProtocolConstants.createInstance();
        this.context = nonCancellingChildJob;
        InstanceRegistry instanceRegistry = new InstanceRegistry();
        this.attributes = instanceRegistry;
    }
}
