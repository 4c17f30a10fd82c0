package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep
import com.bytedance.ttgame.sdk.module.location.model.Location

data class ErrorRep(val code: Int, val message: String?)

/**
 * A successful job gives code 0 and the message "success".
 */
data class NoDataResult(val code: Int, val message: String?)

data class LocationDataResult(val code: Int, val location: Location?)

/**
 * A point passes a get_near query when its property [key] equals [value].
 */
@Keep
data class PoiFilter(var key: String, var value: String)

/**
 * The LBS server's answer body: code 0 means success.
 */
@Keep
class Response<T>(@JvmField var code: Int = 0, @JvmField var message: String? = null, @JvmField var data: T? = null) {
    /**
     * Response is not a data class, so without this a log line would show only its class name and
     * hash.
     */
    override fun toString() = "Response(code=$code, message=$message, data=$data)"
}

/**
 * The points a get_near query found, nearest first.
 */
@Keep
data class NearPoiDataResult(var points: List<NearPoi> = emptyList())

/**
 * One point found: its position (longitude, latitude) and its distance in metres from the query's.
 */
@Keep
data class NearPoi(var primaryKey: String = "", var properties: Map<String, String>? = null,
                   var lng: Double = 0.0, var lat: Double = 0.0, var distance: Double = 0.0)
