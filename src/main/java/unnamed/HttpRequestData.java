/*
 * An immutable bundle of a request's url, method, headers, body, execution context and attributes.
 * At construction it also caches the key set of the capabilities map found among the attributes.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Data of an outgoing HTTP request.
 */
public final class HttpRequestData {
    public final ServerEndpoint url;

    public final RequestMethod method;

    public final RequestHeaders headers;

    public final AbstractSpec body;

    public final NonCancellingChildJob executionContext;

    public final InstanceRegistry attributes;

    public final Set attributeKeys;

    public HttpRequestData(
       ServerEndpoint url,
       RequestMethod method,
       RequestHeaders headers,
       AbstractSpec body,
       NonCancellingChildJob executionContext,
       InstanceRegistry attributes
    ) {
       this.url = url;
       this.method = method;
       this.headers = headers;
       this.body = body;
       this.executionContext = executionContext;
       this.attributes = attributes;
       // attributes must be non-null, because find is called on it directly.
       Map capabilities = (Map) attributes.find(EngineCapabilitiesHolder.capabilities);
       Set keys;
       // If the map is missing or its key set is null, attributeKeys falls back to the shared
       // EmptySetHolder.INSTANCE.
       if (capabilities == null || (keys = capabilities.keySet()) == null) {
          keys = EmptySetHolder.INSTANCE;
       }
       this.attributeKeys = keys;
    }

    @Override
    public final String toString() {
       // Only url and method are printed; headers, body and attributes are left out.
       return "HttpRequestData(url=" + this.url + ", method=" + this.method + ')';
    }
 }
