/*
 * Binder proxy that passes its IBinder and string unchanged to the zza constructor, adding only
 * the AidlInterface type.
 */
package app.aidl;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class BinderProxy extends zza implements AidlInterface {
    public BinderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
