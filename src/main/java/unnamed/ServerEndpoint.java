/*
 * URL value whose identity is its urlString: equals, hashCode and toString use only that string.
 * The constructor null-checks parameters and path, rejects ports outside 0 to 65535, and sets
 * scheme to HTTP when none is given while keeping the raw value in schemeOrNull. The uri holder
 * reads urlParameters and this object; the other stored holders read this object only.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.KotlinNothingValueException;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

@SerializableWith(with = UrlSerializer.class)
public final class ServerEndpoint implements Serializable {
   @NotNull
   public static final ServerEndpointCompanion Companion = new ServerEndpointCompanion();
   public final String host;
   public final int port;
   public final String user;
   public final String password;
   public final boolean trailingQuery;
   public final String urlString;
   public final URLProtocol schemeOrNull;
   public final URLProtocol scheme;
   /**
    * Kotlin lazy holders compute nothing until their value is first read, then keep that value.
    */
   public final Lazy uri$delegate;
   public final Lazy encoded$delegate;
   public final Lazy host$delegate;
   public final Lazy port$delegate;
   public final Lazy path$delegate;

   /**
    * Derived values such as the URI, host, port and path are built through Lazy holders set up
    * here.
    */
   public ServerEndpoint(URLProtocol scheme, String host, int port, ArrayList urlParameters, QueryParameters parameters, String path, String user, String password, boolean trailingQuery, String urlString) {
      // parameters and path are only null-checked here; neither is stored in a field.
      parameters.getClass();
      path.getClass();
      this.host = host;
      this.port = port;
      this.user = user;
      this.password = password;
      this.trailingQuery = trailingQuery;
      this.urlString = urlString;
      // Ports 0 and 65535 pass; -1 or 65536 fail before any Lazy holder is set up, with a message
      // ending in the rejected port.
      if (port < 0 || port >= 65536) {
         TypedDispatcher2.throwIllegalArgument(StringUtils2.withPrefix(port, "Port must be between 0 and 65535, or 0 if not set. Provided: "));
         throw new KotlinNothingValueException();
      }
      LazyKt.lazy(new TypeArgumentsSupplier(urlParameters, (byte)1));
      this.schemeOrNull = scheme;
      // Readers of scheme never see null, while schemeOrNull keeps whether a scheme was given.
      this.scheme = scheme == null ? URLProtocol.HTTP : scheme;
      this.uri$delegate = LazyKt.lazy(new SwitchTaskFunction(urlParameters, this, (byte)17));
      this.encoded$delegate = LazyKt.lazy(new AccessorFunction(this, (byte)0));
      LazyKt.lazy(new AccessorFunction(this, (byte)1));
      this.host$delegate = LazyKt.lazy(new AccessorFunction(this, (byte)2));
      this.port$delegate = LazyKt.lazy(new AccessorFunction(this, (byte)3));
      this.path$delegate = LazyKt.lazy(new AccessorFunction(this, (byte)4));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // Requires the exact class rather than instanceof; ServerEndpoint is final, so this rejects
      // only null and other types.
      if (other != null && ServerEndpoint.class == other.getClass()) {
         ServerEndpoint endpoint = (ServerEndpoint)other;
         // Endpoints built from different parts but with the same urlString are equal; host, port
         // and credentials are not compared.
         return urlString.equals(endpoint.urlString);
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return urlString.hashCode();
   }

   @Override
   public final String toString() {
      return urlString;
   }
}
