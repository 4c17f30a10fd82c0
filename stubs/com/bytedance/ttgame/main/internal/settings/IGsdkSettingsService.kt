// Stand-in for the game SDK's remote app settings: it hands on the settings JSON that the host gave
// it (null when none), as the settings server would.
package com.bytedance.ttgame.main.internal.settings

import org.json.JSONObject

interface IGsdkSettingsService {
    fun initAPPSettings(params: JSONObject?): IAppSettings
}

interface IAppSettings {
    fun requestAPPSettings(callback: AppSettingsCallback)
}

fun interface AppSettingsCallback {
    fun onSettings(settings: JSONObject?)
}

class GsdkSettingsService(private val settings: JSONObject?) : IGsdkSettingsService, IAppSettings {
    override fun initAPPSettings(params: JSONObject?) = this

    override fun requestAPPSettings(callback: AppSettingsCallback) = callback.onSettings(settings)
}
