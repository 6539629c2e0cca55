/*
 * Runs the stored task's invoke on its own thread once start is called.
 */
package unnamed;

public final class InvokeThread extends Thread {
    public final com.appodeal.ads.q4 task;

    public InvokeThread(com.appodeal.ads.q4 task) {
        this.task = task;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        this.task.invoke();
    }
}
