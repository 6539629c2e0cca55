/*
 * Binder interface for callbacks. DESCRIPTOR is the dotted interface name, built by replacing each
 * '$' with '.', and identifies the interface in IPC calls.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface TrustedWebActivityCallback extends IInterface {
    public static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');

    int getInterfaceVersion();

    void onExtraCallback(String str, Bundle bundle) throws RemoteException;
}
