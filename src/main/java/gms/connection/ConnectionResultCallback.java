package gms.connection;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zzc;

/**
 * Converts a status code and optional extras into a {@link ConnectionResult}
 * and delivers it to the subclass.
 */
public abstract class ConnectionResultCallback extends zzc {

    /**
     * The same client is passed to the superclass and kept here so a() can call h on it.
     */
    public final BaseGmsClient client;
    public final int errorCode;
    public final Bundle extras;

    /**
     * The Boolean.TRUE handed to the superclass is stored there, not in this class.
     */
    public ConnectionResultCallback(BaseGmsClient client, int errorCode, Bundle extras) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.errorCode = errorCode;
        this.extras = extras;
    }

    public abstract void onResult(ConnectionResult connectionResult);

    public abstract boolean isSuccessful();

    /**
     * Reports a failure for a non-zero status code (with the pending intent from the
     * extras when present), or a generic failure when a zero status code is not successful.
     */
    @Override
    public final void a() {
        // Zero means the status itself reported no error; the outcome then rests on
        // isSuccessful().
        int errorCode = this.errorCode;
        if (errorCode == 0) {
            if (!isSuccessful()) {
                // h(1, null) is called before onResult on both failure paths, so the client's
                // state changes before the subclass sees the result.
                this.client.h(1, null);
                // Code 8 with no resolution intent is reported when the status was zero but the
                // subclass judged the result unsuccessful.
                onResult(new ConnectionResult(8, null));
            }
            return;
        }

        this.client.h(1, null);

        PendingIntent pendingIntent = null;
        // Without extras, or without a "pendingIntent" entry, the result carries a null
        // resolution.
        if (this.extras != null)
            pendingIntent = this.extras.getParcelable("pendingIntent");

        onResult(new ConnectionResult(errorCode, pendingIntent));
    }

}
