/*
 * Interface that adds no members of its own to Compose's RememberObserver.
 */
package app.state;

import androidx.compose.runtime.RememberObserver;

public interface RememberObserverBridge extends RememberObserver {
}
