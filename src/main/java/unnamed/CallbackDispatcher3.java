package unnamed;

import androidx.core.splashscreen.SplashScreen;

import com.torbera.sevenzipjbinding.ISequentialOutStream;
import com.torbera.usbtools.MainActivity;

/**
 * One callback object serving two interfaces: MainActivity's splash-screen condition (kind 7) and
 * the byte counter that an archive extraction writes into (kind 2). Each method casts target
 * unchecked, so target and kind must match the interface actually used or a ClassCastException
 * follows.
 */
public final class CallbackDispatcher3 implements SplashScreen.KeepOnScreenCondition, ISequentialOutStream {
    public final byte kind;
    public final Object target;

    public CallbackDispatcher3(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

	@Override
    public final boolean shouldKeepOnScreen() {
        return ((MainActivity)this.target).isFirstLaunch;
    }

	@Override
    public final int write(byte[] bArr) {
        ((LongCounter)this.target).value += (long) bArr.length;
        return bArr.length;
    }
}
