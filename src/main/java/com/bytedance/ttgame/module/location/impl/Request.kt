/*
 * Retrofit interface for three JSON POST calls to the location service: fetch nearby POIs, set
 * points and delete points, each returning an unexecuted Call.
 */
package com.bytedance.ttgame.module.location.impl

import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.Response

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface Request {


    @Headers("Content-Type: application/json")
    @POST("/gsdk/glbs/v1/get_near")
    fun getPOIDataList(@Body request: GetNearRequest): Call<Response<NearPoiDataResult>>


    /**
     * The payload is typed Any, so callers get no specific result shape.
     */
    @Headers("Content-Type: application/json")
    @POST("/gsdk/glbs/v1/set_point")
    fun reportPOIData(@Body request: ReportDataRequest): Call<Response<Any>>


    @Headers("Content-Type: application/json")
    @POST("/gsdk/glbs/v1/del_point")
    fun deletePOIData(@Body request: DelDataRequest): Call<Response<Any>>

}
