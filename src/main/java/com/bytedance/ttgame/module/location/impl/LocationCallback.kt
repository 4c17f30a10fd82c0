package com.bytedance.ttgame.module.location.impl

import com.bytedance.bdlocation.BDLocation

/**
 * One fix for the POI jobs: the raw location, or why there is none.
 */
interface LocationCallback {
    fun onGetLocation(bdLocation: BDLocation)

    /**
     * The other outcome of a request: there is no BDLocation, only a message, which may be null.
     */
    fun onFailed(msg: String?)
}
