/*
 * Creates threads that all carry the given name and get the configured daemon flag before being
 * returned.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
    val name: String,
    val daemon: Boolean,
) : ThreadFactory {
    override fun newThread(
        runnable: Runnable,
    ): Thread {
        return Thread(runnable, name).apply {
            isDaemon = daemon
        }
    }
}
