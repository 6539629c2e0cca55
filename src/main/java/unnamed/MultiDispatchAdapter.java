/*
 * One class implementing six callback interfaces, each method forwarding to a static helper
 * elsewhere. Only isValid reads the kind byte, so one instance can stand in for any of these
 * callbacks. The static methods either expose MeasurementManager through a cast and a class
 * literal, or build a message by concatenation and throw. None of the throwing helpers returns
 * normally.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.os.Bundle;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.mbridge.msdk.config.component.log.LogCpt;
import com.yandex.div.internal.parser.JsonParser;
import com.yandex.div.internal.parser.JsonParsers;
import com.yandex.div.internal.parser.JsonTemplateParser;
import com.yandex.div.internal.parser.JsonTemplateParserKt;
import com.yandex.div.internal.parser.JsonTopologicalSorting;
import com.yandex.div.internal.parser.ValueValidator;

import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.mediacodec.LoudnessCodecController;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class MultiDispatchAdapter implements ValueValidator, ShouldPauseCallback, Consumer, com.mbridge.msdk.tracker.f, LoudnessCodecController.LoudnessParameterUpdateListener, ShapeAppearanceModel.CornerSizeUnaryOperator {
    public final byte kind;

    public MultiDispatchAdapter(byte kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind; the pause decision comes entirely from LayoutNodeSubcompositionsState.a.
     */
    @Override
    public boolean shouldPause() {
        return LayoutNodeSubcompositionsState.a();
    }

    @Override
    public boolean isValid(Object value) {
        // Kinds 0, 1, 2, 4 and 5 have their own validators, while 3 and every other value reach
        // JsonTopologicalSorting. Every branch except kind 1 casts to String, so a value of
        // another type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                return JsonParser.d((String) value);
            }
            case 1: {
                return JsonParsers.d(value);
            }
            case 2: {
                return JsonParsers.a((String) value);
            }
            case 4: {
                return JsonTemplateParser.a((String) value);
            }
            case 5: {
                return JsonTemplateParserKt.a((String) value);
            }
            default: {
                return JsonTopologicalSorting.a((String) value);
            }
        }
    }

    /**
     * Plain cast; an object of another type throws ClassCastException.
     */
    public static MeasurementManager asMeasurementManager(Object value) {
        return (MeasurementManager) value;
    }

    public static Class measurementManagerClass() {
        return MeasurementManager.class;
    }

    /**
     * Expects an ExecutorService and calls shutdown, which refuses new submissions but lets
     * already submitted tasks run.
     */
    @Override
    public void accept(Object executor) {
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public boolean a(com.mbridge.msdk.tracker.e event) {
        return LogCpt.g(event);
    }

    @Override
    public Bundle onLoudnessParameterUpdate(Bundle bundle) {
        return LoudnessCodecController.LoudnessParameterUpdateListener.a(bundle);
    }

    @Override
    public CornerSize apply(CornerSize size) {
        return MaskableFrameLayout.a(size);
    }

    /**
     * The leading empty string forces string concatenation, so null parts print as "null". For
     * example, ctx "read " and detail 4 give "read 4".
     */
    public static void throwIo(Object ctx, Object detail) throws IOException {
        throw new IOException("" + ctx + detail);
    }

    /**
     * In this and the other StringBuilder-based throwers, a null message makes the StringBuilder
     * constructor throw NullPointerException before the named exception is built.
     */
    public static void throwReflection(Object receiver, String message) {
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(receiver).toString());
    }

    public static void throwIllegalArgument(String message, float value) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwNumberFormat(String message, Object input, Object extra) {
        throw new NumberFormatException(new StringBuilder(message).append(input).append(extra).toString());
    }

    /**
     * Adds a closing parenthesis after the three parts. For example, "f(", "a", "b" and "c" give
     * "f(abc)".
     */
    public static void throwReflectionWithArgs(String message, Object spec, Object expected, Object actual) {
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(spec).append(expected).append(actual).append(')').toString());
    }

    /**
     * Appends to the caller's own builder, so that builder is left modified when the exception
     * propagates.
     */
    public static void throwReflectionFromBuilder(StringBuilder builder, Object signature, Object suffix) {
        throw new KotlinReflectionInternalError(builder.append(signature).append(suffix).append(')').toString());
    }

    /**
     * Puts " to " between the two endpoints. For example, "Cannot move ", "a" and "b" give "Cannot
     * move a to b".
     */
    public static void throwIoWithTarget(String message, Object from, Object to) throws IOException {
        throw new IOException(new StringBuilder(message).append(from).append((Object) " to ").append(to).toString());
    }

    public static void throwReflectionWithThree(String message, Object base, Object middle, Object tail) {
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(base).append(middle).append(tail).toString());
    }

    public static void throwIllegalArgumentWithArgs(String message, Object left, Object right) {
        throw new IllegalArgumentException(new StringBuilder(message).append(left).append(right).toString());
    }

    public static void throwRuntimeWithArgs(String message, Object id, Object key, Object value) {
        throw new RuntimeException(new StringBuilder(message).append(id).append(key).append(value).toString());
    }
}
