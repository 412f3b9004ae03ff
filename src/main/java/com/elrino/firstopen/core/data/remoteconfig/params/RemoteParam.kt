/*
 * Nests four sealed holders, each wrapping one String, Boolean, Double or Long value.
 */
package com.elrino.firstopen.core.data.remoteconfig.params

sealed class RemoteParam {
    sealed class StringValue(val value: String)
    sealed class BoolValue(val value: Boolean)
    sealed class DoubleValue(val value: Double)
    sealed class LongValue(val value: Long)
}
