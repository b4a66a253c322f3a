/*
 * Runnable that passes a cache request to a() on the object returned by request.r() and completes
 * the future with the result. If that call throws RemoteException, it logs, fails the future with
 * the exception and calls a() on the manager's c field.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

final class l11 implements Runnable {
    private final qa d;
    private final j11 b;
    private final a11 c;
    private final b11 e;

    l11(j11 manager, a11 request, qa future, b11 cacheRequest) {
        this.b = manager;
        this.c = request;
        this.d = future;
        this.e = cacheRequest;
    }

    @Override
    public final void run() {
        j11 manager = this.b;
        a11 request = this.c;
        qa future = this.d;
        b11 cacheRequest = this.e;
        try {
            future.b(request.r().a(cacheRequest));
        } catch (RemoteException e) {
            l9.b("Unable to obtain a cache service instance.", e);
            future.a(e);
            manager.c.a();
        }
    }

}
