package transport.events;

/**
 * The common type of the event roles; it declares no members.
 */
public interface EventBase {
}
