/*
 * Runnable that calls w1.a on the captured worker for selector 0 and w1.b for any other byte, so
 * either step can be posted and run later.
 */
package unnamed;

import com.my.tracker.obfuscated.w1;

public final class WorkerTask implements Runnable {
    public final byte this$0;
    public final w1 worker;

    public WorkerTask(w1 worker, byte b) {
        this.this$0 = b;
        this.worker = worker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.this$0) {
            case 0:
                w1.a(this.worker);
                return;
            default:
                w1.b(this.worker);
                return;
        }
    }
}
