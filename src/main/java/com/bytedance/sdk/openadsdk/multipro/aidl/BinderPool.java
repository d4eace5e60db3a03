package com.bytedance.sdk.openadsdk.multipro.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.multipro.aidl.provider.MultiProcessProvider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hands out the main process's binders to the SDK's other processes. It binds to BinderPoolService,
 * which runs in the main process, and asks the pool binder it gets for a binder by code.
 */
public class BinderPool {
    /** The provider binder, MultiProcessProvider. */
    private static final int BINDER_CODE_PROVIDER = 5;
    /**
     * The client writes this token and PoolBinder enforces it, so both sides must keep the same
     * string and code.
     */
    private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.multipro.aidl.BinderPool";
    private static final int TRANSACTION_QUERY_BINDER = IBinder.FIRST_CALL_TRANSACTION;
    private static final long CONNECT_TIMEOUT_SECONDS = 5;
    private static volatile BinderPool instance;

    private final Context context;
    private volatile IBinder pool;
    /**
     * A count of zero means no bind is pending. connect() swaps in a count-one latch while one is.
     */
    private volatile CountDownLatch connectLatch = new CountDownLatch(0);

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // The main process went away: drop the pool and bind again.
            IBinder dead = pool;
            pool = null;
            if (dead != null) {
                dead.unlinkToDeath(this, 0);
            }
            // connect() starts a new bind only when none is pending.
            connect();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pool = service;
            if (service != null) {
                try {
                    // Linking makes binderDied rebind. If linking fails, the binder is already
                    // dead and pool stays null.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    pool = null;
                }
            }
            // Counted down even when no usable binder arrived, so waiters are released and then
            // see null.
            connectLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The latch is left as it is. pool stays null until onServiceConnected runs again or
            // queryBinder binds again.
            pool = null;
        }
    };

    private BinderPool(Context context) {
        // Binding through the application context keeps the binding off the caller's component.
        // The given context is used only when there is no application context.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        // Binding starts here, so the first getInstance returns before the pool is connected.
        connect();
    }

    /**
     * The first call binds to the service; later calls get the same pool.
     */
    public static BinderPool getInstance(Context context) {
        if (instance == null) {
            synchronized (BinderPool.class) {
                if (instance == null) {
                    instance = new BinderPool(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the binder for the code (5: the provider binder), or null when the code is unknown or
     * the service cannot be reached. Off the main thread it waits up to five seconds for the
     * service to connect; on the main thread it does not wait, since the connection is delivered
     * there.
     */
    public IBinder queryBinder(int code) {
        // Read once, so the null check and the transaction use the same binder.
        IBinder binder = pool;
        if (binder == null) {
            // Zero means no bind is pending, so one is started. Otherwise the pending bind is
            // awaited.
            if (connectLatch.getCount() == 0) {
                connect();
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    connectLatch.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller, and whatever pool holds is
                    // then used.
                    Thread.currentThread().interrupt();
                }
            }
            binder = pool;
            if (binder == null) {
                return null;
            }
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(code);
            binder.transact(TRANSACTION_QUERY_BINDER, data, reply, 0);
            // Pairs with writeNoException in PoolBinder. A remote exception is rethrown here, and
            // only RemoteException is caught.
            reply.readException();
            return reply.readStrongBinder();
        } catch (RemoteException e) {
            return null;
        } finally {
            // Both parcels are recycled on every path, including the early returns.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Synchronized so two callers cannot both start a bind while the latch check and swap run.
     */
    private synchronized void connect() {
        if (connectLatch.getCount() > 0) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        connectLatch = latch;
        try {
            if (!context.bindService(new Intent(context, BinderPoolService.class), connection, Context.BIND_AUTO_CREATE)) {
                // When bindService answers false no callback will come, so waiters are released at
                // once.
                latch.countDown();
            }
        } catch (Throwable t) {
            latch.countDown();
        }
    }

    /**
     * The pool binder that BinderPoolService returns, answering each code with its binder.
     */
    static class PoolBinder extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_QUERY_BINDER) {
                // Throws when the token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = findBinder(data.readInt());
                // Written before the binder so the client's readException finds no exception. A
                // null binder reads back as null.
                reply.writeNoException();
                reply.writeStrongBinder(binder);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static IBinder findBinder(int binderCode) {
            if (binderCode == BINDER_CODE_PROVIDER) {
                // Any code other than 5 answers null.
                return MultiProcessProvider.getInstance();
            }
            return null;
        }
    }
}
