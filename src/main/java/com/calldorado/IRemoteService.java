/*
 * Binder plumbing for a single cross-process call, getRemoteString. A service returns a
 * RemoteServiceStub subclass; a client passes the IBinder it gets to asInterface, which yields the
 * stub itself in the same process or a RemoteServiceProxy otherwise. The proxy writes the
 * descriptor token, sends transaction code 1 and reads back an exception marker and a string;
 * onTransact checks the token, calls getRemoteString and writes those two items in the same order.
 * Both sides must keep the descriptor string and code 1 in step.
 */
package com.calldorado;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The IRemoteService interface definition
 * Used to communicate with the calldorado process
 */
public interface IRemoteService extends IInterface {
    /**
     * @return A string from the calldorado service.
     * @throws RemoteException
     */
    String getRemoteString() throws RemoteException;

    /**
     * The binder class of the IRemoteService
     */
    public abstract class RemoteServiceStub extends Binder implements IRemoteService {
        public RemoteServiceStub() {
            // Registers this object under the descriptor, so queryLocalInterface on the same
            // binder returns it; that is what lets asInterface skip the proxy in the same process.
            this.attachInterface(this, "com.calldorado.IRemoteService");
        }

        /**
         * @param binder This is a binder object from the other process
         * @return Return either the object it self or a proxy to interface it
         */
        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.calldorado.IRemoteService");
                // A local object under the descriptor that is an IRemoteService is returned as is;
                // any other binder is wrapped in a proxy that marshals calls through transact.
                return iInterface != null && iInterface instanceof IRemoteService ? (IRemoteService) iInterface : new RemoteServiceStub.RemoteServiceProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * on Transact
         *
         * @param code a code flag
         * @param data data to transact
         * @param reply reply from remote app
         * @param flag a flag for the transact call
         * @return returns true if a transaction the result if success
         * @throws RemoteException on exception
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch(code) {
                case 1:
                    // Throws SecurityException if the caller's token differs from the descriptor,
                    // before getRemoteString runs.
                    data.enforceInterface("com.calldorado.IRemoteService");
                    String result = this.getRemoteString();
                    // writeNoException must come before the string, because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 1598968902:
                    // Replies with the descriptor string only, without reading anything from data.
                    reply.writeString("com.calldorado.IRemoteService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * A proxy that would interface in the remote process.
         */
        private static final class RemoteServiceProxy implements IRemoteService {
            private IBinder remote;

            RemoteServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getRemoteString() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.calldorado.IRemoteService");
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote; otherwise it consumes the
                    // no-exception marker so that readString reads the result.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
