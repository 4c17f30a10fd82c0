// Stand-in for the game SDK's channel constants: the server's base URL is a setting, which the host
// points at the LBS stand-in on this machine before it creates the location service.
package com.bytedance.ttgame.sdk.module.core.internal

object ChannelConstants {
    @JvmField
    var GSDK_SERVER_URL: String = "http://127.0.0.1"
}
