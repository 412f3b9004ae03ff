/*
 * Serves two unrelated roles, chosen by the constructor. Built from a Task, it adapts a Play
 * Services Task into an Rx Maybe through subscribe. Built from a title list, it names the tabs of
 * a TabLayoutMediator. Each constructor fills only its own field and leaves the other null.
 */
package com.applovin.impl.adview;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/**
 * Emits the result of a task once it ends: its value (nothing if null) or its failure. Made with
 * a list of titles, it labels tab i with title i.
 */
public final class s_2 implements MaybeOnSubscribe<Object>, TabLayoutMediator.TabConfigurationStrategy {
    public final Task<?> task;
    public final List<String> titles;

    public s_2(Task<?> task) {
        this.task = task;
        this.titles = null;
    }

    public s_2(List<String> titles) {
        this.task = null;
        this.titles = titles;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Needs the list constructor; tab i takes titles.get(i), so the list must hold one entry
        // per tab.
        tab.setText(titles.get(position));
    }

    @Override
    public void subscribe(MaybeEmitter<Object> emitter) {
        // A successful task with a null value completes the Maybe empty, because an Rx Maybe
        // cannot emit null.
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
