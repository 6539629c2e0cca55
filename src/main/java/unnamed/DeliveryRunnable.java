/*
 * Carries up to three objects and acts on them according to the mode byte. It can deliver a
 * network result to its request, attach a view to an MRAID web view, pass itself wrapped in an
 * OccupancyMap to an adapter's execute, or forward a service connection. The two typed
 * constructors fix modes 0 and 1. The generic constructor accepts any mode, and run casts the
 * fields back, so each mode needs objects of the matching types.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;
import android.view.View;

public final class DeliveryRunnable implements Runnable {
    public final byte mode;
    public final Object callback;
    public final Object target;
    public final Object payload;

    public DeliveryRunnable(NetworkRequest networkRequest, ResultHolder resultHolder, Runnable runnable) {
        this.mode = 0;
        this.target = networkRequest;
        this.payload = resultHolder;
        this.callback = runnable;
    }

    public DeliveryRunnable(MraidWebView mraidWebView, AdContentView adContentView, Runnable runnable) {
        this.mode = 1;
        // Here payload holds the web view and target holds the view, the reverse of the argument
        // order.
        this.payload = mraidWebView;
        this.target = adContentView;
        this.callback = runnable;
    }

    public DeliveryRunnable(Object callback, Object target, Object payload, byte b) {
        this.mode = b;
        this.callback = callback;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        Object payload = this.payload;
        Object callback = this.callback;
        Object target = this.target;
        switch (b) {
            case 0:
                ResultHolder resultHolder = (ResultHolder) payload;
                NetworkRequest networkRequest = (NetworkRequest) target;
                // A request canceled after its result was produced is finished with
                // canceled-at-delivery, and neither listener nor callback runs.
                if (networkRequest.isCanceled()) {
                    networkRequest.finish("canceled-at-delivery");
                    return;
                }
                ErrorInfo errorInfo = resultHolder.error;
                // A null error means success and delivers the value; otherwise only the error is
                // delivered.
                if (errorInfo == null) {
                    networkRequest.deliverResponse(resultHolder.value);
                } else {
                    networkRequest.deliverError(errorInfo);
                }
                // When consumed is set, the request stays open and is only marked
                // intermediate-response; otherwise it is finished with done before the optional
                // callback runs.
                if (resultHolder.consumed) {
                    networkRequest.addMarker("intermediate-response");
                } else {
                    networkRequest.finish("done");
                }
                Runnable runnable = (Runnable) callback;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 1:
                ((MraidWebView) payload).attachView((View) target);
                Runnable runnable2 = (Runnable) callback;
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
            // Modes 2 to 5 pass this runnable, wrapped as OccupancyMap modes 19 to 22, to the
            // target's execute; modes 2 and 4 expect a ScarAdapter, modes 3 and 5 a
            // FullScreenAdWrapper.
            case 2:
                ((ScarAdapter) target).execute(new OccupancyMap(this, (byte) 19));
                return;
            case 3:
                ((FullScreenAdWrapper) target).execute(new OccupancyMap(this, (byte) 20));
                return;
            case 4:
                ((ScarAdapter) target).execute(new OccupancyMap(this, (byte) 21));
                return;
            case 5:
                ((FullScreenAdWrapper) target).execute(new OccupancyMap(this, (byte) 22));
                return;
            // Any other mode treats callback as a ServiceConnectionHandler, target as the
            // component name and payload as the binder.
            default:
                ((ServiceConnectionHandler) callback).onServiceConnected((ComponentName) target, (IBinder) payload);
                return;
        }
    }
}
