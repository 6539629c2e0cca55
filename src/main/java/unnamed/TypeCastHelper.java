/*
 * Collects static cast and instanceof helpers for platform networking and input-gesture types,
 * along with static helpers that build a message and throw an exception. The same class implements
 * many single-method callback interfaces, each forwarding to a static method elsewhere. Where
 * several targets exist, mode picks one, so an instance works correctly only when used through the
 * interface its mode was chosen for.
 */
package unnamed;

import android.net.http.HttpEngine;
import android.net.http.NetworkException;
import android.net.http.UrlResponseInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.InsertGesture;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.torbera.commons.MyMainActivity;
import com.ogury.ad.interstitial.ui.InterstitialActivity;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.yandex.div.histogram.HistogramFilter;
import com.yandex.div.internal.parser.JsonFieldParser;
import com.yandex.div.internal.parser.JsonParser;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div2.IndexDestinationJsonParser;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Dispatchers;

public final class TypeCastHelper implements Bundleable.Creator, HistogramFilter, PrimitiveConstructor.PrimitiveConstructionFunction, PurchasesUpdatedListener, Id3Decoder.FramePredicate, io.bidmachine.media3.extractor.metadata.id3.Id3Decoder.FramePredicate, androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate, INativeTokenGeneratorListener, ValueValidator, OnApplyWindowInsetsListener, com.ironsource.gg {
    public final byte mode;

    public static HttpEngine toHttpEngine(Object o) {
        return (HttpEngine) o;
    }

    public static NetworkException toNetworkException(Object o) {
        return (NetworkException) o;
    }

    public static UrlResponseInfo toUrlResponseInfo(Object o) {
        return (UrlResponseInfo) o;
    }

    public static android.view.inputmethod.DeleteRangeGesture toDeleteRangeGesture(Object o) {
        return (android.view.inputmethod.DeleteRangeGesture) o;
    }

    public static android.view.inputmethod.InsertGesture toInsertGesture(Object o) {
        return (android.view.inputmethod.InsertGesture) o;
    }

    public static void throwOutOfMemory() {
        throw new OutOfMemoryError();
    }

    /**
     * The message is s, then o, then the char whose code is i. For example, s "bad ", o 5 and i 41
     * give "bad 5)".
     */
    public static void throwIllegalArgumentWithChar(int i, Object o, String s) {
        String message = new StringBuilder(s).append(o).append((char) i).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * IOException is checked and this method declares none, so it is caught and passed through
     * rethrowUnchecked. Callers still receive the IOException itself. For example, s "code " and i
     * 404 give "code 404".
     */
    public static void throwIoExceptionWithCode(int i, String s) {
        try {
            String message = new StringBuilder(s).append(i).toString();
            throw new IOException(message);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public static void throwGeneralSecurityException(Object o, String s) throws GeneralSecurityException {
        throw new GeneralSecurityException(new StringBuilder(s).append(o).toString());
    }

    /**
     * The parts are joined without separators in the order s, o, l, o1.
     */
    public static void throwIoExceptionWithDetails(Object o, String s, long l, Object o1) throws IOException {
        throw new IOException(new StringBuilder(s).append(o).append(l).append(o1).toString());
    }

    /**
     * The original throwable becomes the cause of the new IOException.
     */
    public static void wrapIoException(Throwable e) throws IOException {
        throw new IOException(e);
    }

    public static boolean isDeleteRangeGesture(Object o) {
        return o instanceof android.view.inputmethod.DeleteRangeGesture;
    }

    /**
     * Builds the same message as throwIllegalArgumentWithChar: s, then o, then the char with code
     * i.
     */
    public static void throwIllegalArgumentWithDetails(int i, Object o, String s) {
        String message = new StringBuilder(s).append(o).append((char) i).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static boolean isInsertGesture(Object o) {
        return o instanceof android.view.inputmethod.InsertGesture;
    }

    public static boolean isNetworkException(Object o) {
        return o instanceof NetworkException;
    }

    @Override
    public void a(kotlin.jvm.functions.Function0 function) {
        IronSourceThreadManager.c(function);
    }

    /**
     * Only HmacKey is accepted; any other Key type fails with ClassCastException.
     */
    @Override
    public Object constructPrimitive(Key key) throws GeneralSecurityException {
        return new ChunkedHmacImpl((HmacKey) key);
    }

    @Override
    public boolean evaluate(int i, int i1, int i2, int i3, int i4) {
        // Mode 18 uses the ExoPlayer decoder, mode 19 the bidmachine copy, and every other mode
        // the androidx media3 decoder.
        switch (mode) {
            case 18:
                return Id3Decoder.a(i, i1, i2, i3, i4);
            case 19:
                return io.bidmachine.media3.extractor.metadata.id3.Id3Decoder.a(i, i1, i2, i3, i4);
            default:
                return androidx.media3.extractor.metadata.id3.Id3Decoder.a(i, i1, i2, i3, i4);
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return HeartRating.b(bundle);
    }

    @Override
    public boolean isValid(Object o) {
        // Mode 22 casts the value to Long and mode 28 to String, so a value of the wrong type
        // throws ClassCastException. All other modes pass the value on uncast.
        switch (mode) {
            case 22:
                return IndexDestinationJsonParser.a((java.lang.Long) o);
            case 28:
                return JsonFieldParser.a((java.lang.String) o);
            default:
                return JsonParser.b(o);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat compat) {
        return InterstitialActivity.a(view, compat);
    }

    /**
     * Response codes follow Play Billing: 0 is OK, 7 is item already owned and 1 is user canceled.
     * OK with a non-empty list launches a main-dispatcher task carrying the list, and code 7
     * launches the recovery task. Code 1 does nothing, and every other case shows an error dialog
     * if a main activity instance exists. For example, code 0 with a null or empty list skips the
     * first branch, matches neither 7 nor 1, and so shows the error dialog.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        result.getClass();
        if (result.getResponseCode() == 0) {
            Collection collection = (Collection) list;
            if (collection != null && !collection.isEmpty()) {
                CoroutineScope3 scope = BillingManager.scope;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDefaults.defaultSource;
                Coroutines.launch(scope, Dispatchers.getMain(), null, new UpdateTextAction(list, null, (byte) 20), 2);
                return;
            }
        }
        if (result.getResponseCode() == 7) {
            CoroutineScope3 scope = BillingManager.scope;
            kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDefaults.defaultSource;
            Coroutines.launch(scope, Dispatchers.getMain(), null, new OomRecoveryTask(2, null, (byte) 1), 2);
            return;
        }
        if (result.getResponseCode() != 1) {
            MyMainActivity current = MyMainActivity.instance;
            MyMainActivity current1 = MyMainActivity.instance;
            if (current1 != null) {
                BillingManager.showErrorDialog(current1, result.getDebugMessage(), null);
            }
        }
    }

    @Override
    public void onReady(String s) {
        InMemoryTokenStorage.a(s);
    }

    @Override
    public boolean report(String s) {
        // Mode 6 uses filter a, and every other mode uses b.
        switch (mode) {
            case 6:
                return HistogramFilter.Companion.a(s);
            default:
                return HistogramFilter.Companion.b(s);
        }
    }

    /**
     * The cast to T is unchecked after erasure, so a checked exception leaves without being
     * declared. The RuntimeException return type lets callers write throw rethrowUnchecked(...),
     * but the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public TypeCastHelper(byte mode) {
        this.mode = mode;
    }
}
