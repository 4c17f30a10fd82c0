package com.bytedance.ttgame.module.location.impl.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver

/**
 * Asks the user for the "permissions" extra, then sends result code 10011 to the
 * "result_receiver" extra with each permission's grant result under its name, and finishes.
 */
class ProxyPermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(intent.getStringArrayExtra("permissions").orEmpty(), REQUEST_CODE)
    }

    /**
     * Results are matched by permission name, not by position, because the arrays come back empty
     * when the request is cancelled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val result = Bundle()
        // A permission missing from the bundle reads as granted, so one that got no answer is put as denied.
        for (permission in intent.getStringArrayExtra("permissions").orEmpty()) {
            result.putInt(permission, grantResults.getOrNull(permissions.indexOf(permission))
                    ?: PackageManager.PERMISSION_DENIED)
        }
        // The typed getParcelableExtra overload needs API 33.
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<ResultReceiver>("result_receiver")?.send(10011, result)
        finish()
    }

    private companion object {
        const val REQUEST_CODE = 10011
    }
}
