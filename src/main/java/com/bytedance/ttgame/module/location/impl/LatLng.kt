package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

/**
 * A position, longitude first.
 */
@Keep
data class LatLng(
        var lng: Double,
        var lat: Double
)
