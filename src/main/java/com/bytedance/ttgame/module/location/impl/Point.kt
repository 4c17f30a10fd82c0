package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

/**
 * One point of interest as it is reported: its key, its properties and where it is.
 */
@Keep
data class Point(
        var primaryKey: String,
        var properties: Map<String, String>? = null,
        var latLng: LatLng? = null
)
