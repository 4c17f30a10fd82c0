/*
 * Runs the module end to end under Robolectric. startHost registers the host's services, aims the
 * server URL at an LbsServer, and creates and starts the location service. giveFix and
 * grantLocation set the device's GPS fix and its permissions through shadows, and call and await
 * turn a callback job into a future. LocationExample uses these in that order to print the SDK
 * settings applied at start and each job's answer, and the other tests reuse the same helpers.
 */
package com.bytedance.ttgame.module.location.impl

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import com.bytedance.bdlocation.client.BDLocationConfig
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.network.RetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.GameSdkConfigService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.MainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.SdkMonitorLogService
import com.bytedance.ttgame.main.internal.settings.GsdkSettingsService
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService
import com.bytedance.ttgame.module.location.api.ILocationService
import com.bytedance.ttgame.module.location.api.callback.LbsCallback
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.module.loccom.api.LocationCommonService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import lbs.LbsServer
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * StartTest expects this block to switch upload, uploadPoi, baseSite and GPS on, set the interval
 * to 60_000 ms (60 seconds) and wifiNum to 5, and leave mccAndRegion and reportAtStart off.
 */
const val SETTINGS = """{"locationsdk": {"report_at_start": 1, "report_poi_max": 1, "report_interval_seconds": 60,
    "report_device_info": 2, "report_bss_max": 1, "report_wifi_max": 5, "report_gps": 1, "report_device_info_at_start": 0}}"""

/**
 * The host's part, as the game SDK does it: registers its services, points the server URL at the LBS
 * stand-in, then creates the location service, registers it and starts it.
 */
fun startHost(server: LbsServer, settings: JSONObject?): ILocationService {
    // The host services go in first, so they are already in ModuleManager when the location
    // service starts. Registering again under the same interface replaces the earlier service,
    // which the tests use to log the user out or remove the common module.
    ModuleManager.registerService(ISdkMonitorLogService::class.java, SdkMonitorLogService())
    ModuleManager.registerService(IMainInternalService::class.java, MainInternalService("example-app"))
    // A logged-in user. PoiJobsTest swaps in empty id and token to get the please-login error.
    ModuleManager.registerService(IGameSdkConfigService::class.java, GameSdkConfigService("player-1", "token-1"))
    // A null settings object is handed on as null, and StartTest expects it to leave the SDK
    // config unchanged.
    ModuleManager.registerService(IGsdkSettingsService::class.java, GsdkSettingsService(settings))
    ModuleManager.registerService(IRetrofitService::class.java, RetrofitService())
    ModuleManager.registerService(ILocationCommonService::class.java, LocationCommonService())
    ChannelConstants.GSDK_SERVER_URL = server.url
    ModuleManager.registerService(ILocationService::class.java, LocationService())
    // The service is fetched back as a game would get it, and the !! holds because it was
    // registered on the line above.
    val service = ModuleManager.getService(ILocationService::class.java)!!
    service.initLocationSDK(RuntimeEnvironment.getApplication())
    return service
}

/** The device's GPS fix, through Robolectric's shadows. */
fun giveFix(latitude: Double, longitude: Double) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    // Each call replaces the previous fix, which PoiJobsTest uses to move the device between
    // reports.
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            android.location.Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
            })
}

/**
 * Without this grant, the current-location job opens ProxyPermissionActivity instead, as
 * LocationJobsTest shows.
 */
fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Starts a job and waits for its callback: the result on success, the ErrorRep on failure. */
fun <T> call(job: (LbsCallback<T>) -> Unit): CompletableFuture<Any?> {
    // Whichever callback runs first completes the future, and a later call has no effect on a
    // finished future. Success and failure share the type Any?, so callers cast to the result type
    // or to ErrorRep.
    val answer = CompletableFuture<Any?>()
    job(object : LbsCallback<T> {
        override fun onSuccess(result: T) {
            answer.complete(result)
        }

        override fun onFailed(error: ErrorRep) {
            answer.complete(error)
        }
    })
    return answer
}

/**
 * A job that does not answer within 10 seconds makes get throw TimeoutException, and the test
 * fails.
 */
fun <T> await(job: (LbsCallback<T>) -> Unit): Any? = call(job).get(10, TimeUnit.SECONDS)

/**
 * Runs each job of the module once, as a game would, and prints what it answers. The README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationExample {
    // It runs as a Robolectric test so that Android classes and shadows exist. It asserts nothing
    // and only prints.
    @Test
    fun run() {
        // Sends Android log lines, including the module logger's, to standard output alongside the
        // printed answers.
        ShadowLog.stream = System.out
        // use closes the server when the block ends, even if a job throws.
        LbsServer().use { server ->
            val service = startHost(server, JSONObject(SETTINGS))
            // Printed right after start, these show what initLocationSDK took from SETTINGS.
            println("location SDK settings: upload=${BDLocationConfig.upload} uploadPoi=${BDLocationConfig.uploadPoi}" +
                    " uploadInterval=${BDLocationConfig.uploadInterval}ms mccAndRegion=${BDLocationConfig.uploadMccAndSystemRegionInfo}" +
                    " baseSite=${BDLocationConfig.uploadBaseSite} wifiNum=${BDLocationConfig.wifiNum}" +
                    " gps=${BDLocationConfig.isUploadGPS} reportAtStart=${BDLocationConfig.reportAtStart}")
            // The fix and the permissions come before the first job, because the current-location
            // and POI jobs read them.
            giveFix(39.9087, 116.3975)
            grantLocation()
            // The jobs that take an Activity get a real one, built and started by Robolectric.
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            println("requestAndUpdateCurrentLocation -> " + await { service.requestAndUpdateCurrentLocation(activity, it) })
            println("getLocationByIp -> " + service.getLocationByIp(activity))
            println("getLocationInfo -> " + service.getLocationInfo(activity))
            // shop-1 is reported at the current fix, so the near query below finds it at about 0
            // m, inside its 0 to 500 m range.
            println("reportPoiData -> " + await { service.reportPoiData(activity, "shops", "shop-1", mapOf("kind" to "cafe"), it) })
            // A lambda, so the same query runs before and after the delete. The second run is
            // expected to find no points.
            val near = { await { service.getNearPoiData(activity, "shops", 0.0, 500.0, 10, listOf(PoiFilter("kind", "cafe")), it) } }
            println("getNearPoiData -> " + near())
            println("deletePoiPoint -> " + await { service.deletePoiPoint("shops", listOf("shop-1"), it) })
            println("getNearPoiData after the delete -> " + near())
        }
    }
}
