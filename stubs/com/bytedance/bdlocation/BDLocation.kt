// Stand-in for the location SDK's result: the device's fix. It has no geocoder, so the place names
// and GeoName ids stay empty.
package com.bytedance.bdlocation

class BDLocation(val latitude: Double, val longitude: Double) {
    val country: String? = null
    val countryCode: String? = null
    val administrativeArea: String? = null
    val city: String? = null
    val district: String? = null
    val countryAsciName: String? = null
    val subdivisionAsciName: String? = null
    val cityAsciName: String? = null
    val districtAsciName: String? = null
    val countryId: String? = null
    val subdivisionId: String? = null
    val cityId: String? = null
    val districtId: String? = null

    fun getIsDisputed() = false

    override fun toString() = "BDLocation(latitude=$latitude, longitude=$longitude)"
}
