/*
 * Binder stub for IExtraCallback. asInterface turns an IBinder into an IExtraCallback, and
 * onTransact unpacks incoming parcels to call the subclass's onExtraCallback or
 * getInterfaceVersion.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ExtraCallbackStub extends Binder implements IExtraCallback {

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IExtraCallback asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(IExtraCallback.DESCRIPTOR);
        // A binder in this process returns its own IExtraCallback object, so calls skip parceling.
        if (localInterface != null && (localInterface instanceof IExtraCallback)) {
            return (IExtraCallback) localInterface;
        }
        // Any other binder is wrapped in a proxy that keeps it as remote.
        ExtraCallbackProxy extraCallbackProxy = new ExtraCallbackProxy();
        extraCallbackProxy.remote = binder;
        return extraCallbackProxy;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = IExtraCallback.DESCRIPTOR;
        // Codes 1 to 16777215 form the user transaction range, so both defined calls check the
        // interface token; the interface query code lies above that range and skips the check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        // IBinder.INTERFACE_TRANSACTION
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        if (code == ExtraCallbackStub.TRANSACTION_getInterfaceVersion) {
            reply.writeNoException();
            reply.writeInt(getInterfaceVersion());
            return true;
        }
        if (code != ExtraCallbackStub.TRANSACTION_onExtraCallback) {
            return super.onTransact(code, data, reply, flags);
        }
        // The string is read before the Bundle, matching the order the sender must write them; the
        // Bundle is null when its presence marker is 0.
        onExtraCallback(data.readString(), data.readTypedObject(Bundle.CREATOR));
        reply.writeNoException();
        return true;
    }

    static final int TRANSACTION_getInterfaceVersion = 16777215;
    static final int TRANSACTION_onExtraCallback = 2;
}
