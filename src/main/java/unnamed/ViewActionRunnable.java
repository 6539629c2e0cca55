/*
 * Runs one of three static actions of f on a given view when executed as a Runnable: kind 1 calls
 * f.f, kind 0 calls f.g, and any other kind calls f.i.
 */
package unnamed;

public final class ViewActionRunnable implements Runnable {
    public final byte kind;
    public final io.bidmachine.rendering.internal.view.f view;

    public ViewActionRunnable(final io.bidmachine.rendering.internal.view.f view, final byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                io.bidmachine.rendering.internal.view.f.i(this.view);
                return;
            }
            case 1: {
                io.bidmachine.rendering.internal.view.f.f(this.view);
                return;
            }
            case 0: {
                io.bidmachine.rendering.internal.view.f.g(this.view);
                return;
            }
        }
    }
}
