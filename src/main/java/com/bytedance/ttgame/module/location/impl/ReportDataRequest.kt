/*
 * Request body for reporting points to a named dataset; other fields optional.
 */
package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

@Keep
data class ReportDataRequest(
        var dataSet: String,
        var appId: String? = null,
        var accessToken: String? = null,
        var points: MutableList<Point>? = null
)
