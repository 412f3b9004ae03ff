/*
 * Logs the message of any failure passed to it under the UpdateFailed tag; a null message is
 * logged as the text null.
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception exc) {
        Log.i("UpdateFailed", String.valueOf(exc.getMessage()));
    }
}
