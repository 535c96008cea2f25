/*
 * Combines the send and receive channel interfaces into one type that shares a reference to the
 * channel factory object.
 */
package channels;

import kotlinx.coroutines.channels.Channel$Factory;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.SendChannel;

public interface DuplexChannel extends SendChannel, ReceiveChannel {
    Channel$Factory factory = Channel$Factory.a;
}
