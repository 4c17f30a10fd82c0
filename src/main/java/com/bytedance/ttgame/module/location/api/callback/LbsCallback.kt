/*
 * Jobs answer through onSuccess with their result or onFailed with an ErrorRep.
 */
package com.bytedance.ttgame.module.location.api.callback

import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep

interface LbsCallback<T> {
    fun onSuccess(result: T)

    fun onFailed(error: ErrorRep)
}
