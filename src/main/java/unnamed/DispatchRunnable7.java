/*
 * Pumps a process's error output into a blocking queue, one element per line, and then enqueues
 * ChdmanRunner.exitSignal so a consumer of the queue knows no more lines will follow. Every kind
 * value runs this same branch, with target as the Process and argument as the queue.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.io.CloseableKt;

public final class DispatchRunnable7 implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable7(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.kind) {
                case 1:
                default:
                    // Forwards the process's error output line by line, then the end marker.
                    Process process = (Process) this.target;
                    LinkedBlockingQueue linkedBlockingQueue = (LinkedBlockingQueue) this.argument;
                    Object endMarker = ChdmanRunner.exitSignal;
                    try {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                        try {
                            String readLine = bufferedReader.readLine();
                            // readLine returns null at end of stream, which ends the loop once the
                            // process closes its error output.
                            while (readLine != null) {
                                linkedBlockingQueue.put(readLine);
                                readLine = bufferedReader.readLine();
                            }
                        } catch (Throwable e) {
                            // closeFinally closes the reader while keeping e as the main failure,
                            // with any close error attached as suppressed, and then e is rethrown.
                            CloseableKt.closeFinally(bufferedReader, e);
                            throw e;
                        }
                        bufferedReader.close();
                    } catch (Throwable unused) {
                    }
                    // Reached after a normal end or after any swallowed read failure, so the
                    // consumer still receives the end marker; put may block while the queue is
                    // full.
                    linkedBlockingQueue.put(endMarker);
                    return;
            }
        } catch (Throwable thrown) {
            // run cannot declare checked exceptions such as the InterruptedException from put, so
            // they are rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased and unchecked, so it never fails and the original
        // throwable propagates as it is.
        throw (T) thrown;
    }
}
