/*
 * Global-layout callback that forwards to one of two static handlers, casting its three stored
 * objects to that handler's types: kind 0 goes to com.applovin.impl.f1.h with a View and a
 * FrameLayout, any other kind to com.inmobi.media.xi.a with a byte array and WatermarkData.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.inmobi.ads.WatermarkData;

public final class WatermarkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final byte kind;
	/**
	 * Typed as Object so both kinds fit one class; if the arguments don't match the kind, the
	 * first layout pass fails with ClassCastException.
	 */
	public final Object first, second, third;

	public WatermarkLayoutListener(Object first, Object second, Object third, byte kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void onGlobalLayout() {
		switch (this.kind) {
			case 0:
				com.applovin.impl.f1.h(
						(com.applovin.impl.f1) this.first,
						(View) this.second,
						(FrameLayout) this.third
				);
				return;
			default:
				com.inmobi.media.xi.a(
						(com.inmobi.media.xi) this.first,
						(byte[]) this.second,
						(WatermarkData) this.third
				);
				return;
		}
	}
}
