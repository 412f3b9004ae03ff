/*
 * Defines typed remote config keys, each pairing a remote key string with a default value of its
 * own type. The Long, String, Double and Boolean keys also accept a RemoteParam wrapper whose
 * value becomes the default. Every nested class is open, so keys can be declared as objects that
 * subclass them.
 */
package com.elrino.firstopen.core.data.remoteconfig

import com.elrino.firstopen.core.data.remoteconfig.params.RemoteEnumString
import com.elrino.firstopen.core.data.remoteconfig.params.RemoteParam

abstract class RemoteKeys(open val remoteKey: String) {
    open class LongKey(
        remoteKey: String,
        val defaultValue: Long,
    ) : RemoteKeys(remoteKey) {
        /**
         * Unwraps the RemoteParam into the plain default, so both constructor forms build the same
         * key; the String, Double and Boolean keys below follow the same pattern.
         */
        constructor(
            remoteKey: String,
            defaultValue: RemoteParam.LongValue,
        ) : this(
            remoteKey,
            defaultValue.value,
        )
    }

    open class StringKey(
        remoteKey: String,
        val defaultValue: String,
    ) : RemoteKeys(remoteKey) {
        constructor(
            remoteKey: String,
            defaultValue: RemoteParam.StringValue,
        ) : this(
            remoteKey,
            defaultValue.value,
        )
    }

    open class DoubleKey(
        remoteKey: String,
        val defaultValue: Double,
    ) : RemoteKeys(remoteKey) {
        constructor(
            remoteKey: String,
            defaultValue: RemoteParam.DoubleValue,
        ) : this(
            remoteKey,
            defaultValue.value,
        )
    }

    open class BooleanKey(
        remoteKey: String,
        val defaultValue: Boolean,
    ) : RemoteKeys(remoteKey) {
        constructor(
            remoteKey: String,
            defaultValue: RemoteParam.BoolValue,
        ) : this(
            remoteKey,
            defaultValue.value,
        )
    }

    /**
     * The default is a RemoteEnumString value itself, and this key has no wrapper constructor.
     */
    open class StringEnumKey<T : RemoteEnumString>(
        remoteKey: String,
        val defaultValue: T,
    ) : RemoteKeys(remoteKey)

    /**
     * Overrides remoteKey with its own property and also passes the same string to the base
     * constructor.
     */
    open class ListIntegerKey(
        override val remoteKey: String,
        val defaultValue: List<Int>,
    ) : RemoteKeys(remoteKey)
}
