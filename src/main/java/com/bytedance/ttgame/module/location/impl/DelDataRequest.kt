package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

/**
 * Removes the points with these primary keys from a data set.
 */
@Keep
data class DelDataRequest(
        var dataSet: String,
        var appId: String? = null,
        var accessToken: String? = null,
        var primaryKeys: List<String>? = null
)
