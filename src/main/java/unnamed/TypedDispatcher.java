package unnamed;

import android.os.Build;
import android.os.Bundle;

import androidx.arch.core.util.Function;

import io.bidmachine.util.Executable;

import java.io.EOFException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Each interface method either switches on type or ignores it. An instance answers every
 * interface, but only the branches for its own type value matter.
 */
public final class TypedDispatcher implements com.zmaticoo.sdk.okhttp3.b,
        com.zmaticoo.sdk.video.exo.k,
        Function,
        Executable,
        com.zmaticoo.sdk.video.exo.util.m,
        com.zmaticoo.sdk.video.exo.mediacodec.a0,
        yads.nq,
        yads.zc0,
        yads.wy {

    @Override
    public final yads.oq fromBundle(Bundle bundle) {
        return yads.b53.a(bundle);
    }

    @Override
    public final int a_5(Object item) {
        com.zmaticoo.sdk.video.exo.mediacodec.p candidate = (com.zmaticoo.sdk.video.exo.mediacodec.p) item;
        // Type 14 uses a; every other type uses b.
        switch (this.type) {
            case 14:
                return com.zmaticoo.sdk.video.exo.mediacodec.b0.a(candidate);
            default:
                return com.zmaticoo.sdk.video.exo.mediacodec.b0.b(candidate);
        }
    }

    @Override
    public final void a(Object pt) {
        com.zmaticoo.sdk.video.exo.b0.b((com.zmaticoo.sdk.video.exo.x1) pt);
    }

    @Override
    public final com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        // Types 3 and 4 have their own factories; any other type builds through b1.
        switch (this.type) {
            case 3:
                return com.zmaticoo.sdk.video.exo.source.ads.b.a(bundle);
            case 4:
                return com.zmaticoo.sdk.video.exo.video.b.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.b1.a(bundle);
        }
    }

    // selects which call each implemented method makes
    public final byte type;

    public TypedDispatcher(byte type) {
        this.type = type;
    }

    /**
     * Build.SOC_MANUFACTURER exists only from API level 31, so callers must check the SDK version
     * first.
     */
    public static String getSocManufacturer() {
        return Build.SOC_MANUFACTURER;
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * The int is cast to char, so values above 0xFFFF wrap: 0x10041 prints as 'A'.
     */
    public static void throwWriteFailure(int character, long index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) character + " at index " + index);
    }

    /**
     * Both values are appended with no separator: message "x=", 1 and 2 give "x=12".
     */
    public static void throwWrapped(String message, Object first, Object second, Throwable cause) {
        String fullMessage = new StringBuilder(message).append(first).append(second).toString();
        throw new RuntimeException(fullMessage, cause);
    }

    // throws EOFException without declaring it
    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwFailure() {
        throw new InternalFailureException();
    }

    @Override
    public final Constructor a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Type 18 uses b; every other type uses c.
        switch (this.type) {
            case 18:
                return yads.bd0.b();
            default:
                return yads.bd0.c();
        }
    }

    @Override
    public final void e() {
        yads.br0.a();
    }

    public final void execute(Object target) {
        // Types 6, 7, 8 and 10 have their own cases; any other type calls f. target must match the
        // cast for that type, or a ClassCastException is thrown.
        switch (this.type) {
            case 6:
                ((io.bidmachine.rendering.internal.controller.e)target).d();
                break;
            case 7:
                ((io.bidmachine.rendering.internal.controller.e)target).destroy();
                break;
            case 8:
                ((io.bidmachine.rendering.internal.view.f)target).b();
                break;
            case 10:
                io.bidmachine.rendering.internal.controller.b.l((io.bidmachine.rendering.internal.controller.e)target);
                break;
            default:
                ((io.bidmachine.rendering.internal.controller.e)target).f();
        }

    }

    public final Object apply(Object t) {
        // Types 5, 9, 11 and 24 to 27 have their own cases; any other type uses x. t must be an
        // m5.
        switch (this.type) {
            case 5:
                return com.applovin.impl.sdk.ad.b.p((com.applovin.impl.m5)t);
            case 9:
                return com.applovin.impl.sdk.ad.b.C((com.applovin.impl.m5)t);
            case 11:
                return com.applovin.impl.sdk.ad.b.r((com.applovin.impl.m5)t);
            case 24:
                return com.applovin.impl.c3.y((com.applovin.impl.m5)t);
            case 25:
                return com.applovin.impl.c3.v((com.applovin.impl.m5)t);
            case 26:
                return com.applovin.impl.c3.u((com.applovin.impl.m5)t);
            case 27:
                return com.applovin.impl.c3.w((com.applovin.impl.m5)t);
            default:
                return com.applovin.impl.c3.x((com.applovin.impl.m5)t);
        }
    }

    @Override
    public final com.zmaticoo.sdk.okhttp3.e0 a(com.zmaticoo.sdk.okhttp3.l0 route, com.zmaticoo.sdk.okhttp3.i0 response) {
        return com.zmaticoo.sdk.okhttp3.b.b(route, response);
    }

    /**
     * The cast to T is erased, so the checked exception is rethrown unchanged. The return type
     * only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
