/*
 * Declares a binder interface for five table operations and both sides of its transport. A caller
 * gets an implementation from Stub.asInterface: the Stub itself when it lives in this process,
 * otherwise a Proxy around the remote binder. Each Proxy method writes the interface token and its
 * arguments into a Parcel, calls transact with that method's code, then reads an exception header
 * and the result. Stub.onTransact reads the same fields in the same order, calls the
 * implementation and writes the exception header and the result. Any change to one side's write or
 * read order must be made on the other side too.
 */
package com.bytedance.sdk.component.ipc.aidl;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The provider binder's interface: the five table operations, each addressed by a table Uri.
 * Written in the shape AIDL generates: Stub is the serving side, and asInterface gives callers in
 * other processes a Proxy that marshals each call through a Parcel.
 */
public interface IContentBinder extends IInterface {

    /**
     * Returns each column mapped to its values in row order.
     */
    Map query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws RemoteException;

    String getType(Uri uri) throws RemoteException;

    /**
     * Returns the new row's Uri as a string.
     */
    String insert(Uri uri, ContentValues values) throws RemoteException;

    int delete(Uri uri, String selection, String[] selectionArgs) throws RemoteException;

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) throws RemoteException;

    abstract class Stub extends Binder implements IContentBinder {
        /**
         * The interface token. Proxy writes it first in every call, and each Stub case checks it
         * with enforceInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.bytedance.sdk.component.ipc.aidl.IContentBinder";
        /**
         * These codes are the wire contract shared by Proxy and Stub: query is
         * FIRST_CALL_TRANSACTION and update is FIRST_CALL_TRANSACTION + 4. Renumbering one side
         * alone would run the wrong method.
         */
        static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getType = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_insert = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_update = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it and asInterface can skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a Proxy; null for a
         * null binder.
         */
        public static IContentBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only for a binder in this process that was attached under the same
            // descriptor. Calls on that object then run directly, with no Parcel.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IContentBinder) {
                return (IContentBinder) local;
            }
            // The binder belongs to another process, so every call must go through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, so the object handed to other processes is this instance.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system asks for the descriptor with this code. It is answered without
                // enforceInterface, because no token precedes it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_query: {
                    // The token comes before the arguments, so it must be read and checked first.
                    // A mismatched token makes enforceInterface throw a SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so these reads run in parameter
                    // order: uri, projection, selection, selectionArgs, sortOrder. This is the
                    // order Proxy.query writes them.
                    Map result = query(readUri(data), data.createStringArray(), data.readString(),
                            data.createStringArray(), data.readString());
                    // The reply is laid out as a status header followed by the result, which is
                    // what the Proxy's readException and then read expect.
                    reply.writeNoException();
                    // Proxy reads this back with readHashMap, so the caller always gets a HashMap,
                    // whatever Map type the implementation returned. Its values must be types
                    // Parcel can write.
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_getType: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getType(readUri(data));
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_insert: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Uri comes first and the values second, matching the write order in
                    // Proxy.insert.
                    String result = insert(readUri(data), readValues(data));
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_delete: {
                    data.enforceInterface(DESCRIPTOR);
                    // The fields are read as uri, selection, selectionArgs, the order Proxy.delete
                    // writes them.
                    int result = delete(readUri(data), data.readString(), data.createStringArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_update: {
                    data.enforceInterface(DESCRIPTOR);
                    // The fields are read as uri, values, selection, selectionArgs, matching
                    // Proxy.update.
                    int result = update(readUri(data), readValues(data), data.readString(), data.createStringArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // A nullable parcelable is written as a presence flag, then the object.
        private static void writeUri(Parcel parcel, Uri uri) {
            // readUri reads the flag first. A 0 means nothing else was written, so the next field
            // begins right after the flag.
            if (uri != null) {
                parcel.writeInt(1);
                uri.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        private static Uri readUri(Parcel parcel) {
            // The flag is consumed first, and the Uri only when the flag is non-zero, so a null
            // Uri comes back as null.
            return parcel.readInt() != 0 ? Uri.CREATOR.createFromParcel(parcel) : null;
        }

        private static void writeValues(Parcel parcel, ContentValues values) {
            if (values != null) {
                parcel.writeInt(1);
                values.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        private static ContentValues readValues(Parcel parcel) {
            // Mirrors writeValues in the same way: a flag, then the ContentValues only when the
            // flag is non-zero.
            return parcel.readInt() != 0 ? ContentValues.CREATOR.createFromParcel(parcel) : null;
        }

        /**
         * Marshals each call to the remote Stub and reads back its result or exception.
         */
        private static class Proxy implements IContentBinder {
            /**
             * The binder of the serving Stub in another process. Every call is sent through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so passing it along hands over
                // the original binder.
                return remote;
            }

            @Override
            public Map query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Both Parcels come from a pool, and the finally block returns them even when
                // transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeUri(data, uri);
                    data.writeStringArray(projection);
                    data.writeString(selection);
                    data.writeStringArray(selectionArgs);
                    data.writeString(sortOrder);
                    // Flags 0 make this a two-way call: transact blocks until the Stub has filled
                    // reply.
                    remote.transact(TRANSACTION_query, data, reply, 0);
                    // Rethrows any exception the serving side recorded in the reply header, before
                    // any result is read.
                    reply.readException();
                    // Uses this class's loader, so that classes found in the map's values can be
                    // loaded.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getType(Uri uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeUri(data, uri);
                    remote.transact(TRANSACTION_getType, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String insert(Uri uri, ContentValues values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeUri(data, uri);
                    // The values are written after the Uri because onTransact calls readUri before
                    // readValues.
                    writeValues(data, values);
                    remote.transact(TRANSACTION_insert, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeUri(data, uri);
                    // Writes uri, selection, selectionArgs, the order the Stub's delete case reads
                    // them.
                    data.writeString(selection);
                    data.writeStringArray(selectionArgs);
                    remote.transact(TRANSACTION_delete, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeUri(data, uri);
                    writeValues(data, values);
                    // Writes uri, values, selection, selectionArgs to match the Stub's update
                    // case.
                    data.writeString(selection);
                    data.writeStringArray(selectionArgs);
                    remote.transact(TRANSACTION_update, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
