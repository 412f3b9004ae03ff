package app.remote;

import app.remote.RemoteImageTasks.FetchImageListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the task's dialog, then hands the "queue_id" from the response to fetchImage for another try.
 */
public final class QueueIdRunnable implements Runnable {
    public final FetchImageListener task;
    public final JSONObject json;


    public QueueIdRunnable(FetchImageListener task, JSONObject json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        // Dismissed first, so the dialog closes even when "queue_id" is missing.
        task.dialog.dismiss();
        try {
            long queueId = json.getLong("queue_id");
            task.owner.fetchImage(task.activity,queueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
