// Stand-in for the game SDK's main service: the game's configuration (its app id), the SDK's
// executors and whether the game is on the GeoName id whitelist.
package com.bytedance.ttgame.main.internal

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class SdkConfig(@JvmField var appId: String?)

interface IMainInternalService {
    fun getSdkConfig(): SdkConfig

    fun getExecutor(type: Int): Executor

    fun geoNameIdWhiteList(): Boolean
}

class MainInternalService(appId: String, private val whiteListed: Boolean = false) : IMainInternalService {
    private val config = SdkConfig(appId)
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "gsdk-executor").apply { isDaemon = true } }

    override fun getSdkConfig() = config

    override fun getExecutor(type: Int): Executor = executor

    override fun geoNameIdWhiteList() = whiteListed
}
