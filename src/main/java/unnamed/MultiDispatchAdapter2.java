/*
 * One adapter class implements several unrelated callback interfaces, so a single object type can
 * stand in for each. Most callbacks ignore mode and always forward to one fixed static method;
 * decode and handleMethod choose between two targets by mode. The static helpers gather platform
 * reads and casts in one place: bitmap configs, configuration fields, the SoC model, a tile mode
 * and several typed casts. Two more helpers only build and throw exceptions.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.media.AudioFocusRequest;
import android.media.AudioProfile;
import android.os.Build;
import android.os.Bundle;
import android.view.autofill.AutofillId;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.common.io.BaseEncoding;
import com.yandex.div.internal.Assert;
import com.yandex.div.internal.AssertionErrorHandler;

import io.bidmachine.AdCridThreadHandler;
import io.bidmachine.Executable;
import io.bidmachine.media3.common.FlagSet;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.image.BitmapFactoryImageDecoder;
import io.bidmachine.media3.exoplayer.source.preload.BasePreloadManager;
import io.bidmachine.media3.exoplayer.source.preload.PreloadManagerListener;

import java.lang.reflect.Method;

import net.pubnative.lite.sdk.utils.AtomManager;
import net.pubnative.lite.sdk.utils.ProxyUtils;

public final class MultiDispatchAdapter2 implements Function, AssertionErrorHandler, ProxyUtils.ProxyMethodHandler, Bundleable.Creator, ListenerSet.IterationFinishedEvent, Executable, BitmapFactoryImageDecoder.BitmapDecoder, androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder {
    /**
     * Read only by decode, where 28 selects the io.bidmachine decoder and anything else the
     * androidx media3 one, and by handleMethod, where 17 selects AtomManager.a and anything else
     * b.
     */
    public final byte mode;

    @Override
    public final Object apply(Object obj) {
        return AppLovinNativeAdImpl.p((com.applovin.impl.m5) obj);
    }

    @Override
    public final Bitmap decode(byte[] bArr, int i) {
        switch (this.mode) {
            case 28:
                return BitmapFactoryImageDecoder.Factory.a(i, bArr);
            default:
                return androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.Factory.a(i, bArr);
        }
    }

    public MultiDispatchAdapter2(byte b) {
        this.mode = b;
    }

    /**
     * Bitmap.Config.HARDWARE exists only from API 26, and so does RGBA_F16 below.
     */
    public static Bitmap.Config getHardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    /**
     * Configuration.colorMode is available from API 26, for both reading and setColorMode.
     */
    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static Bitmap.Config getRgba16FConfig() {
        return Bitmap.Config.RGBA_F16;
    }

    /**
     * Unchecked cast: a non-null argument of another type throws ClassCastException, while null
     * passes through. The other to... helpers behave the same way.
     */
    public static AudioFocusRequest toAudioFocusRequest(Object obj) {
        return (AudioFocusRequest) obj;
    }

    /**
     * AudioProfile is an API 31 class.
     */
    public static AudioProfile toAudioProfile(Object obj) {
        return (AudioProfile) obj;
    }

    /**
     * The message is str followed by the number; for example ("bad char at ", 7) gives "bad char
     * at 7". The method never returns normally.
     */
    public static void throwDecodingException(int i, String str) throws BaseEncoding.DecodingException {
        throw new BaseEncoding.DecodingException(str + i);
    }

    /**
     * Always throws. The message is str, then the fragment's toString(), then the fixed suffix.
     */
    public static void throwAlreadyAttached(Fragment fragment, String str) {
        throw new IllegalStateException(str + fragment.toString() + " is already attached to a FragmentManager.");
    }

    public static AutofillId toAutofillId(Object obj) {
        return (AutofillId) obj;
    }

    /**
     * Build.SOC_MODEL exists from API 31.
     */
    public static String getSocModel() {
        return Build.SOC_MODEL;
    }

    public static void setColorMode(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    /**
     * OnBackInvokedCallback and OnBackInvokedDispatcher exist only from API 33.
     */
    public static OnBackInvokedCallback toBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static OnBackInvokedDispatcher toBackInvokedDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    /**
     * fontWeightAdjustment is an API 31 field.
     */
    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    /**
     * Shader.TileMode.DECAL was added in API 31.
     */
    public static Shader.TileMode getDecalTileMode() {
        return Shader.TileMode.DECAL;
    }

    @Override
    public final void handleError(AssertionError assertionError) {
        Assert.a(assertionError);
    }

    @Override
    public final Object handleMethod(Object obj, Method method, Object[] objArr) {
        switch (this.mode) {
            case 17:
                return AtomManager.a(obj, method, objArr);
            default:
                return AtomManager.b(obj, method, objArr);
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        return AudioAttributes.a(bundle);
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        BasePreloadManager.b((PreloadManagerListener) obj, flagSet);
    }

    @Override
    public final void execute(Object obj) {
        ((AdCridThreadHandler) obj).destroy();
    }
}
