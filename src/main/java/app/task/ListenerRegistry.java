/*
 * Registers and removes listeners, each registration pairing a listener with an Executor.
 */
package app.task;

import java.util.concurrent.Executor;

public interface ListenerRegistry {

    void addListener(Executor executor, Listener listener);

    void removeListener(Listener listener);
}
