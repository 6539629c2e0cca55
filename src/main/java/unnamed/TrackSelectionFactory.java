/*
 * Holds four captured values in generically typed fields and forwards them to one of three static
 * callbacks, depending on which interface the caller uses. The int-array constructor serves the
 * two track-selector factory paths, which read the fields as selector, parameters, dynamic flag
 * and ids. The session-state constructor serves the scope-callback path, which reads the same
 * fields as session state, flag, atomic reference and options. Each path casts the fields to its
 * own types, so an instance must be used only through the interface that matches its constructor.
 */
package unnamed;

import androidx.media3.common.TrackGroup;

import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.Session;
import io.sentry.android.core.InternalSentrySdk;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TrackSelectionFactory
        implements DefaultTrackSelector.TrackInfo.Factory,
        androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory,
        ScopeCallback {
    public final Object selector;
    public final boolean dynamic;
    public final Object parameters;
    public final Object ids;

    public TrackSelectionFactory(Object selector, Object parameters, boolean dynamic, int[] ids) {
        this.selector = selector;
        this.parameters = parameters;
        this.dynamic = dynamic;
        this.ids = ids;
    }

    public TrackSelectionFactory(Session.State selector, boolean dynamic, AtomicReference parameters, SentryOptions ids) {
        this.selector = selector;
        this.dynamic = dynamic;
        this.parameters = parameters;
        this.ids = ids;
    }

    @Override // Media3 DefaultTrackSelector factory
    public List create(int a, TrackGroup group, int[] indices) {
        return androidx.media3.exoplayer.trackselection.DefaultTrackSelector.c(
                (androidx.media3.exoplayer.trackselection.DefaultTrackSelector) this.selector,
                (androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters) this.parameters,
                this.dynamic,
                (int[]) this.ids,
                a, group, indices);
    }

    @Override // BidMachine DefaultTrackSelector factory
    public List create(int a, io.bidmachine.media3.common.TrackGroup group, int[] indices) {
        return DefaultTrackSelector.d(
                (DefaultTrackSelector) this.selector,
                (DefaultTrackSelector.Parameters) this.parameters,
                this.dynamic,
                (int[]) this.ids,
                a, group, indices);
    }

    @Override // ScopeCallback
    public void run(IScope scope) {
        InternalSentrySdk.a(
                (Session.State) this.selector,
                this.dynamic,
                (AtomicReference) this.parameters,
                (SentryOptions) this.ids,
                scope);
    }
}
