/*
 * Hands a stored exception to one listener: a(obj) casts obj to analytics.b and passes it, with
 * the stored analytics object and error, to one of three static methods of analytics.d chosen by
 * kind.
 */
package unnamed;

public final class AnalyticsErrorNotifier implements com.zmaticoo.sdk.video.exo.util.m {
	public final byte kind;
	public final com.zmaticoo.sdk.video.exo.analytics.a analytics;
	public final Exception error;

	public AnalyticsErrorNotifier(com.zmaticoo.sdk.video.exo.analytics.a analytics, Exception error, byte kind) {
		this.kind = kind;
		this.analytics = analytics;
		this.error = error;
	}

	@Override
	public void a(Object obj) {
		// Kinds 0 and 1 each pick their own target, and any other value uses c.
		switch (this.kind) {
			case 0:
				Exception exc = this.error;
				com.zmaticoo.sdk.video.exo.analytics.d.a(this.analytics, exc, (com.zmaticoo.sdk.video.exo.analytics.b) obj);
				return;
			case 1:
				Exception exc2 = this.error;
				com.zmaticoo.sdk.video.exo.analytics.d.b(this.analytics, exc2, (com.zmaticoo.sdk.video.exo.analytics.b) obj);
				return;
			default:
				Exception exc3 = this.error;
				com.zmaticoo.sdk.video.exo.analytics.d.c(this.analytics, exc3, (com.zmaticoo.sdk.video.exo.analytics.b) obj);
				return;
		}
	}
}
