// Stand-in for the LBS server that impl.Request talks to: an HTTP server on a free loopback port that
// keeps the reported points in memory, per data set and primary key, and answers from them.
package lbs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class LbsServer : AutoCloseable {
    private val dataSets = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL to point ChannelConstants.GSDK_SERVER_URL at. */
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        handle("/gsdk/glbs/v1/set_point", ::setPoint)
        handle("/gsdk/glbs/v1/get_near", ::getNear)
        handle("/gsdk/glbs/v1/del_point", ::delPoint)
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(path: String, answer: (JsonObject) -> JsonObject) = server.createContext(path) { exchange ->
        val (status, reply) = try {
            200 to answer(exchange.requestBody.reader().use { JsonParser.parseReader(it) }.asJsonObject)
        } catch (e: RuntimeException) {
            400 to body(400, "bad request: $e")
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Stores each point under its data set and primary key; a second report replaces it. */
    private fun setPoint(request: JsonObject): JsonObject {
        val points = dataSets.computeIfAbsent(request["dataSet"].asString) { ConcurrentHashMap() }
        request.getAsJsonArray("points").map { it.asJsonObject }.forEach { points[it["primaryKey"].asString] = it }
        return body(0, "success")
    }

    /** The points between minDistance and maxDistance metres that pass every filter, nearest first, at most num. */
    private fun getNear(request: JsonObject): JsonObject {
        val at = request.getAsJsonObject("latLng")
        val filters = request.getAsJsonArray("filterKeys")?.map { it.asJsonObject }.orEmpty()
        val found = dataSets[request["dataSet"].asString].orEmpty().values.mapNotNull { point ->
            val position = point.getAsJsonObject("latLng")
            val properties = point.getAsJsonObject("properties")
            val distance = metres(at["lat"].asDouble, at["lng"].asDouble, position["lat"].asDouble, position["lng"].asDouble)
            val passes = filters.all { properties?.get(it["key"].asString)?.asString == it["value"].asString }
            if (!passes || distance < request["minDistance"].asDouble || distance > request["maxDistance"].asDouble) null
            else JsonObject().apply {
                add("primaryKey", point["primaryKey"])
                add("properties", properties)
                add("lng", position["lng"])
                add("lat", position["lat"])
                addProperty("distance", distance)
            }
        }.sortedBy { it["distance"].asDouble }.take(request["num"].asInt)
        return body(0, "success").apply { add("data", JsonObject().apply { add("points", JsonArray().apply { found.forEach(::add) }) }) }
    }

    /** Removes the keys; an answer with a nonzero code when none of them is stored. */
    private fun delPoint(request: JsonObject): JsonObject {
        val points = dataSets[request["dataSet"].asString]
        val removed = request.getAsJsonArray("primaryKeys").count { points?.remove(it.asString) != null }
        return if (removed > 0) body(0, "success") else body(404, "no such point")
    }

    private fun body(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }

    /** The great-circle distance in metres. */
    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val (p1, p2) = Math.toRadians(lat1) to Math.toRadians(lat2)
        val h = sin((p2 - p1) / 2).pow(2) + cos(p1) * cos(p2) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return 2 * 6_371_008.8 * asin(sqrt(h))
    }
}
