/*
 * Abstract task with a run method and a one-method Callback interface.
 */
package app.model;

import core.Provider;

public abstract class BaseTask implements Provider {

    public interface Callback {
        void onDone();
    }

    public abstract void run();
}
