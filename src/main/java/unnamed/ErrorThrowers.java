/*
 * Collects static helpers that cast an object to a platform type, or that throw one particular
 * exception with a built message. Four interface callbacks forward to static factories. Only
 * a(Bundle) reads the kind byte, to choose between two factories; the other overrides ignore it.
 * The throw helpers never return normally, so a caller can use one as the last statement of an
 * error path.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.pm.ApkChecksum;
import android.media.AudioDescriptor;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzflf;
import com.google.android.gms.internal.ads.zzies;
import com.google.android.gms.internal.ads.zziet;
import com.google.android.gms.internal.measurement.zzaeg;
import com.google.android.gms.internal.measurement.zzaeh;
import com.google.android.gms.internal.play_billing.zzhb;

import io.appmetrica.analytics.impl.Bo;

import org.json.JSONObject;

public final class ErrorThrowers implements yads.nq, com.zmaticoo.sdk.video.exo.k, yads.cp0, Bo {
    public final byte $kind;

    public ErrorThrowers(final byte kind) {
        this.$kind = kind;
    }

    /**
     * Unchecked casts: a wrong type fails here with ClassCastException, and null passes through.
     */
    public static LocaleManager asLocaleManager(Object obj) {
        return (LocaleManager) obj;
    }

    public static ApkChecksum asApkChecksum(Object obj) {
        return (ApkChecksum) obj;
    }

    public static AudioDescriptor asAudioDescriptor(Object obj) {
        return (AudioDescriptor) obj;
    }

    /**
     * Each throw helper builds its exception from the given or fixed message and throws it. The
     * declared checked type lets callers propagate it.
     */
    public static void throwInvalidWireType() throws zzaeg {
        throw new zzaeg("Protocol message tag had invalid wire type.");
    }

    public static void throwInvalidTag() throws zzies {
        throw new zzies("Protocol message tag had invalid wire type.");
    }

    public static void throwUnsupported(String eventName) throws zziet {
        throw new zziet(eventName);
    }

    public static void throwInvalidField(String errorMessage) throws zzaeh {
        throw new zzaeh(errorMessage);
    }

    public static void throwRemote() throws RemoteException {
        throw new RemoteException();
    }

    public static void throwInvalidProto(String s) throws zzhb {
        throw new zzhb(s);
    }

    public static void throwWrapped(Throwable cause) throws zzflf {
        throw new zzflf(cause);
    }

    public static void throwLengthTooLarge(int header, int i, int i2) {
        // header only sets the StringBuilder's initial capacity and is not text; the message holds
        // the fixed words and the two ints.
        throw new IllegalArgumentException(new StringBuilder(header).append("Length too large: ").append(i).append(i2).toString());
    }

    public static void throwNullSubfield(int header, int i, Object obj) {
        // As above, header only sizes the builder; the message joins the index and the object's
        // string form.
        throw new IllegalStateException(new StringBuilder(header).append("Source subfield ").append(i).append(" is present but null: ").append(obj).toString());
    }

    public static void throwParameterMismatch(int i, int i2, Object obj, Object obj2) {
        // The message starts with the two objects' string forms and ends with the two counts.
        throw new IllegalArgumentException("" + obj + obj2 + i + " parameters found " + i2);
    }

    public static void throwMissingMethod(Object obj, Object obj2, Throwable th) {
        throw new RuntimeException("Generated message class \"" + obj + "\" missing method \"" + obj2 + "\".", th);
    }

    public static void throwIllegalState(Object obj, String str) {
        // str starts the message and obj is appended after it.
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwAssertion(String s, Throwable th) {
        throw new AssertionError(s, th);
    }

    // Throws the checked InterruptedException without declaring it
    public static void throwInterrupted() {
        // Throwing and catching here lets the checked InterruptedException leave through
        // sneakyThrow without a throws clause.
        try {
            throw new InterruptedException();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public com.zmaticoo.sdk.video.exo.l a(final Bundle bundle) {
        // Kind 4 calls z0.a; every other value, 0 included, calls offline.b.a.
        switch ($kind) {
            case 4:
                return com.zmaticoo.sdk.video.exo.z0.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.offline.b.a(bundle);
        }
    }

    @Override
    public yads.oq fromBundle(Bundle arg2) {
        // Ignores the kind byte and forwards straight to the static factory.
        return yads.yv0.a(arg2);
    }

    @Override
    public JSONObject a(final JSONObject jSONObject, final JSONObject jSONObject2) {
        return io.appmetrica.analytics.impl.zo.a(jSONObject, jSONObject2);
    }

    @Override
    public yads.xo0[] a() {
        return yads.z72.a();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
