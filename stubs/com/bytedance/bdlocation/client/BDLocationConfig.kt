// Stand-in for the location SDK's configuration: it keeps the context and each setting it is given.
package com.bytedance.bdlocation.client

import android.content.Context

object BDLocationConfig {
    @JvmStatic var context: Context? = null
        private set
    @JvmStatic var upload = false
    @JvmStatic var uploadPoi = false
    @JvmStatic var uploadInterval = 0L
    @JvmStatic var uploadMccAndSystemRegionInfo = false
    @JvmStatic var uploadBaseSite = false
    @JvmStatic var wifiNum = 0
    @JvmStatic @set:JvmName("setIsUploadGPS") var isUploadGPS = false
    @JvmStatic var reportAtStart = false

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
