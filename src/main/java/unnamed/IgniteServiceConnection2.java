/*
 * Subclass of IgniteServiceConnection whose behavior the kind byte picks. Kind 1 makes it inert:
 * every state query answers false or null, and every disconnect and callback method returns
 * without reaching the superclass. Kind 0 reads the service name, the service action and the
 * enabled flag from delegate. Every other method, and every method for any other kind, defers to
 * the superclass.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteServiceConnection2 extends IgniteServiceConnection {
    /**
     * 0 takes identity queries from delegate, 1 makes state queries and callbacks no-ops, and any
     * other value behaves as the plain superclass.
     */
    public final byte kind;

    public IgniteServiceConnection2(IgniteClientConfig config, IgniteCallback callback, byte kind) {
        super(config, callback);
        this.kind = kind;
    }

    private final void ignoreConnection(ComponentName componentName, IBinder iBinder) {}

    private final void ignoreCredentialsFailure(String str) {}

    private final void ignoreDisconnect() {}

    private final void ignoreConnectionFailed(String str) {}

    private final void ignoreError(String str) {}

    private final void ignoreStatusChanged(String str) {}

    private final void ignoreCredentialsSuccess(String str, String str2) {}

    private final void ignoreServiceConnected(ComponentName componentName, IBinder iBinder) {}

    private final void ignoreServiceDisconnected(ComponentName componentName) {}

    @Override
    public boolean isConnected() {
        // Kind 1 reports not connected without consulting the superclass.
        switch (this.kind) {
            case 1:
                return false;
            default:
                return super.isConnected();
        }
    }

    @Override
    public void disconnect() {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.disconnect();
                return;
        }
    }

    @Override
    public boolean isBound() {
        switch (this.kind) {
            case 1:
                return false;
            default:
                return super.isBound();
        }
    }

    @Override
    public String getServiceName() {
        // Here kind 0 is the special case and reads the name from delegate, while kind 1 falls
        // through to super like any other kind.
        switch (this.kind) {
            case 0:
                return delegate.getServiceName();
            default:
                return super.getServiceName();
        }
    }

    @Override
    public boolean isAuthenticated() {
        switch (this.kind) {
            case 1:
                return false;
            default:
                return super.isAuthenticated();
        }
    }

    @Override
    public Context getContext() {
        // Kind 1 returns null, so callers must cope with a missing Context.
        switch (this.kind) {
            case 1:
                return null;
            default:
                return super.getContext();
        }
    }

    @Override
    public boolean isInitialized() {
        switch (this.kind) {
            case 1:
                return false;
            default:
                return super.isInitialized();
        }
    }

    @Override
    public String getServiceAction() {
        switch (this.kind) {
            case 0:
                return delegate.getServiceAction();
            default:
                return super.getServiceAction();
        }
    }

    /**
     * Kind 0 reports whatever delegate reports, while kind 1 uses the superclass value, unlike its
     * other queries, which are forced to false.
     */
    @Override
    public boolean isEnabled() {
        switch (this.kind) {
            case 0:
                return delegate.isEnabled();
            default:
                return super.isEnabled();
        }
    }

    @Override
    public IIgniteServiceAPI getServiceApi() {
        // Kind 1 yields no service API, so code calling through the result must check for null
        // first.
        switch (this.kind) {
            case 1:
                return null;
            default:
                return super.getServiceApi();
        }
    }

    /**
     * Kind 1 drops credential failures, so the superclass handling for them never runs for that
     * kind.
     */
    @Override
    public void onCredentialsRequestFailed(String str) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onCredentialsRequestFailed(str);
                return;
        }
    }

    @Override
    public void onCredentialsRequestSuccess(String str, String str2) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onCredentialsRequestSuccess(str, str2);
                return;
        }
    }

    /**
     * Kind 1 ignores the binding, and its isConnected and isBound stay false regardless.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onServiceConnected(componentName, iBinder);
                return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onServiceDisconnected(componentName);
                return;
        }
    }

    /**
     * Kind 1 swallows errors, status changes and connection failures alike, while other kinds pass
     * each of them to super.
     */
    @Override
    public void onError(String str) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onError(str);
                return;
        }
    }

    @Override
    public void onConnectionFailed(String str) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onConnectionFailed(str);
                return;
        }
    }

    @Override
    public void onStatusChanged(String str) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.onStatusChanged(str);
                return;
        }
    }

    /**
     * Kind 1 also ignores direct handleServiceConnected calls, matching onServiceConnected.
     */
    @Override
    public void handleServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 1:
                return;
            default:
                super.handleServiceConnected(componentName, iBinder);
                return;
        }
    }
}
