/*
 * Declares no methods of its own, only the nested Block type.
 */
package guard;

/**
 * Runs blocks of work one at a time.
 */
public interface LoadGuard {
    /** One block of work; its result is handed back to whoever ran it. */
    interface Block {
        Object execute();
    }
}
