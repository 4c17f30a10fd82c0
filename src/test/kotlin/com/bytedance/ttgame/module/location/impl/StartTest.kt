/*
 * Checks what initLocationSDK writes into the SDK config: SETTINGS sets it, while a locationsdk
 * that is not an object, or no settings at all, leaves it as the previous start left it.
 */
package com.bytedance.ttgame.module.location.impl

import com.bytedance.bdlocation.client.BDLocationConfig
import lbs.LbsServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun config() = with(BDLocationConfig) {
        listOf(upload, uploadPoi, uploadInterval, uploadMccAndSystemRegionInfo, uploadBaseSite, wifiNum, isUploadGPS, reportAtStart)
    }

    /**
     * The server closes as soon as the host has started, since these tests run no job.
     */
    private fun start(settings: JSONObject?) = LbsServer().use { startHost(it, settings) }

    @Test
    fun initLocationSdkAppliesTheSettingsBlock() {
        start(JSONObject(SETTINGS))
        assertEquals(listOf(true, true, 60_000L, false, true, 5, true, false), config())
    }

    @Test
    fun settingsWithoutALocationObjectChangeNothing() {
        start(JSONObject(SETTINGS))
        val before = config()
        start(JSONObject("""{"locationsdk": "off", "other": {"report_gps": 0, "report_wifi_max": 1}}"""))
        start(null)
        assertEquals(before, config())
    }
}
