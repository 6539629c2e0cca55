/*
 * Immutable record of one HTTP response: status, headers, protocol version, body, the coroutine
 * context of the call, and the request and response times.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class HttpResponseData {
   public final HttpStatusCode statusCode;
   public final GmtDate requestTime;
   public final HttpHeaders headers;
   public final ProtocolVersion version;
   public final Object body;
   public final CoroutineContext callContext;
   public final GmtDate responseTime;

   public HttpResponseData(HttpStatusCode statusCode, GmtDate requestTime, HttpHeaders headers, ProtocolVersion version, ResponseBody body, CoroutineContext callContext) {
      this.statusCode = statusCode;
      this.requestTime = requestTime;
      this.headers = headers;
      this.version = version;
      this.body = body;
      this.callContext = callContext;
      // responseTime is set here, when the record is built, rather than passed in.
      this.responseTime = DateUtils.fromTimestamp(null);
   }

   @Override
   public final String toString() {
      // Only the status code is printed.
      return "HttpResponseData=(statusCode=" + this.statusCode + ")";
   }
}
