// Stand-in for the game SDK's monitoring log service: each module logger writes to android.util.Log,
// under the module's name.
package com.bytedance.ttgame.main.internal.sdkmonitor

import android.util.Log

interface ISdkMonitorLogService {
    fun newModuleLogger(module: String): IModuleLogger
}

interface IModuleLogger {
    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String, t: Throwable?)
}

class SdkMonitorLogService : ISdkMonitorLogService {
    override fun newModuleLogger(module: String) = object : IModuleLogger {
        override fun d(tag: String, msg: String) { Log.d(module, "$tag: $msg") }

        override fun i(tag: String, msg: String) { Log.i(module, "$tag: $msg") }

        override fun w(tag: String, msg: String, t: Throwable?) { Log.w(module, "$tag: $msg", t) }
    }
}
