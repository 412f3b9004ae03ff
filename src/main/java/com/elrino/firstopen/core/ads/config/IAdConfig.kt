/*
 * Lets ad code take the ad units of any placement through one shared type.
 */
package com.elrino.firstopen.core.ads.config

import com.elrino.firstopen.core.ads.AdUnitId

/**
 * An ad placement's config: which ad units it requests.
 */
interface IAdConfig {
    val adUnitId: AdUnitId
}
