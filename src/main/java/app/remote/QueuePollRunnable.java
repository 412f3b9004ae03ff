/*
 * Runs after the wait reported by a processing reply. It closes the owner's dialog, then asks
 * RemoteImageTasks to fetch the result for the reply's queue_id; without a queue_id nothing is
 * fetched.
 */
package app.remote;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueuePollRunnable implements Runnable {
    public final JSONObject json;
    public final ProcessingResponseListener owner;

    public QueuePollRunnable(ProcessingResponseListener owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
        try {
            long queueId = json.getLong("queue_id");
            RemoteImageTasks tasks = new RemoteImageTasks();
            tasks.fetchImage(owner.activity, queueId);
        } catch (JSONException e) {
        }
    }
}
