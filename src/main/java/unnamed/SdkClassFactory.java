/*
 * ClassFactory whose get builds an object by passing the DiConstructor to one of thirty static
 * factory methods, chosen by kind. Kinds 0 to 13 go to DiPlayerLayer, 14 and 15 to DiWebViewLayer,
 * 16 and 17 to IahbModuleInterface, 18 to 20 to InterstitialModuleInterface, 21 to 27 to
 * MvvmCommonInterface, and 28 and any other value to NativeModuleInterface.
 */
package unnamed;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class SdkClassFactory implements ClassFactory {
	/**
	 * Fixed at construction, so each instance always delegates to the same factory method, and
	 * changing a number changes what every instance built with it produces.
	 */
	public final byte kind;

	public SdkClassFactory(byte kind) {
		this.kind = kind;
	}

	@Override
	public Object get(DiConstructor diConstructor) {
		// Holds whatever the chosen factory returns, and get passes it back as it is.
		Object instance;
		// Each numbered case calls its factory and returns at once; only the default falls out of
		// the switch to the shared return.
		switch (this.kind) {
			case 0:
				instance = DiPlayerLayer.p(diConstructor);
				return instance;
			case 1:
				instance = DiPlayerLayer.l(diConstructor);
				return instance;
			case 2:
				instance = DiPlayerLayer.m(diConstructor);
				return instance;
			case 3:
				instance = DiPlayerLayer.q(diConstructor);
				return instance;
			case 4:
				instance = DiPlayerLayer.x(diConstructor);
				return instance;
			case 5:
				instance = DiPlayerLayer.z(diConstructor);
				return instance;
			case 6:
				instance = DiPlayerLayer.v(diConstructor);
				return instance;
			case 7:
				instance = DiPlayerLayer.u(diConstructor);
				return instance;
			case 8:
				instance = DiPlayerLayer.o(diConstructor);
				return instance;
			case 9:
				instance = DiPlayerLayer.r(diConstructor);
				return instance;
			case 10:
				instance = DiPlayerLayer.a(diConstructor);
				return instance;
			case 11:
				instance = DiPlayerLayer.n(diConstructor);
				return instance;
			case 12:
				instance = DiPlayerLayer.A(diConstructor);
				return instance;
			case 13:
				instance = DiPlayerLayer.s(diConstructor);
				return instance;
			case 14:
				instance = DiWebViewLayer.c(diConstructor);
				return instance;
			case 15:
				instance = DiWebViewLayer.b(diConstructor);
				return instance;
			case 16:
				instance = IahbModuleInterface.b(diConstructor);
				return instance;
			case 17:
				instance = IahbModuleInterface.c(diConstructor);
				return instance;
			case 18:
				instance = InterstitialModuleInterface.c(diConstructor);
				return instance;
			case 19:
				instance = InterstitialModuleInterface.e(diConstructor);
				return instance;
			case 20:
				instance = InterstitialModuleInterface.d(diConstructor);
				return instance;
			case 21:
				instance = MvvmCommonInterface.e(diConstructor);
				return instance;
			case 22:
				instance = MvvmCommonInterface.d(diConstructor);
				return instance;
			case 23:
				instance = MvvmCommonInterface.a(diConstructor);
				return instance;
			case 24:
				instance = MvvmCommonInterface.c(diConstructor);
				return instance;
			case 25:
				instance = MvvmCommonInterface.g(diConstructor);
				return instance;
			case 26:
				instance = MvvmCommonInterface.b(diConstructor);
				return instance;
			case 27:
				instance = MvvmCommonInterface.h(diConstructor);
				return instance;
			case 28:
				instance = NativeModuleInterface.d(diConstructor);
				return instance;
			// Catches 29 and any value outside 0 to 28, negative bytes included, so an unexpected
			// kind builds a NativeModuleInterface.e object instead of failing.
			default:
				instance = NativeModuleInterface.e(diConstructor);
		}
		return instance;
	}
}
