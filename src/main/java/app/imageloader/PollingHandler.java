package app.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Re-posts a message to itself once per second.
 */
public final class PollingHandler extends Handler {
    public PollingHandler(Looper pollerThreadLooper) {
        super(pollerThreadLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Each handled message schedules the next one, so after the first message one stays
        // pending per second.
        sendMessageDelayed(obtainMessage(), 1000);
    }
}
