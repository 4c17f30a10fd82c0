package com.bytedance.ttgame.module.location.impl

/**
 * Writes the properties as {key:value,...} for a log line.
 */
fun map2String(map: Map<String, String>?): String =
        map?.entries?.joinToString(",", "{", "}") { "${it.key}:${it.value}" } ?: "null"
