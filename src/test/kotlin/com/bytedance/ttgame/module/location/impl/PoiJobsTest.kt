package com.bytedance.ttgame.module.location.impl

import android.location.LocationManager
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.GameSdkConfigService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PoiJobsTest : StartedHost() {
    /**
     * Every test starts at LAT, LNG with location permission, because reports and queries read the
     * current fix.
     */
    @Before
    fun giveTheDeviceAFixAndThePermissions() {
        giveFix(LAT, LNG)
        grantLocation()
    }

    /**
     * dataSet defaults to shops, the same set that the near and delete helpers use.
     */
    private fun report(key: String?, properties: Map<String, String>, dataSet: String = "shops") =
            await<NoDataResult> { service.reportPoiData(activity, dataSet, key, properties, it) }

    private fun near(min: Double, max: Double, num: Int, vararg filters: PoiFilter) =
            await<NearPoiDataResult> { service.getNearPoiData(activity, "shops", min, max, num, filters.toList(), it) }

    /**
     * Keeps the primary keys in the order the server returned them.
     */
    private fun keys(result: Any?) = (result as NearPoiDataResult).points.map { it.primaryKey }

    private fun delete(vararg keys: String) = await<NoDataResult> { service.deletePoiPoint("shops", keys.toList(), it) }

    @Test
    fun reportedPointsAreFoundNearestFirstWithinRangeAndFilters() {
        report("cafe-here", mapOf("kind" to "cafe"))
        // 0.005 degrees of longitude at latitude 39.9087 is about 111320 × 0.005 × cos(39.9087°) ≈
        // 556.6 × 0.767 ≈ 427 m east. The 0.01 step below doubles that to about 854 m.
        giveFix(LAT, LNG + 0.005)
        report("shop-430m", mapOf("kind" to "shop"))
        giveFix(LAT, LNG + 0.01)
        // A successful report answers code 0 with the message success.
        assertEquals(NoDataResult(0, "success"), report("cafe-850m", mapOf("kind" to "cafe")))
        // Back at the first point, so the queries measure distances from there.
        giveFix(LAT, LNG)

        val all = near(0.0, 2000.0, 10) as NearPoiDataResult
        // Nearest first, at about 0, 427 and 854 m.
        assertEquals(listOf("cafe-here", "shop-430m", "cafe-850m"), keys(all))
        assertEquals(mapOf("kind" to "shop"), all.points[1].properties)
        assertEquals(LNG + 0.005, all.points[1].lng, 1e-9)
        assertEquals(LAT, all.points[1].lat, 1e-9)
        // Within 5 m of the 427 m worked out above.
        assertEquals(427.0, all.points[1].distance, 5.0)
        // The 100 m minimum drops cafe-here at 0 m, and the cafe filter drops the shop, which
        // leaves only cafe-850m.
        assertEquals(listOf("cafe-850m"), keys(near(100.0, 2000.0, 10, PoiFilter("kind", "cafe"))))
        // A 600 m limit would include both cafe-here and shop-430m, but num 1 keeps only the
        // nearest.
        assertEquals(listOf("cafe-here"), keys(near(0.0, 600.0, 1)))
    }

    @Test
    fun deletedPointsAreNoLongerFound() {
        report("cafe-here", mapOf("kind" to "cafe"))
        assertEquals(NoDataResult(0, "success"), delete("cafe-here"))
        assertEquals(emptyList<String>(), keys(near(0.0, 2000.0, 10)))
        // A second delete of the same key fails with -211009 and a message that starts with 404.
        assertEquals(ErrorRep(-211009, "404no such point"), delete("cafe-here"))
    }

    @Test
    fun errorPaths() {
        // An empty key, an empty data set or an empty key list is expected to fail with -211007.
        assertEquals(-211007, (report("", emptyMap()) as ErrorRep).code)
        assertEquals(-211007, (report("k", emptyMap(), dataSet = "") as ErrorRep).code)
        assertEquals(-211007, (delete() as ErrorRep).code)

        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        // GPS is still on but has no last known fix, which gives -211005. With GPS off, the code
        // becomes -211002.
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        assertEquals(-211005, (report("k", emptyMap()) as ErrorRep).code)
        assertEquals(-211005, (near(0.0, 1.0, 1) as ErrorRep).code)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals(ErrorRep(-211002, "please open gps"), report("k", emptyMap()))

        // The fix is restored so that the next failures come from the server or the login rather
        // than the location.
        giveFix(LAT, LNG)
        // A closed server is expected to give -211003 for both report and delete.
        server.close()
        assertEquals(ErrorRep(-211003, "network abnormal,request failed"), report("k", emptyMap()))
        assertEquals(-211003, (delete("k") as ErrorRep).code)

        // Empty id and token mean nobody is logged in. The server is still closed, yet -211004 is
        // expected, so the login check comes before any request is sent.
        ModuleManager.registerService(IGameSdkConfigService::class.java, GameSdkConfigService())
        assertEquals(ErrorRep(-211004, "please login"), report("k", emptyMap()))
        assertEquals(-211004, (delete("k") as ErrorRep).code)
    }

    private companion object {
        const val LAT = 39.9087
        const val LNG = 116.3975
    }
}
