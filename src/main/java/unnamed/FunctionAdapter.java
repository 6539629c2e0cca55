/*
 * One class stands in for several single-method interfaces, among them Interpolator, Predicate,
 * BiFunction, LazyValue and Bundleable.Creator. Inside each interface method, the byte kind picks
 * the delegate. Each method checks only the kinds it knows and sends every other value to its
 * default branch, so a kind meant for one interface still gets the default result through another.
 * fromBundle and the two-argument apply ignore kind. Beside these sit static helpers that each
 * build a message and throw one fixed exception type, so callers raise it in a single call.
 */
package unnamed;

import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.database.DatabaseIOException;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.base.VerifyException;
import com.mbridge.msdk.playercommon.exoplayer2.ParserException;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;

import io.bidmachine.core.Utils;
import io.bidmachine.utils.lazy.LazyValue;

import java.io.FileNotFoundException;
import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class FunctionAdapter implements Interpolator, Function, Predicate, io.bidmachine.Function, LazyValue, BiFunction, Bundleable.Creator {
    public final byte kind;

    public FunctionAdapter(byte kind) {
        this.kind = kind;
    }

    /**
     * character is cast to char before it is printed, so 65 with index 3 gives "Failed writing A
     * at index 3".
     */
    public static void throwFailedWriting(int character, int index) {
        String message = "Failed writing " + (char) character + " at index " + index;
        throw new ArrayIndexOutOfBoundsException(message);
    }

    /**
     * value is appended to the caller's own builder, so that builder still holds the full message
     * after the throw.
     */
    public static void throwIllegalArgument(int value, StringBuilder builder) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Wraps the SQLException as the cause of a checked DatabaseIOException, which callers must
     * declare or catch.
     */
    public static void throwDatabaseIoException(SQLException cause) throws DatabaseIOException {
        throw new DatabaseIOException(cause);
    }

    public static void throwUnsupported(Object value, String prefix) {
        throw new UnsupportedOperationException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwParserException(String message) throws ParserException {
        throw new ParserException(message);
    }

    public static void throwIllegalStateWithValues(String prefix, Object first, Object second) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * format follows String.format rules; a bad pattern raises IllegalFormatException here in
     * place of the intended exception.
     */
    public static void throwIndexOutOfBounds(String format, Object[] args) {
        String message = String.format(format, args);
        throw new ArrayIndexOutOfBoundsException(message);
    }

    public static void throwBidMachineDatabaseIoException(SQLException cause) throws io.bidmachine.media3.database.DatabaseIOException {
        throw new io.bidmachine.media3.database.DatabaseIOException(cause);
    }

    public static void throwFileNotFound(Object value, String prefix) throws FileNotFoundException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new FileNotFoundException(message);
    }

    public static void throwGeneralSecurity(String message) {
        // Rethrows the checked exception without declaring it
        try {
            throw new GeneralSecurityException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwMedia3DatabaseIoException(SQLException cause) throws androidx.media3.database.DatabaseIOException {
        throw new androidx.media3.database.DatabaseIOException(cause);
    }

    /**
     * The message is prefix followed by value, so prefix "Bad " and value 5 give "Bad 5".
     */
    public static void throwIllegalStateWithValue(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwVerifyException(String message) {
        throw new VerifyException(message);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return VideoSize.a(bundle);
    }

    @Override // io.bidmachine.utils.lazy.LazyValue
    public final Object get() {
        // Kind 20 selects Utils.b; every other kind goes to Utils.c.
        switch (this.kind) {
            case 20:
                return Utils.b();
            default:
                return Utils.c();
        }
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        // Kinds 0 to 5 each map to one Transition helper; 6 and every other value fall to
        // Transition.b.
        switch (this.kind) {
            case 0:
                return Transition.a(f);
            case 1:
                return Transition.h(f);
            case 2:
                return Transition.f(f);
            case 3:
                return Transition.e(f);
            case 4:
                return Transition.c(f);
            case 5:
                return Transition.g(f);
            default:
                return Transition.b(f);
        }
    }

    @Override
    public final Object apply(Object value) {
        // Kinds 8 and 9 need value to be a DisplayMetrics. Kind 19 calls toString, so it throws
        // NullPointerException on null. Every other kind needs a VastBeacon.
        switch (this.kind) {
            case 8:
                return UIUtils.a((DisplayMetrics) value);
            case 9:
                return UIUtils.b((DisplayMetrics) value);
            case 19:
                return value.toString();
            default:
                return VastBeaconTrackerCreator.a((VastBeacon) value);
        }
    }

    @Override // com.smaato.sdk.core.util.fi.BiFunction
    public final Object apply(Object first, Object second) {
        return VerificationResourceMapper.b((Verification) first, (HashMap) second);
    }

    @Override // com.smaato.sdk.core.util.fi.Predicate
    public final boolean test(Object value) {
        // Only kind 10 uses UbCache; every other kind goes to UbCommonInterface, and both need an
        // AdMarkup.
        switch (this.kind) {
            case 10:
                return UbCache.a((AdMarkup) value);
            default:
                return UbCommonInterface.e((AdMarkup) value);
        }
    }

    /**
     * The cast to T is erased, so the GeneralSecurityException leaves throwGeneralSecurity
     * unchanged even though that helper declares no checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
