/*
 * Declares the jobs a game can call on the location module: starting the location SDK, getting the
 * current fix, reading a location by IP or from the common module, and reporting, querying and
 * deleting points of interest in a named data set. The asynchronous jobs answer through an
 * LbsCallback, and the two getters answer at once with a nullable Location.
 */
package com.bytedance.ttgame.module.location.api

import android.app.Activity
import android.app.Application
import android.content.Context
import com.bytedance.ttgame.module.location.api.callback.LbsCallback
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter
import com.bytedance.ttgame.sdk.module.location.model.Location

/**
 * The location module as the game gets it from ModuleManager.
 */
interface ILocationService {
    fun initLocationSDK(context: Application)

    fun requestAndUpdateCurrentLocation(context: Activity, callback: LbsCallback<LocationDataResult>)

    fun getLocationByIp(context: Context): Location?

    fun getLocationInfo(context: Context): Location?

    fun reportPoiData(context: Activity, dataSet: String?, primaryKey: String?, properties: Map<String, String>?,
                      callback: LbsCallback<NoDataResult>)

    /**
     * Distances are in metres, and num caps how many points come back.
     */
    fun getNearPoiData(context: Activity, dataSet: String?, minDistance: Double, maxDistance: Double, num: Int,
                       filterKeys: List<PoiFilter>?, callback: LbsCallback<NearPoiDataResult>)

    fun deletePoiPoint(dataSet: String?, primaryKeys: List<String>?, callback: LbsCallback<NoDataResult>)
}
