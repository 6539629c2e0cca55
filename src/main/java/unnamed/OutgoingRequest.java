/*
 * Request snapshot built from a RequestConfigBuilder: it takes the method, a URL built from the
 * URL parts, the attribute registry and a header set wrapped around the builder's backing map, and
 * exposes them through the HeaderSet getters.
 */
package unnamed;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;

public final class OutgoingRequest implements HeaderSet {
   public final InstanceRegistry attributes;
   public final HttpHeaders headers;
   public final HttpMethod method;
   public final ServerEndpoint url;

   public OutgoingRequest(RequestConfigBuilder builder) {
      this.method = builder.policy;
      ServerEndpointBuilder urlParts = builder.urlParts;
      this.url = urlParts.b();
      InstanceRegistry attributes = builder.attributes;
      this.attributes = attributes;
      ListMultimapBase headerValues = builder.headers;
      HttpHeaders headers = new HttpHeaders((Map)headerValues.backing);
      this.headers = headers;
   }

   @Override
   public final InstanceRegistry getAttributes() {
      return this.attributes;
   }

   @Override
   public final CoroutineContext getCoroutineContext() {
      // No call is attached to this request, so asking for its coroutine context always throws
      // IllegalStateException.
      throw new IllegalStateException("Call is not initialized".toString());
   }

   @Override
   public final HeaderValues getHeaders() {
      return this.headers;
   }

   @Override
   public final HttpMethod getMethod() {
      return this.method;
   }

   @Override
   public final ServerEndpoint getUrl() {
      return this.url;
   }
}
