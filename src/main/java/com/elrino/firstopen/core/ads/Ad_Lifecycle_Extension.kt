/*
 * Ad helper extensions: preloadFO maps a NativeConfig's ad unit ids to a preload strategy and
 * registers it under the config's key, safeResume resumes a continuation only while its job is
 * active, and showWhenResume runs a callback once when the owner is or becomes resumed.
 */
package com.elrino.firstopen.core.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.ads.control.helper.adnative.strategy.DoubleAdUnitStrategy
import com.ads.control.helper.adnative.strategy.SingleAdUnitStrategy
import com.elrino.firstopen.core.ads.config.NativeConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

internal fun AdPreloadRegistry.preloadFO(
    activity: Activity,
    config: NativeConfig?,
) {
    // A null config means nothing is preloaded.
    if (config == null) {
        return
    }

    val strategy = when (val adUnitId = config.adUnitId) {
        is AdUnitId.AdUnitIdSingle -> SingleAdUnitStrategy(
            adUnitId.adUnitId,
            -1,
        )

        is AdUnitId.AdUnitIdDouble -> DoubleAdUnitStrategy(
            adUnitId.adUnitIdHighPriority,
            adUnitId.adUnitIdLowPriority,
            -1,
        )

        // Triple ad unit ids are not preloaded here.
        is AdUnitId.AdUnitIdTriple -> {
            return
        }
    }

    this.preload(
        config.preloadKey,
        activity,
        strategy,
        1,
    )
}

internal fun <T> Continuation<T>.safeResume(value: T): Result<Unit> {
    return runCatching {
        // A context without a Job counts as active; a second resume throws, which runCatching
        // returns as a failure instead of crashing.
        val isContinuationActive: Boolean = context[Job]?.isActive ?: true
        if (isContinuationActive) {
            resumeWith(Result.success(value))
        }
    }
}

internal suspend fun LifecycleOwner.showWhenResume(onResume: () -> Unit) {
    val currentState = this.lifecycle.currentState
    if (currentState == Lifecycle.State.RESUMED) {
        onResume()
        return
    }

    // The block may run on every resume; only the first one triggers the callback.
    val once = AtomicBoolean(false)
    // repeatOnLifecycle keeps suspending until the lifecycle is destroyed, so the caller stays
    // suspended after the callback has run.
    this.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        if (once.compareAndSet(false, true)) {
            onResume()
        }
    }
}
