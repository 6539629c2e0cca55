package unnamed;

import android.os.Bundle;

import java.util.NoSuchElementException;

import yads.d11;
import yads.f11;
import yads.ij1;

/**
 * One instance serves several factory interfaces, and kind picks which helper each override uses.
 * All the static helpers always throw and never return normally.
 */
public final class ThrowHelper implements yads.cp0, com.zmaticoo.sdk.video.exo.k, d11, yads.nq, yads.uy, yads.hj1 {
    public final byte kind;

    public ThrowHelper(byte b) {
        this.kind = b;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwUnknownField(int i) {
        // The message comes from StringUtils2.concat with the index and the fixed text.
        throw new DuplicateNameException(StringUtils2.concat(i, "An unknown field for index "));
    }

    public static void throwIllegalStateWithIndex(int i, String str) {
        String sb = new StringBuilder(str).append(i).toString();
        throw new IllegalStateException(sb);
    }

    public static void throwIllegalArgumentWithBuilder(int i, StringBuilder sb) {
        sb.append(i);
        String sbVar = sb.toString();
        throw new IllegalArgumentException(sbVar);
    }

    public static void throwIllegalArgumentWithValue(long j, String str) {
        String sb = new StringBuilder(str).append(j).toString();
        throw new IllegalArgumentException(sb);
    }

    public static void throwIllegalStateValueOf(Object obj) {
        throw new IllegalStateException(String.valueOf(obj));
    }

    public static void throwNoSuchElementWithMessage(String str) {
        throw new NoSuchElementException(str);
    }

    /**
     * obj and obj2 are appended right after str with no separator.
     */
    public static void throwIllegalArgumentPair(String str, Object obj, Object obj2) {
        String sb = new StringBuilder(str).append(obj).append(obj2).toString();
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalStateTriple(StringBuilder sb, Object obj, Object obj2, Object obj3) {
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        String sbVar = sb.toString();
        throw new IllegalStateException(sbVar);
    }

    public static void throwIllegalStateCause(Throwable th) {
        throw new IllegalStateException(th);
    }

    public static void throwIndexOutOfBounds() {
        throw new IndexOutOfBoundsException();
    }

    public static void throwIllegalArgumentValueOf(Object obj) {
        throw new IllegalArgumentException(String.valueOf(obj));
    }

    public static void throwProtobufNested(String str) {
        // The throwable goes back out through sneakyThrow, so this method needs no throws clause
        // whatever n1 is declared as.
        try {
            throw new com.fyber.inneractive.sdk.protobuf.n1(str);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwNullInterceptorResult(Object obj) {
        throw new NullPointerException("interceptor " + obj + " returned null");
    }

    public static void throwIllegalArgumentMessage(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwProtobufDefault() {
        try {
            throw new com.fyber.inneractive.sdk.protobuf.m1();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwAssertionError(Object obj) {
        throw new AssertionError(obj);
    }

    public static void throwIndexOutOfBoundsMessage(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    @Override
    public com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        // Only kinds 3 and 17 have their own factories. Every other kind, including unlisted ones,
        // uses h1.
        switch (this.kind) {
            case 3:
                return com.zmaticoo.sdk.video.exo.f1.a(bundle);
            case 17:
                return com.zmaticoo.sdk.video.exo.g2.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.h1.a(bundle);
        }
    }

    @Override
    public void accept(Object obj) {
        yads.hq2.a((yads.fq2) obj);
    }

    @Override
    public yads.oq fromBundle(Bundle bundle) {
        // Only kind 10 maps to fk1. Any other kind uses gz0.
        switch (this.kind) {
            case 10:
                return yads.fk1.a(bundle);
            default:
                return yads.gz0.b(bundle);
        }
    }

    @Override
    public int a(Object obj) {
        return ij1.a((yads.ui1) obj);
    }

    @Override
    public boolean a(int i, int i2, int i3, int i4, int i5) {
        return f11.b(i, i2, i3, i4, i5);
    }

    @Override
    public yads.xo0[] a() {
        // Kinds 1 and 11 have their own arrays. Any other kind gets the i0 result.
        switch (this.kind) {
            case 1:
                return yads.f0.a();
            case 11:
                return yads.fu0.a();
            default:
                return yads.i0.a();
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast to T is erased, so the throwable itself propagates unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)"; nothing is
        // ever returned.
        throw (T) th;
    }
}
