/*
 * Only holds the Repository it is given; all counting and clearing happen in that repository.
 */
package startup;

import storage.Repository;

/**
 * Reports stored counts; StartupTasks.execute clears them in its guarded block.
 */
public final class Loader {
    public final Repository repository;

    public Loader(Repository repository) {
        this.repository = repository;
    }
}
