/*
 * Event for a media3 ListenerSet, which calls invoke once for each registered listener. Every
 * AnalyticsListener gets the same EventTime and DecoderCounters through one of four static
 * DefaultAnalyticsCollector methods, chosen by kind.
 */
package unnamed;

import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventNotifier implements ListenerSet.Event {
	public final byte kind;
	public final AnalyticsListener.EventTime eventTime;
	/**
	 * The same counters object is handed to every listener that invoke is called for.
	 */
	public final DecoderCounters counters;

	public AnalyticsEventNotifier(AnalyticsListener.EventTime eventTime, DecoderCounters counters, byte kind) {
		this.kind = kind;
		this.eventTime = eventTime;
		this.counters = counters;
	}

	@Override
	public void invoke(Object obj) {
		// Kinds 0 to 2 select fixed targets, and any other kind falls to
		// DefaultAnalyticsCollector.a.
		switch (this.kind) {
			case 0:
				DecoderCounters decoderCounters = this.counters;
				DefaultAnalyticsCollector.w(this.eventTime, decoderCounters, (AnalyticsListener) obj);
				return;
			case 1:
				DecoderCounters decoderCounters2 = this.counters;
				DefaultAnalyticsCollector.q(this.eventTime, decoderCounters2, (AnalyticsListener) obj);
				return;
			case 2:
				DecoderCounters decoderCounters3 = this.counters;
				DefaultAnalyticsCollector.R(this.eventTime, decoderCounters3, (AnalyticsListener) obj);
				return;
			default:
				DecoderCounters decoderCounters4 = this.counters;
				DefaultAnalyticsCollector.a(this.eventTime, decoderCounters4, (AnalyticsListener) obj);
				return;
		}
	}
}
