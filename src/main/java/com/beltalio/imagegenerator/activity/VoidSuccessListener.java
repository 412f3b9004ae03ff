/*
 * Success callback that ignores its Void result; the push-topic subscription uses it when only
 * completion matters.
 */
package com.beltalio.imagegenerator.activity;

import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener<Void> {
    @Override
    public final void onSuccess(Void voidResult) {}
}
