// Stand-in for the game SDK's permission helper.
package com.bytedance.ttgame.framework.module.util

import android.content.Context
import android.content.pm.PackageManager

object PermissionUtil {
    /** True when every one of [permissions] is granted. */
    fun hasPermissions(context: Context, permissions: Array<String?>) =
            permissions.all { context.checkSelfPermission(it!!) == PackageManager.PERMISSION_GRANTED }
}
