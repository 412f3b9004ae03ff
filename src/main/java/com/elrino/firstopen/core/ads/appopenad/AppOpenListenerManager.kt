package com.elrino.firstopen.core.ads.appopenad

import com.elrino.firstopen.utils.CallbackObservableManager

/**
 * Hands one app-open ad's events to every AppOpenListener added.
 */
class AppOpenListenerManager : CallbackObservableManager<AppOpenListener>()
