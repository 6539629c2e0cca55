/*
 * Runnable that makes one static, argument-free call into a bundled SDK, chosen by kind, so a
 * single class stands in for nine different tasks and carries no data but kind.
 */
package unnamed;

import io.sentry.android.core.internal.util.AndroidThreadChecker;
import io.sentry.android.ndk.SentryNdk;

public final class InitRunner implements Runnable {
	public final byte kind;

	public InitRunner(byte kind) {
		this.kind = kind;
	}

	@Override
	public void run() {
		// Kinds 0 to 7 map one to one, and any other value runs the last call.
		switch (this.kind) {
			case 0:
				io.bidmachine.rendering.internal.animation.h.b();
				return;
			case 1:
				AndroidThreadChecker.a();
				return;
			case 2:
				SentryNdk.a();
				return;
			case 3:
				com.applovin.impl.t7.c();
				return;
			case 4:
				com.zmaticoo.sdk.base.common.p.b();
				return;
			case 5:
				io.appmetrica.analytics.impl.q0.e();
				return;
			case 6:
				com.my.target.w7.f();
				return;
			case 7:
				yads.we0.m();
				return;
			default:
				com.ogury.ad.internal.x6.a();
				return;
		}
	}
}
