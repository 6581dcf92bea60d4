/*
 * Server-side base for Binder IPC. The constructor registers this object under its descriptor.
 * onTransact lets Binder handle system codes, checks the interface token on user codes, and then
 * passes the call to handleTransact for subclasses to override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above the user range are system transactions handled by Binder itself
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the caller's token does not match
            // this descriptor, so handleTransact never sees a mismatched request.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        return handleTransact(code, data, reply, flags);
    }

    /**
     * By default every code is reported as unhandled.
     */
    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
