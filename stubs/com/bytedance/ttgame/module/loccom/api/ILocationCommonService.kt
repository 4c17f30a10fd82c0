// Stand-in for the game SDK's common location module. It has no geo-IP database: by IP it gives the
// country of the device's locale, and its location info is the device's last known fix.
package com.bytedance.ttgame.module.loccom.api

import android.content.Context
import android.location.LocationManager
import com.bytedance.ttgame.sdk.module.location.model.Location

interface ILocationCommonService {
    fun getLocationByIpSync(context: Context): Location?

    fun getLocationInfo(context: Context): Location?
}

class LocationCommonService : ILocationCommonService {
    override fun getLocationByIpSync(context: Context) =
            Location(countryCode = context.resources.configuration.locales[0].country)

    override fun getLocationInfo(context: Context): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) } ?: return null
        return Location(latitude = fix.latitude, longitude = fix.longitude)
    }
}
