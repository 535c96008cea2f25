/*
 * A memberless subtype of EventBase, distinct from the channel and sink types.
 */
package transport.events;

public interface EventSource extends EventBase {
}
