/*
 * Callback that copies one header name and value onto an HttpURLConnection per call, leaving out
 * Content-Length when the flag is set.
 */
package unnamed;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HeaderCopier implements Function2 {
  public final boolean skipContentLength;
  public final HttpURLConnection connection;

  public HeaderCopier(HttpURLConnection httpURLConnection, boolean z) {
    this.skipContentLength = z;
    this.connection = httpURLConnection;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    String str = (String) obj;
    String str2 = (String) obj2;
    // The check uses String.equals, which is case-sensitive, so a name such as content-length is
    // still copied. addRequestProperty adds the value alongside any earlier ones for that name
    // instead of replacing them.
    if (this.skipContentLength) {
      obj = HopByHopHeaders.HOP_BY_HOP_HEADERS;
      if (!str.equals("Content-Length")) {
        this.connection.addRequestProperty(str, str2);
      }
    } else {
      this.connection.addRequestProperty(str, str2);
    }
    // Returns Unit so the class fits the non-void signature of Function2.
    return Unit.a;
  }
}
