/*
 * Converts one input into another representation, with the kind byte fixed at construction
 * choosing the conversion. Byte arrays become ByteBuffers, file-like Uris become Files, and
 * HttpUrls become strings. Resource ids and android.resource name URIs become numeric
 * android.resource Uris, and any other kind parses a String. Inputs that cannot be converted give
 * null. Any exception, checked ones from the package manager included, is rethrown unchecked.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;

import okhttp3.HttpUrl;

public final class UriResolver {
   public final byte $kind;

   public UriResolver(final byte kind) {
      this.$kind = kind;
   }

   public final Object resolve(final Object p1, final DecodeConfig p2) {
      try {
         switch ($kind) {
            case 0:
               return ByteBuffer.wrap((byte[]) p1);
            case 1: {
               Uri p12 = (Uri) p1;
               // Kind 1 accepts only non-asset Uris that have no scheme or the file scheme, plus
               // an absolute path with at least one segment.
               if (!CommonUtils2.isAssetUri(p12)) {
                  String scheme = p12.getScheme();
                  if (scheme == null || scheme.equals("file")) {
                     String path = p12.getPath();
                     if (StringUtils3.startsWith(path != null ? path : "", '/') && (String) ListUtils.firstOrNull(
                           p12.getPathSegments()) != null) {
                        // A file scheme is removed before the Uri text becomes the File path.
                        Uri fileUri = p12.getScheme() != null ? p12.buildUpon().scheme(null).build() : p12;

                        return new File(fileUri.toString());
                     }

                  }

               }

               return null;
            }
            case 2:
               return ((HttpUrl) p1).toString();
            case 3: {
               int resourceId = ((Number) p1).intValue();
               Context context = p2.context;
               try {
                  // Unknown ids give null, whether getResourceEntryName returns null or throws
                  // NotFoundException.
                  if (context.getResources().getResourceEntryName(resourceId) == null) {
                     return null;
                  }
               } catch (Resources.NotFoundException e) {
                  return null;
               }

               Uri it = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);

               return it;
            }
            case 4: {
               Uri p13 = (Uri) p1;
               if (Intrinsics.areEqual(p13.getScheme(), "android.resource")) {
                  String authority0 = p13.getAuthority();
                  // Only package/type/name URIs are resolved: the authority must be non-blank and
                  // there must be exactly two path segments, type first and entry name second.
                  if (authority0 != null && !StringUtils3.isBlank(authority0) && ((Collection) p13.getPathSegments()).size() == 2) {
                     String pkgName = p13.getAuthority();
                     if (pkgName == null) pkgName = "";
                     Resources pkgResources =
                           p2.context.getPackageManager().getResourcesForApplication(pkgName);
                     List segments = p13.getPathSegments();
                     String resType = (String) segments.get(0);
                     String resEntryName = (String) segments.get(1);
                     int resId = pkgResources.getIdentifier(resEntryName, resType, pkgName);
                     // getIdentifier returns 0 when no such resource exists; the URI is then
                     // reported and null is returned.
                     if (resId != 0) {
                        Uri it = Uri.parse("android.resource://" + pkgName + "/" + resId);

                        return it;
                     }

                     ErrorReporter.report(Strings2.concat("Invalid android.resource URI: ", p13));
                  }

               }

               return null;
            }
            default: {
               // Any kind above 4 parses p1 as a String.
               Uri it = Uri.parse((String) p1);

               return it;
            }
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      throw (T) thrown;
   }
}
