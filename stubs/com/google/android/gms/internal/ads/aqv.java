// Stand-in for the ads SDK's internal video controller, not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface aqv {
    void a(arz callbacks) throws RemoteException;
}
