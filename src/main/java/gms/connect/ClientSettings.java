/*
 * Holds the exception mapper and looper for a Google API client. The shared defaultSettings
 * instance is built once, at class load, by the settings builder.
 */
package gms.connect;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi$Settings$Builder;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class ClientSettings {
    public static final ClientSettings defaultSettings = new GoogleApi$Settings$Builder().build();
    public final StatusExceptionMapper exceptionMapper;
    public final Looper looper;

    public ClientSettings(StatusExceptionMapper exceptionMapper, Looper looper) {
        this.exceptionMapper = exceptionMapper;
        this.looper = looper;
    }
}
