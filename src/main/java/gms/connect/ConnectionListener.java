package gms.connect;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

/**
 * Gives the play-services connection callbacks interface a local name.
 */
public interface ConnectionListener extends ConnectionCallbacks {
}
