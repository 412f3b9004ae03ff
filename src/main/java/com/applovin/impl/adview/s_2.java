package com.applovin.impl.adview;

import com.google.android.gms.tasks.Task;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/**
 * Emits the result of a task once it ends: its value (nothing if null) or its failure.
 */
public final class s_2 implements MaybeOnSubscribe<Object> {
    public final Task<?> task;

    public s_2(Task<?> task) {
        this.task = task;
    }

    @Override
    public void subscribe(MaybeEmitter<Object> emitter) {
        task.addOnSuccessListener(result -> {
            if (result == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(result);
            }
        });
        task.addOnFailureListener(emitter::onError);
    }
}
