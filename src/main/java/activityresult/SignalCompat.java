package activityresult;

import android.net.ssl.SSLSockets;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Compatibility helpers for telephony signal and SSL socket APIs.
 */
public abstract class SignalCompat {

    /**
     * Retrieves the LTE cell signal strengths reported by the given signal strength.
     */
    public static List<CellSignalStrengthLte> getLteSignalStrengths(SignalStrength signalStrength) {
       // Returns only the LTE entries; on a device camped on another technology the list can be
       // empty, so callers must not assume an element exists.
       return signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
    }

    /**
     * Enables TLS session ticket support on the given SSL socket.
     *
     * @param sock the SSL socket to configure
     */
    public static void enableSessionTickets(SSLSocket sock) {
        // Applies to this socket only; sockets created elsewhere keep their own ticket setting.
        SSLSockets.setUseSessionTickets(sock, true);
    }

}
