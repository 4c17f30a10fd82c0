/*
 * Tests the current-location job and the two synchronous getters against a started host. The job
 * is checked in three cases: with the permission held, through the permission screen it opens when
 * the permission is missing (first denied, then granted), and with no fix on the device. Each
 * failure's error code is checked.
 */
package com.bytedance.ttgame.module.location.impl

import android.content.pm.PackageManager
import android.os.Looper
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult
import com.bytedance.ttgame.module.location.impl.permission.ProxyPermissionActivity
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationJobsTest : StartedHost() {
    /**
     * Success means code 0 and exactly the coordinates that giveFix set.
     */
    private fun assertFix(result: Any?) {
        val location = (result as LocationDataResult).location!!
        assertEquals(0, result.code)
        assertEquals(listOf(31.2304, 121.4737), listOf(location.latitude, location.longitude))
    }

    /** Starts the job without the permission, answers the permission screen it opens, and waits. */
    private fun answerPermissionScreen(result: Int): Any? {
        // The job is started first, so its future stays open while the test drives the screen.
        val answer = call { service.requestAndUpdateCurrentLocation(activity, it) }
        // Without the permission, the job is expected to start ProxyPermissionActivity, and its
        // intent is reused to build that screen.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ProxyPermissionActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ProxyPermissionActivity::class.java, intent).setup().get()
        val asked = shadowOf(screen).lastRequestedPermission
        // The application also gets the grant, so the real permission state matches what the
        // screen reports.
        if (result == PackageManager.PERMISSION_GRANTED) grantLocation()
        // Every requested permission gets the same answer.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        assertTrue(screen.isFinishing)
        // In Robolectric the test thread is the main looper, so pending main-looper work has to be
        // run here before blocking on the future.
        shadowOf(Looper.getMainLooper()).idle()
        return answer.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun currentLocationWithPermissionGivesTheFix() {
        giveFix(31.2304, 121.4737)
        grantLocation()
        assertFix(await { service.requestAndUpdateCurrentLocation(activity, it) })
    }

    @Test
    fun permissionScreenDenialFailsAndGrantGoesOnToTheFix() {
        giveFix(31.2304, 121.4737)
        // A denial fails with -211001. The grant round then expects the same fix as when the
        // permission is held from the start.
        assertEquals(-211001, (answerPermissionScreen(PackageManager.PERMISSION_DENIED) as ErrorRep).code)
        assertFix(answerPermissionScreen(PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun noFixGivesTheLocationErrorCodeWithItsPrefix() {
        grantLocation()
        val error = await { service.requestAndUpdateCurrentLocation(activity, it) } as ErrorRep
        assertEquals(-212001, error.code)
    }

    @Test
    fun locationByIpAndInfoAreNullWithoutTheCommonModule() {
        // Registering null removes the common module, and both getters are then expected to answer
        // null.
        ModuleManager.registerService(ILocationCommonService::class.java, null)
        assertNull(service.getLocationByIp(activity))
        assertNull(service.getLocationInfo(activity))
    }
}
