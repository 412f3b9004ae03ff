/*
 * getEnum matches a saved string against remoteValue and takes the first entry equal to it.
 */
package com.elrino.firstopen.core.data.remoteconfig.params

/**
 * An enum whose values are stored in remote config and prefs as strings.
 */
interface RemoteEnumString {
    val remoteValue: String
}
