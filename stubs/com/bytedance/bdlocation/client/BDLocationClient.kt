// Stand-in for the location SDK's client (a device stand-in): one request gives the device's last
// known fix from Android's LocationManager, with the context that BDLocationConfig.init was given.
package com.bytedance.bdlocation.client

import android.content.Context
import android.location.LocationManager
import com.bytedance.bdlocation.BDLocation

class BDLocationClient(private val business: String) {
    interface Callback {
        fun onLocationChanged(bdLocation: BDLocation?)

        fun onError(e: BDLocationException?)
    }

    fun setLocationMode(mode: Int) = this

    fun setLocationTimeOut(timeoutMs: Long) = this

    fun getLocation(callback: Callback) {
        val manager = BDLocationConfig.context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val fix = manager?.run { getProviders(true).firstNotNullOfOrNull { getLastKnownLocation(it) } }
        if (fix != null) {
            callback.onLocationChanged(BDLocation(fix.latitude, fix.longitude))
        } else {
            callback.onError(BDLocationException(BDLocationException.NO_LOCATION, "$business: the device has no location fix"))
        }
    }

    /** The last known fix is answered at once, so there is no request left to stop. */
    fun stopLocation() {}
}
