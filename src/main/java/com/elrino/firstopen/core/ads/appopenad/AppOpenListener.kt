/*
 * Empty default callbacks for app open ad events, so subclasses override only the events they
 * need.
 */
package com.elrino.firstopen.core.ads.appopenad

abstract class AppOpenListener {
    open fun onAdClose() {}
    open fun onAdClicked() {
    }

    open fun onAdImpression() {

    }

    open fun onAdLoaded(appOpenResult: AppOpenResult) {

    }

    open fun onAdFailToLoad(message: String) {

    }

    open fun onAdFailToShow(message: String) {

    }

    /**
     * Fires after a load failure, a dismissal or a show failure.
     */
    open fun onNextAction() {

    }
}
