// Stand-in for the game SDK's network module: create() hands an interface such as impl.Request to
// Retrofit, which sends each call's body as JSON to the base URL and parses the answer with Gson.
package com.bytedance.ttgame.framework.module.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface IRetrofitService {
    fun createNewRetrofit(baseUrl: String): IRetrofit
}

interface IRetrofit {
    fun <T> create(service: Class<T>): T
}

class RetrofitService : IRetrofitService {
    override fun createNewRetrofit(baseUrl: String) = object : IRetrofit {
        private val retrofit = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()

        override fun <T> create(service: Class<T>): T = retrofit.create(service)
    }
}
