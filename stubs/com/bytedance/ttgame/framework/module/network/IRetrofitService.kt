// Stand-in for the game SDK's network module: create() gives an interface such as impl.Request whose
// methods POST their @ec argument as JSON to the base URL + the @eu path, with the @eo header, and
// parse the answer into the type argument of the method's return type.
package com.bytedance.ttgame.framework.module.network

import com.google.gson.Gson
import g.wrapper.baselib.ttnet.cw
import g.wrapper.baselib.ttnet.cz
import g.wrapper.baselib.ttnet.dt
import g.wrapper.baselib.ttnet.ec
import g.wrapper.baselib.ttnet.eo
import g.wrapper.baselib.ttnet.eu
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

interface IRetrofitService {
    fun createNewRetrofit(baseUrl: String): IRetrofit
}

interface IRetrofit {
    fun <T> create(service: Class<T>): T
}

class RetrofitService : IRetrofitService {
    override fun createNewRetrofit(baseUrl: String) = object : IRetrofit {
        override fun <T> create(service: Class<T>): T = service.cast(
                Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args -> PostCall<Any>(baseUrl, method, args) })
    }
}

private class PostCall<T>(private val baseUrl: String, private val method: Method, private val args: Array<Any?>) : cw<T> {
    override fun a(callback: cz<T>) {
        thread(isDaemon = true, name = "ttnet") {
            val response = try {
                send()
            } catch (e: Exception) {
                callback.a(this, e)
                return@thread
            }
            callback.a(this, response)
        }
    }

    private fun send(): dt<T> {
        val connection = URL(baseUrl + method.getAnnotation(eu::class.java).a).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        method.getAnnotation(eo::class.java)?.a?.split(":", limit = 2)?.let { (name, value) ->
            connection.setRequestProperty(name.trim(), value.trim())
        }
        val body = args[method.parameterAnnotations.indexOfFirst { it.any { annotation -> annotation is ec } }]
        connection.outputStream.use { it.write(GSON.toJson(body).toByteArray()) }
        val status = connection.responseCode
        val type = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
        val parsed: T? = if (status in 200..299) connection.inputStream.reader().use { GSON.fromJson(it, type) } else null
        return dt(status, parsed, connection.headerFields.filterKeys { it != null })
    }

    private companion object {
        val GSON = Gson()
    }
}
