/*
 * Reports whether location permission was granted, through one of two methods.
 */
package com.bytedance.ttgame.module.location.impl.permission

interface LocPermCallback {
    fun locPermGranted()

    fun locPermNotGranted()
}
