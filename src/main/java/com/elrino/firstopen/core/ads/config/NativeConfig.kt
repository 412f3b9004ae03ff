/*
 * Holds the settings for one native ad slot and flattens them into a Parcel so they can travel
 * between Android components. writeToParcel and CREATOR must keep the same field order: ad unit
 * id, layout id, an optional second layout id behind a 0/1 presence flag, the preload flag, the
 * preload key, then the show flag.
 */
package com.elrino.firstopen.core.ads.config

import android.os.Parcel
import android.os.Parcelable

import com.elrino.firstopen.core.ads.AdUnitId

open class NativeConfig(
    override val adUnitId: AdUnitId,
    val layoutId: Int,
    val layoutIdForMeta: Int? = null,
    val canPreloadAd: Boolean,
    val preloadKey: String,
    val canShowAd: Boolean
) : IAdConfig, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(adUnitId, flags)
        out.writeInt(layoutId)
        // A presence flag precedes the optional layout id
        if (layoutIdForMeta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(layoutIdForMeta)
        }
        out.writeInt(if (canPreloadAd) 1 else 0)
        out.writeString(preloadKey)
        out.writeInt(if (canShowAd) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeConfig> = object : Parcelable.Creator<NativeConfig> {
            // Reads the fields back in the order writeToParcel wrote them; any non-zero int
            // becomes true, and a missing ad unit id or preload key throws.
            override fun createFromParcel(parcel: Parcel): NativeConfig = NativeConfig(
                parcel.readParcelable(NativeConfig::class.java.classLoader)!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<NativeConfig?> = arrayOfNulls(size)
        }
    }
}
