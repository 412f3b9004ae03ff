// Stand-in for the private ad SDK com.ads.control (its preload strategies), which can't be had
// here: which ad units a preload tries, in order.
package com.ads.control.helper.adnative.strategy

interface AdUnitStrategy {
    val adUnitIds: List<String>
}

class SingleAdUnitStrategy(adUnitId: String, val layoutId: Int) : AdUnitStrategy {
    override val adUnitIds = listOf(adUnitId)
}

class DoubleAdUnitStrategy(adUnitIdHighPriority: String, adUnitIdLowPriority: String, val layoutId: Int) : AdUnitStrategy {
    override val adUnitIds = listOf(adUnitIdHighPriority, adUnitIdLowPriority)
}
