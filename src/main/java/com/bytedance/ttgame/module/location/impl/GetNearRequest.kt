package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter

/**
 * Asks for the points of a data set between minDistance and maxDistance metres of latLng.
 */
@Keep
data class GetNearRequest(
        var dataSet: String,
        var appId: String? = null,
        var accessToken: String? = null,
        var maxDistance: Double,
        var minDistance: Double,
        var num: Int,
        var latLng: LatLng? = null,
        var filterKeys: List<PoiFilter>? = null
)
