/*
 * A Runnable that later passes an int and a long to a w target, where the constructor's argument
 * order chooses the call. The (int, long) constructor builds id 0, which calls b(i, j), and the
 * (long, int) constructor builds id 1, which calls a(j, i).
 */
package unnamed;

public final class VideoRunnable implements Runnable {
    public final byte id;
    public final com.zmaticoo.sdk.video.exo.video.w target;
    public final long longValue;
    public final int intValue;

    public VideoRunnable(com.zmaticoo.sdk.video.exo.video.w target, int i, long j) {
        // The id is fixed by which constructor is used and never comes from the caller, so only 0
        // and 1 occur.
        this.id = 0;
        this.target = target;
        this.intValue = i;
        this.longValue = j;
    }

    @Override
    public final void run() {
        byte b2 = this.id;
        long j = this.longValue;
        int i = this.intValue;
        com.zmaticoo.sdk.video.exo.video.w target = this.target;
        switch (b2) {
            case 0:
                target.b(i, j);
                return;
            default:
                target.a(j, i);
                return;
        }
    }

    public VideoRunnable(com.zmaticoo.sdk.video.exo.video.w target, long j, int i) {
        // Setting id 1 sends run to the default branch, which calls a with the long first.
        this.id = 1;
        this.target = target;
        this.longValue = j;
        this.intValue = i;
    }
}
