/*
 * Only a public deque of serialized operations, with no locking or methods of its own.
 */
package topics;

import java.util.ArrayDeque;

/**
 * The topic operations not yet sent, oldest first; callers lock the store while they use it.
 */
public final class TopicStore {
    public final ArrayDeque<String> queue = new ArrayDeque<>();
}
