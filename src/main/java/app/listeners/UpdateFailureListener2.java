/*
 * Logs a failed Play Services task's exception message at info level under tag "UpdateFailed";
 * String.valueOf turns a null message into "null".
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateFailureListener2 implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception exception) {
        String failure = exception.getMessage();
        Log.i("UpdateFailed", String.valueOf(failure));
    }
}
