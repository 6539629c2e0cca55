package unnamed;

import android.os.Bundle;
import androidx.arch.core.util.Function;
import io.bidmachine.util.Executable;
import java.lang.reflect.InvocationTargetException;

// Foreign cases of TypedDispatcher, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class TypedDispatcherForeign {
    // TypedDispatcher, first commit lines 15-26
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
    // TypedDispatcher, first commit lines 29-30
    public final yads.oq fromBundle(Bundle bundle) {
        return yads.b53.a(bundle);
    // TypedDispatcher, first commit lines 34-41
    public final int a_5(Object item) {
        com.zmaticoo.sdk.video.exo.mediacodec.p candidate = (com.zmaticoo.sdk.video.exo.mediacodec.p) item;
        // Type 14 uses a; every other type uses b.
        switch (this.type) {
            case 14:
                return com.zmaticoo.sdk.video.exo.mediacodec.b0.a(candidate);
            default:
                return com.zmaticoo.sdk.video.exo.mediacodec.b0.b(candidate);
    // TypedDispatcher, first commit lines 46-47
    public final void a(Object pt) {
        com.zmaticoo.sdk.video.exo.b0.b((com.zmaticoo.sdk.video.exo.x1) pt);
    // TypedDispatcher, first commit lines 51-59
    public final com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        // Types 3 and 4 have their own factories; any other type builds through b1.
        switch (this.type) {
            case 3:
                return com.zmaticoo.sdk.video.exo.source.ads.b.a(bundle);
            case 4:
                return com.zmaticoo.sdk.video.exo.video.b.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.b1.a(bundle);
    // TypedDispatcher, first commit lines 63-67
    // selects which call each implemented method makes
    public final byte type;

    public TypedDispatcher(byte type) {
        this.type = type;
    // TypedDispatcher, first commit lines 106-107
    public static void throwFailure() {
        throw new InternalFailureException();
    // TypedDispatcher, first commit lines 111-117
    public final Constructor a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Type 18 uses b; every other type uses c.
        switch (this.type) {
            case 18:
                return yads.bd0.b();
            default:
                return yads.bd0.c();
    // TypedDispatcher, first commit lines 122-123
    public final void e() {
        yads.br0.a();
    // TypedDispatcher, first commit lines 126-143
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
    // TypedDispatcher, first commit lines 148-167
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
    // TypedDispatcher, first commit lines 172-173
    public final com.zmaticoo.sdk.okhttp3.e0 a(com.zmaticoo.sdk.okhttp3.l0 route, com.zmaticoo.sdk.okhttp3.i0 response) {
        return com.zmaticoo.sdk.okhttp3.b.b(route, response);
}
