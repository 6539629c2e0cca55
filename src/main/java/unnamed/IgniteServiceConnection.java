/*
 * Mutable holder for an IgniteCallback, an IgniteListener and an IIgniteServiceAPI reference.
 */
package unnamed;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteServiceConnection {
    public IgniteCallback callback;
    public IgniteListener listener;
    public IIgniteServiceAPI service;
}
