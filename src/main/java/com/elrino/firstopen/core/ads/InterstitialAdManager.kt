/*
 * Loads an interstitial ad for one, two or three unit IDs in priority order and then shows it
 * behind a loading overlay, or calls the next-action callback when there is nothing to show.
 * Loading turns the callback-based platform load into a suspending call bounded by
 * withTimeoutOrNull, and each fallback ID is tried only after the one before it returns null.
 * Showing runs in the activity's lifecycleScope inside showWhenResume and checks purchase state
 * and a per-unit count in setting_admod.pref. It then puts a LoadingAdsDialog on screen and posts
 * a ShowInterstitialTask 800 ms later. The InterstitialShowState singleton carries the show
 * counter and the current dialog, and this code, the content callback and the show task all
 * receive it.
 */
package com.elrino.firstopen.core.ads

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ads.control.ads.AdCallback
import com.ads.control.ads.AdError
import com.ads.control.ads.AdTracking
import com.ads.control.ads.AdType
import com.ads.control.ads.Admob
import com.ads.control.ads.AppPurchase
import com.ads.control.interstitial.InterstitialContentCallback
import com.ads.control.interstitial.InterstitialLoadCallback
import com.ads.control.interstitial.InterstitialLoadListener
import com.ads.control.interstitial.InterstitialResult
import com.ads.control.interstitial.InterstitialResultListener
import com.ads.control.interstitial.InterstitialShowState
import com.ads.control.interstitial.LoadingAdsDialog
import com.ads.control.interstitial.ShowInterstitialTask
import com.elrino.firstopen.utils.FOLogger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds no fields of its own; state that lasts between calls lives in the InterstitialShowState
 * singleton and in SharedPreferences.
 */
object InterstitialAdManager {
    /**
     * Overall budget for the three-ID chain only; the single and two-ID paths are bounded per
     * step, not by this total.
     */
    private const val TOTAL_TIMEOUT_MS = 60_000L
    /**
     * Upper bound for each single load attempt, and the default timeout when none is passed.
     */
    private const val LOAD_STEP_TIMEOUT_MS = 30_000L

    /**
     * One-shot entry point: load for the given ID set, then show, with onNextAction as the only
     * continuation when loading yields nothing. onAdClose is not passed through, so it keeps its
     * empty default.
     */
    fun loadAndShowInterstitial(
        activity: AppCompatActivity,
        adUnitId: AdUnitId,
        onAdClicked: () -> Unit = {},
        onAdImpression: () -> Unit = {},
        onNextAction: () -> Unit
    ) {
        // lifecycleScope is cancelled when the activity is destroyed, so a pending load then ends
        // with neither a show nor onNextAction.
        activity.lifecycleScope.launch {
            val ad = loadInterstitialAd(activity, adUnitId)
            if (ad != null) {
                // The show step runs in a child coroutine of the same scope, so it is cancelled
                // along with the activity.
                launch {
                    activity.showWhenResume {
                        // showInterstitialAd launches its own coroutine and returns at once, so
                        // this block finishes as soon as that launch is made.
                        showInterstitialAd(
                            activity,
                            ad,
                            onAdClicked,
                            onAdImpression,
                            onNextAction
                        )
                    }
                }
            } else {
                // Reached whenever loading yields null, for example after a timeout or a failed
                // load.
                onNextAction.invoke()
            }
        }
    }

    suspend fun loadInterstitialAd(
        activity: AppCompatActivity,
        adUnitId: AdUnitId
    ): InterstitialResult? {
        // The when is used as an expression with no else branch, so these three subtypes are every
        // case the compiler accepts for AdUnitId.
        return when (adUnitId) {
            is AdUnitId.AdUnitIdSingle -> {
                loadInterstitialAdWithTimeout(activity, adUnitId.adUnitId)
            }

            is AdUnitId.AdUnitIdDouble -> {
                loadInterstitialAdDoubleIds(
                    activity,
                    adUnitId.adUnitIdHighPriority,
                    adUnitId.adUnitIdLowPriority
                )
            }

            is AdUnitId.AdUnitIdTriple -> {
                loadInterstitialAdTripleIds(
                    activity,
                    adUnitId.adUnitIdHighPriority,
                    adUnitId.adUnitIdMediumPriority,
                    adUnitId.adUnitIdLowPriority
                )
            }
        }
    }

