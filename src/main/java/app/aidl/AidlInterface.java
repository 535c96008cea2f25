/*
 * Marker interface that adds no members to IInterface and is implemented by BinderProxy.
 */
package app.aidl;

import android.os.IInterface;

public interface AidlInterface extends IInterface {

}
