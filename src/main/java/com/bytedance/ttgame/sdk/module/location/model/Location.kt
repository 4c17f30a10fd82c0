package com.bytedance.ttgame.sdk.module.location.model

/**
 * A position and its place names, as the location jobs hand it to the game.
 */
data class Location(
        var country: String? = null,
        var countryCode: String? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null,
        var isDisputed: Boolean = false,
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var countryAsci: String? = null,
        var provinceAsci: String? = null,
        var cityAsci: String? = null,
        var districtAsci: String? = null,
        var countryGeoNameId: String? = null,
        var administrativeAreaGeoNameId: String? = null,
        var cityGeoNameId: String? = null,
        var districtGeoNameId: String? = null
)
