/*
 * Builds, once at class load, a main-thread Handler and a small shared background pool that
 * callers reach through the two static fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {

    public static final ThreadPoolExecutor executor;
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler( Looper.getMainLooper() );

        BackgroundThreadFactory threadFactory = new BackgroundThreadFactory( (byte) 0 );
        DiscardingRejectionHandler rejectionHandler = new DiscardingRejectionHandler();
        LinkedBlockingQueue<Runnable>  queue = new LinkedBlockingQueue<Runnable>( 5 );
        // With one core thread, a queue of five and at most two threads, seven tasks can be held
        // at once. An eighth arriving while all are busy goes to the rejection handler.
        ThreadPoolExecutor br_thread_executor = new ThreadPoolExecutor( 1,2,30, TimeUnit.SECONDS,queue,threadFactory,rejectionHandler );
        // Lets even the single core thread exit after 30 idle seconds, so an unused pool holds no
        // thread.
        br_thread_executor.allowCoreThreadTimeOut( true );

        executor = br_thread_executor;
    }
}
