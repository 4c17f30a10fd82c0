/*
 * Checks location permissions and returns the outcome through a callback. checkAndRequest answers
 * at once when the check passes; otherwise it starts ProxyPermissionActivity with the permission
 * array and a ResultReceiver in the Intent. The receiver runs on the main looper and reports
 * either the first permission not granted or success.
 */
package com.bytedance.ttgame.module.location.impl.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

import com.bytedance.ttgame.framework.module.util.PermissionUtil
import com.bytedance.ttgame.module.location.impl.LocationService
import com.bytedance.ttgame.module.location.impl.LocationServiceCom

import timber.log.Timber

object LocationPermissionUtil {
    fun checkAndRequest(activity: Activity, permissions: Array<String?>, callback: (grant: Boolean, permissions: String?) -> Unit) {
        LocationServiceCom.logUtil.d("checkAndRequest", "checkAndRequest:$permissions")
        // Logs the outcome before handing it to the caller's callback
        val realCallback: (grant: Boolean, permissions: String?) -> Unit = { grant: Boolean, permi: String? ->
            LocationServiceCom.logUtil.d("checkAndRequest", "grant: $grant  permissions: $permi")
            callback(grant, permi)
        }

        // On success the callback gets null as the permission name, and no activity is started.
        val checkResult = PermissionUtil.hasPermissions(activity, permissions)
        if (checkResult) {
            realCallback(true, null)
            return
        }

        Timber.tag(LocationService.TAG).v("Location: prepare to request permission.")
        val intent = Intent(activity, ProxyPermissionActivity::class.java)
        val receiver = LocationPermissionReceiver(permissions, realCallback)
        intent.putExtra("permissions", permissions)
        // ResultReceiver is Parcelable, so it can travel in the Intent and let the launched
        // activity send results back.
        intent.putExtra("result_receiver", receiver)
        activity.startActivity(intent)
    }

    private class LocationPermissionReceiver(val mPermissions: Array<String?>, val callback: (Boolean, String?) -> Unit) : ResultReceiver(Handler(Looper.getMainLooper())) {
        /**
         * Results with any other code are ignored, so the callback does not fire for them.
         */
        protected override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            // 10011: permission result code delivered through this receiver
            if (resultCode == 10011) {
                // Stops at the first permission whose value is not PERMISSION_GRANTED; a key
                // missing from the bundle reads as 0, which equals PERMISSION_GRANTED.
                for (permission in mPermissions) {
                    if (resultData.getInt(permission) != PackageManager.PERMISSION_GRANTED) {
                        Timber.tag(LocationService.TAG).v("Location: doesn't grant $permission permission")
                        callback(false, permission)
                        return
                    }
                }
                callback(true, null)
            }
        }
    }
}
