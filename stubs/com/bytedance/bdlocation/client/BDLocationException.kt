// Stand-in for the location SDK's error: a numeric code and what went wrong.
package com.bytedance.bdlocation.client

class BDLocationException(val code: String?, val detailMessage: String?) : Exception("$code: $detailMessage") {
    companion object {
        /** The device has no fix to give. */
        const val NO_LOCATION = "2001"
    }
}