    /**
     * Maps the caller's lambdas onto an AdCallback and, if an ad was given, runs the show sequence
     * inside showWhenResume. A null ad calls onNextAction directly, without touching preferences
     * or the dialog.
     */
    fun showInterstitialAd(
        activity: AppCompatActivity,
        ad: InterstitialResult?,
        onAdClicked: () -> Unit = {},
        onAdImpression: () -> Unit = {},
        onNextAction: () -> Unit = {},
        onAdClose: () -> Unit = {},
    ) {
        // Each override calls super first and then the caller's lambda. onAdClosed maps only to
        // onAdClose, not to onNextAction.
        val callback = object : AdCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                onAdClicked.invoke()
                FOLogger.d("showInterstitialAd", "onAdClicked()")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                onAdClose.invoke()
            }

            // A failed show does not try the same ad again; the flow moves on to the next action.
            override fun onAdFailedToShow(adError: AdError) {
                super.onAdFailedToShow(adError)
                onNextAction.invoke()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                onAdImpression.invoke()
                FOLogger.d("showInterstitialAd", "onAdImpression()")
            }

            override fun onNextAction() {
                super.onNextAction()
                onNextAction.invoke()
                FOLogger.d("showInterstitialAd", "onNextAction()")
            }
        }
        if (ad != null) {
            activity.lifecycleScope.launch {
                activity.showWhenResume {
                    // ---- LOGIC OVERLAY/SPINNER KIỂU ADMOB ----

                    val e = Admob.getInstance()
                    val timeNow = System.currentTimeMillis()
                    val prefs = activity.getSharedPreferences("elrino_ad_pref", Context.MODE_PRIVATE)
                    // Defaults to 0 when never stored; this block reads the key but does not write
                    // it.
                    val lastImpressionTime = prefs.getLong("KEY_LAST_IMPRESSION_INTERSTITIAL_TIME", 0L)
                    // Interval in seconds, turned into milliseconds below. With 0 the threshold is
                    // 0 ms: last = 1,000 and now = 5,000 give 4,000, which is not below 0, so the
                    // show continues.
                    val intervalImpression = 0
                    if (timeNow - lastImpressionTime < intervalImpression * 1000L) {
                        Log.i("ElrinoAd", "forceShowInterstitial: ignore by interval impression interstitial time")
                        callback.onNextAction()
                        return@showWhenResume
                    }
                    // ad.interstitialAd holds the loaded platform InterstitialAd. Without it, the flow moves on
                    // to the next action instead of showing.
                    if (ad == null || ad.interstitialAd == null) {
                        Log.e("ElrinoAd", "forceShowInterstitial: ApInterstitialAd is not ready")
                        callback.onNextAction()
                        return@showWhenResume
                    }
                    val forceCallback = callback

                    val h = InterstitialShowState.getInstance()
                    val interstitialAd = ad.interstitialAd
                    // Set to 3 here and raised to 4 below, so the >= 3 check passes on this path.
                    // The counter goes back to 0 once the show is scheduled.
                    h.showCount = 3
                    // Reads IS_FIRST_OPEN with a default of false. The true branch stamps
                    // KEY_FIRST_TIME with the current time and writes true back.
                    if (activity.getSharedPreferences("setting.pref", Context.MODE_PRIVATE).getBoolean("IS_FIRST_OPEN", false)
                    ) {
                        activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).edit()
                            .putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply()
                        activity.getSharedPreferences("setting.pref", Context.MODE_PRIVATE).edit()
                            .putBoolean("IS_FIRST_OPEN", true).apply()
                    } else {
                        // A missing start time defaults to now, which gives 0 elapsed and no reset
                        // on that call. Once 24 * 60 * 60 * 1000 = 86,400,000 ms have passed, the
                        // whole setting_admod.pref file is cleared, including the per-unit counts
                        // stored under unit IDs.
                        val t = activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).getLong("KEY_FIRST_TIME", System.currentTimeMillis())
                        if (System.currentTimeMillis() - t >= 24 * 60 * 60 * 1000) {
                            // The clear and the new timestamp use separate editors applied in
                            // order, so afterwards the file holds only KEY_FIRST_TIME.
                            activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).edit().clear().apply()
                            activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).edit()
                                .putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply()
                        }
                    }
                    // Purchased users get no show and go straight to the next action, just as the
                    // load path makes no request for them.
                    if (AppPurchase.getInstance().isPurchased()) {
                        forceCallback.onNextAction()
                    } else {
                        if (interstitialAd == null) {
                            forceCallback.onNextAction()
                        } else {
                            // Installed before anything is shown. InterstitialContentCallback is
                            // given the shared state h, forceCallback and the ad, so full-screen
                            // events can be routed back to the caller's lambdas.
                            interstitialAd.setFullScreenContentCallback(
                                InterstitialContentCallback(h, forceCallback, activity, interstitialAd)
                            )
                            val prefAdmod = activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE)
                            // Per-unit count read from the key equal to the ad's unit ID; at 100
                            // or above nothing is shown. This is the same cap the load path
                            // checks.
                            var idImpression = prefAdmod.getInt(interstitialAd.adUnitId, 0)
                            if (idImpression < 100) {
                                h.showCount++
                                if (h.showCount >= 3) {
                                    // The show happens only when the whole app process is at least
                                    // RESUMED. Otherwise nothing is scheduled, the counter is
                                    // still reset and no callback fires from here.
                                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
                                            Lifecycle.State.RESUMED
                                        )
                                    ) {
                                        // ---- Overlay/spinner admob-style ----
                                        try {
                                            // Dismiss any earlier overlay first, so two dialogs
                                            // are never stacked on h.loadingDialog.
                                            if (h.loadingDialog != null && (h.loadingDialog?.isShowing == true)) {
                                                try {
                                                    h.loadingDialog?.dismiss()
                                                } catch (e2: Exception) {
                                                    e2.printStackTrace()
                                                }
                                            }
                                            h.loadingDialog = LoadingAdsDialog(activity, false, 2)
                                            h.loadingDialog?.setCancelable(false)
                                            // onInterstitialShow fires before the dialog appears.
                                            // If either call throws, the flow ends with
                                            // onNextAction and no show task is posted.
                                            try {
                                                forceCallback.onInterstitialShow()
                                                h.loadingDialog?.show()
                                            } catch (exception: Exception) {
                                                forceCallback.onNextAction()
                                                return@showWhenResume
                                            }
                                        } catch (e3: Exception) {
                                            // If building the overlay fails, h.loadingDialog is cleared so
                                            // later dismiss calls skip it. The delayed show below
                                            // still goes ahead.
                                            h.loadingDialog = null
                                            e3.printStackTrace()
                                        }
                                        // A Handler built with no arguments uses the current
                                        // thread's looper. The task gets the same shared state,
                                        // callback and ad, and runs 800 ms after the overlay goes
                                        // up.
                                        Handler().postDelayed(
                                            ShowInterstitialTask(h, activity, forceCallback, interstitialAd, 3), 800
                                        )
                                    }
                                    // Reset right after scheduling, not when the ad closes.
                                    h.showCount = 0
                                } else {
                                    if (h.loadingDialog != null) {
                                        try {
                                            h.loadingDialog?.dismiss()
                                        } catch (e4: Exception) {
                                            e4.printStackTrace()
                                        }
                                    }
                                    forceCallback.onNextAction()
                                }
                            } else {
                                // Unit at or above 100 since the last daily reset: move on without
                                // a show.
                                forceCallback.onNextAction()
                            }
                        }
                    }
                }
            }
        } else {
            // Null ad: none of the callback object's methods run; the caller's onNextAction is
            // called directly.
            onNextAction.invoke()
        }
    }

    /**
     * Wraps one attempt in withTimeoutOrNull, so a timeout and a failed load both come back as
     * null and callers can't tell them apart. A timeout of zero or less returns null at once
     * without starting the load.
     */
    private suspend fun loadInterstitialAdWithTimeout(
        context: Context,
        adUnitId: String,
        timeoutMs: Long = LOAD_STEP_TIMEOUT_MS
    ): InterstitialResult? {
        return withTimeoutOrNull(timeoutMs) {
            loadInterstitialAdOnce(context, adUnitId)
        }
    }

    private suspend fun loadInterstitialAdOnce(context: Context, adUnitId: String): InterstitialResult? {
        // Resumes from whichever AdCallback method the load path calls. onAdFailedToLoad gives
        // null, and onInterstitialLoad passes its result on, which may itself be null.
        return suspendCancellableCoroutine { continuation ->
            val e = Admob.getInstance()
            val callback = object : AdCallback() {
                override fun onAdFailedToLoad(adError: AdError) {
                    super.onAdFailedToLoad(adError)
                    FOLogger.d("loadInterstitial", "$adUnitId onAdFailedToLoad")
                    continuation.safeResume(null)
                }
                override fun onInterstitialLoad(ad: InterstitialResult?) {
                    super.onInterstitialLoad(ad)
                    FOLogger.d("loadInterstitial", "$adUnitId inters inters loaded")
                    continuation.safeResume(ad)
                }
            }
            // ---- LỚP LOAD ADMOB GỐC ----
            prepareAdRequest(context, adUnitId, callback, e)
        }
    }

    /**
     * Builds an empty InterstitialResult and an InterstitialResultListener around it and callback.
     * That listener is called with null on both early exits and is handed to
     * InterstitialLoadCallback for a real request.
     */
    private fun prepareAdRequest(
        context: Context, adUnitId: String, callback: AdCallback, adsManager: Admob
    ) {
        val ad = InterstitialResult(5)
        val hh = InterstitialShowState.getInstance()
        val forceCallback: InterstitialLoadListener = InterstitialResultListener(ad, callback)

        // Unit IDs listed in this string array resource are logged as test units before the request
        // is built.
        if (context.resources.getStringArray(2130903044).contains(adUnitId)) {
            InterstitialShowState.logTestAdUnit(context, 3, adUnitId)
        }

        // Once purchased, no request is made. The callback gets null immediately, which the
        // caller reads as no ad.
        if (AppPurchase.getInstance().isPurchased()) {
            forceCallback.onInterstitialLoad(null)
            return
        } else {
            // Same per-unit cap as the show path: 100 or more stored under this unit ID means no
            // request and a null result. The daily reset in showInterstitialAd clears these
            // counts.
            val prefAdmod = context.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE)
            if (prefAdmod.getInt(adUnitId, 0) < 100) {
                // Each real request is logged with AdTracking before InterstitialAd.load starts.
                AdTracking.logRequest(context, adUnitId, AdType.INTERSTITIAL)
                val b_ = InterstitialLoadCallback(context, adUnitId, forceCallback)
                InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), b_)
            } else {
                forceCallback.onInterstitialLoad(null)
                return
            }
        }
    }


    /**
     * Tries the IDs in order within TOTAL_TIMEOUT_MS overall, with each step capped at
     * LOAD_STEP_TIMEOUT_MS. If the high ID times out at 30,000 ms, 30,000 remain, so the medium ID
     * gets min(30,000, 30,000). If the high ID fails fast at 2,000 ms, 58,000 remain and the
     * medium ID still gets only the 30,000 cap.
     */
    private suspend fun loadInterstitialAdTripleIds(
        context: Context,
        adUnitIdHighPriority: String,
        adUnitIdMediumPriority: String,
        adUnitIdLowPriority: String
    ): InterstitialResult? {
        FOLogger.d("loadInterstitial", "loadInterstitialAdTripleIds")

        val startTime = System.currentTimeMillis()

        // First try with high priority ID
        val highPriorityAdRef = loadInterstitialAdWithTimeout(context, adUnitIdHighPriority)
        if (highPriorityAdRef != null) {
            return highPriorityAdRef
        }

        // Calculate remaining time for second attempt
        val elapsedTime = System.currentTimeMillis() - startTime
        val remainingTime = TOTAL_TIMEOUT_MS - elapsedTime

        // Try with medium priority ID
        val mediumPriorityAdRef = loadInterstitialAdWithTimeout(
            context,
            adUnitIdMediumPriority,
            minOf(remainingTime, LOAD_STEP_TIMEOUT_MS)
        )
        if (mediumPriorityAdRef != null) {
            return mediumPriorityAdRef
        }

        // Calculate remaining time for third attempt
        val elapsedTime2 = System.currentTimeMillis() - startTime
        // If the first two steps used up the budget, remainingTime2 is about 0 or negative, and
        // the low-priority step then returns null without waiting.
        val remainingTime2 = TOTAL_TIMEOUT_MS - elapsedTime2

        // Try with low priority ID
        return loadInterstitialAdWithTimeout(
            context,
            adUnitIdLowPriority,
            minOf(remainingTime2, LOAD_STEP_TIMEOUT_MS)
        )
    }

    /**
     * No overall budget here. Each of the two attempts gets the full 30,000 ms, so the worst case
     * is about 60,000 ms.
     */
    private suspend fun loadInterstitialAdDoubleIds(
        context: Context,
        adUnitIdHighPriority: String,
        adUnitIdLowPriority: String
    ): InterstitialResult? {
        FOLogger.d("loadInterstitial", "loadInterstitialAdDoubleIds")

        // First try with high priority ID
        val highPriorityAdRef = loadInterstitialAdWithTimeout(context, adUnitIdHighPriority)
        if (highPriorityAdRef != null) {
            return highPriorityAdRef
        }

        // Try with alternate ID
        return loadInterstitialAdWithTimeout(context, adUnitIdLowPriority)
    }

}
