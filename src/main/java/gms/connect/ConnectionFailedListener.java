package gms.connect;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

/**
 * Gives the play-services connection-failure callback interface a local name.
 */
public interface ConnectionFailedListener extends OnConnectionFailedListener {
}
