/*
 * Holds two process-wide defaults built once in the static initializer, a bitmap config and an
 * empty OkHttp Headers, next to stateless helpers. The helpers close a Closeable while ignoring
 * checked failures, derive a MIME type from a URL's extension, detect file URIs that point into
 * the app's assets and resolve a size to an int. None of the helpers touch the static fields, so
 * they can be called in any order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.Closeable;

import okhttp3.Headers;

public abstract class CommonUtils2 {
    public static final Bitmap.Config defaultBitmapConfig;
    public static final Headers emptyHeaders;

    static  {
        // Fallback kept on devices below SDK 26.
        Bitmap.Config oldConfig = Bitmap.Config.ARGB_8888;
        int i = Build.VERSION.SDK_INT;
        // On SDK 26 and later the load call runs first, and only then is the config read from
        // MultiDispatchAdapter2 on the next assignment.
        if (i >= 26) {
            MultiDispatchAdapter2.loadApi26BitmapConfig();
        }
        defaultBitmapConfig = i >= 26 ? MultiDispatchAdapter2.getHardwareConfig() : oldConfig;
        // Built once and shared by all callers; OkHttp Headers is immutable, so one empty instance
        // is enough.
        emptyHeaders = (new Headers.Builder()).build();
    }

    /**
     * Runtime exceptions are rethrown, including the NullPointerException a null closeable causes,
     * while checked ones such as IOException from close are silently dropped.
     */
    public static final void closeQuietly(final Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception e) {
        }
    }

    public static final String getMimeType(MimeTypeMap map, String url) {
        String path;
        if (url != null) {
            // XOR with true negates isBlank, so this test is true exactly when url is blank, which
            // then takes the same null return as a null url.
            if (!(StringUtils3.isBlank(url) ^ true)) {
                url = null;
            }

            if (url != null) {
                path = StringUtils3.substringBefore('#', url, url);
                path = StringUtils3.substringBefore('?', path, path);
                return map.getMimeTypeFromExtension(StringUtils3.substringAfterLast('.', StringUtils3.substringAfterLast('/', path, path), ""));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static final boolean isAssetUri(Uri uri) {
        boolean isAsset;
        if (Intrinsics.areEqual(uri.getScheme(), "file")
                && Intrinsics.areEqual((String) ListUtils.firstOrNull(uri.getPathSegments()), "android_asset")) {
            isAsset = true;
        } else {
            isAsset = false;
        }
        return isAsset;
    }

    /**
     * A FixedDimension yields its own value unchanged; any other size gives an extreme int
     * sentinel chosen from scale.
     */
    public static final int resolveDimension(BlockInflater size, int scale) {
        int result;
        if (size instanceof FixedDimension) {
            result = ((FixedDimension) size).value;
        } else {
            // scale is turned into an ordinal and looked up in the mapping table; mapped case 1
            // gives Integer.MIN_VALUE and case 2 Integer.MAX_VALUE.
            switch (ScaleTypeMappings.$EnumSwitchMapping$2[EnumUtils.ordinalOf(scale)]) {
                case 1:
                    result = Integer.MIN_VALUE;
                    break;
                case 2:
                    result = Integer.MAX_VALUE;
                    break;
                default:
                    // Any other mapping reaches noBranchMatched, and 0 is assigned only if that
                    // call returns.
                    WhenBranchErrors.noBranchMatched();
                    result = 0;
                    break;
            }
        }
        return result;
    }
}
