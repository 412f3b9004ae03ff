/*
 * Keeps the tasks waiting on each serialized operation, while the store holds the queue itself.
 * startSync drains the queue and completes each operation's tasks. Two locks are used, the store
 * for the queue and this object for the pending map, and they are never held together.
 */
package topics;

import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends queued topic operations to the messaging service. There is no messaging server here, so a
 * sync only logs each operation before completing the tasks waiting for it.
 */
public final class TopicSubscriber {
    public final TopicStore store;
    /**
     * Keyed by TopicOperation.serialized, so equal operations share one list of tasks.
     */
    private final Map<String, List<TaskCompletionSource<Void>>> pending = new HashMap<>();

    public TopicSubscriber(TopicStore store) {
        this.store = store;
    }

    /** The task completes once the operation has been sent. */
    public synchronized void enqueue(TopicOperation operation, TaskCompletionSource<Void> task) {
        List<TaskCompletionSource<Void>> tasks = pending.get(operation.serialized);
        if (tasks == null) {
            tasks = new ArrayList<>();
            pending.put(operation.serialized, tasks);
        }
        // Only records the task and does not queue the operation. The store must receive the same
        // serialized string before the task can complete.
        tasks.add(task);
    }

    /** Sends every queued operation, oldest first. */
    public void startSync() {
        while (true) {
            String operation;
            synchronized (store) {
                operation = store.queue.poll();
            }
            if (operation == null) {
                return;
            }
            Log.d("TopicSubscriber", "topic operation sent: " + operation);
            List<TaskCompletionSource<Void>> tasks;
            synchronized (this) {
                // remove clears the entry, so a later enqueue of the same operation waits for that
                // operation's next appearance in the queue.
                tasks = pending.remove(operation);
            }
            if (tasks != null) {
                for (TaskCompletionSource<Void> task : tasks) {
                    // trySetResult leaves an already-completed task as it is instead of throwing.
                    task.trySetResult(null);
                }
            }
        }
    }
}
