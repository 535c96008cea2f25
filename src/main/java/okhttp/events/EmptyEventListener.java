package okhttp.events;

import okhttp3.EventListener;

/**
 * An OkHttp {@link EventListener} that overrides no callbacks.
 */
public final class EmptyEventListener extends EventListener {
}
