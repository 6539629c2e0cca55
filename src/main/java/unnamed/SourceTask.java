/*
 * Runnable that captures a target and three arguments and, when run, calls a, b or c on the target
 * with them. Kind 0 picks a, kind 1 picks b, and any other value picks c. Every call passes the
 * same three arguments in the same order: loader, source info, callback.
 */
package unnamed;

public final class SourceTask implements Runnable {
    public final byte kind;
    public final com.zmaticoo.sdk.video.exo.source.v target;
    public final com.zmaticoo.sdk.video.exo.source.w loader;
    public final com.zmaticoo.sdk.video.exo.source.j sourceInfo;
    public final com.zmaticoo.sdk.video.exo.source.o callback;

    public SourceTask(com.zmaticoo.sdk.video.exo.source.v target, com.zmaticoo.sdk.video.exo.source.w loader,
            com.zmaticoo.sdk.video.exo.source.j sourceInfo, com.zmaticoo.sdk.video.exo.source.o callback, byte b) {
        this.kind = b;
        this.target = target;
        this.loader = loader;
        this.sourceInfo = sourceInfo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        com.zmaticoo.sdk.video.exo.source.w loader;
        com.zmaticoo.sdk.video.exo.source.j sourceInfo;
        com.zmaticoo.sdk.video.exo.source.o callback;

        byte b = this.kind;
        callback = this.callback;
        sourceInfo = this.sourceInfo;
        loader = this.loader;
        com.zmaticoo.sdk.video.exo.source.v target = this.target;
        // None of the captured values is null-checked here, so a null target throws
        // NullPointerException only when run is called.
        switch (b) {
            case 0:
                target.a(loader, sourceInfo, callback);
                return;
            case 1:
                target.b(loader, sourceInfo, callback);
                return;
            default:
                target.c(loader, sourceInfo, callback);
        }
    }
}
