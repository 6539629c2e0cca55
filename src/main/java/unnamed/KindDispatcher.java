package unnamed;

import android.graphics.Insets;
import android.os.Bundle;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.arch.core.util.Function;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.work.impl.model.WorkSpec;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;
import com.zmaticoo.sdk.video.exo.q1;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The byte kind picks which factory a few of these interface methods delegate to. The other
 * interface methods ignore kind.
 */
public final class KindDispatcher implements VisualTransformation, Function, com.zmaticoo.sdk.video.exo.k, com.mbridge.msdk.tracker.f, yads.nq {
    public final byte kind;

    public KindDispatcher(byte kind) {
        this.kind = kind;
    }

    public static int getCutoutMode(WindowManager.LayoutParams params) {
        return params.layoutInDisplayCutoutMode;
    }

    public static Insets emptyInsets() {
        return Insets.NONE;
    }

    public static WindowInsets consumedWindowInsets() {
        return WindowInsets.CONSUMED;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * ch is cast to char, so the message shows the character itself. For example, ch 65 at index 3
     * gives "Failed writing A at index 3".
     */
    public static void throwIndexWriteFailure(int ch, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) ch + " at index " + index);
    }

    /**
     * The sample comes first and the number is appended directly with no separator. For example,
     * sample "x" and parser 5 give "x5".
     */
    public static void throwParserError(int parser, String sample) throws ParserException {
        throw new ParserException(sample + parser);
    }

    public static void throwBadZip(Object sectionType, Object isoPath) throws IOException {
        throw new IOException("bad zip: expected " + sectionType + " but was " + isoPath);
    }

    /**
     * The checked exception is rethrown through sneakyThrow, so it leaves a method that declares
     * no throws. Callers can only catch it through a supertype such as Exception.
     */
    public static void throwPeerUnverified(Object peerId, String publicKey) {
        try {
            throw new SSLPeerUnverifiedException(publicKey + peerId);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static void throwExoPlayerError(RuntimeException runtimeException, String message) {
        try {
            throw new q1(message, runtimeException, true, 1);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static void throwFileNotFound(String message) {
        try {
            throw new FileNotFoundException(message);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * The message joins the parts in this order: message, path, ", pkg id:", id, ", caused by:",
     * name. The cause is passed separately.
     */
    public static void throwGeckoxError(String message, Object path, long id, Object name, Throwable cause) {
        throw new com.bykv.vk.openvk.preload.geckox.b.b(message + path + ", pkg id:" + id + ", caused by:" + name, cause);
    }

    public static void throwAssertion(String message, Object object1, Object object2, Object object3) {
        throw new AssertionError(message + object1 + object2 + object3);
    }

    public static void throwIOWithCause(String message, Object object1, Object object2, Object object3, Throwable throwable) throws IOException {
        throw new IOException(message + object1 + object2 + object3, throwable);
    }

    public static void throwIllegalState(String message, Throwable throwable) {
        throw new IllegalStateException(message, throwable);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwRuntimeWithValue(Object value, String format) {
        throw new RuntimeException(format + value);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwMz1(String message) {
        try {
            throw new yads.mz1(message);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @Override
    public com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        // Only kind 17 takes the first factory. Every other byte value uses the second.
        switch (this.kind) {
            case 17:
                return com.zmaticoo.sdk.video.exo.source.ads.a.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.text.a.a(bundle);
        }
    }

    @Override
    public Object apply(Object object) {
        return WorkSpec.a((List) object);
    }

    @Override
    public TransformedText filter(AnnotatedString annotatedString) {
        return VisualTransformation.Companion.a(annotatedString);
    }

    @Override
    public yads.oq fromBundle(Bundle bundle) {
        // Only kind 21 uses a20. All other kinds, negatives included, use a63.
        switch (kind) {
            case 21:
                return yads.a20.a(bundle);
            default:
                return yads.a63.a(bundle);
        }
    }

    @Override
    public boolean a(com.mbridge.msdk.tracker.e event) {
        return com.mbridge.msdk.config.component.common.metrics.a.b(event);
    }

    /**
     * The cast to an inferred T makes the compiler treat the throw as unchecked. It never returns;
     * the return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
