/*
 * Defers one of three static calls on a com.vungle.ads.internal.presenter.r object, chosen by
 * type: 0 calls d, 1 calls c, any other value calls e.
 */
package unnamed;

public final class PresenterTask implements Runnable {

    public final byte type;

    /**
     * Final, so the scheduled call acts on the presenter given at construction.
     */
    public final com.vungle.ads.internal.presenter.r presenter;

    public PresenterTask(com.vungle.ads.internal.presenter.r presenter, byte b) {
        this.type = b;
        this.presenter = presenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.type;
        com.vungle.ads.internal.presenter.r rVar = this.presenter;
        switch (b) {
            case 0:
                com.vungle.ads.internal.presenter.r.d(rVar);
                return;
            case 1:
                com.vungle.ads.internal.presenter.r.c(rVar);
                return;
            default:
                com.vungle.ads.internal.presenter.r.e(rVar);
                return;
        }
    }
}
