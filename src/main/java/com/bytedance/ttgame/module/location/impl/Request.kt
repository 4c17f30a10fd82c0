package com.bytedance.ttgame.module.location.impl

import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult
import com.bytedance.ttgame.module.location.api.model.lbs.Response

import g.wrapper.baselib.ttnet.cw
import g.wrapper.baselib.ttnet.ec
import g.wrapper.baselib.ttnet.eo
import g.wrapper.baselib.ttnet.eu

interface Request {


    /**
     * JSON body endpoint returning nearby points for the given request.
     */
    @eo(a = "Content-Type: application/json")
    @eu(a = "/gsdk/glbs/v1/get_near")
    fun getPOIDataList(@ec request: GetNearRequest): cw<Response<NearPoiDataResult>>


    /**
     * Sends the request's points under its data set; the response body is untyped.
     */
    @eo(a = "Content-Type: application/json")
    @eu(a = "/gsdk/glbs/v1/set_point")
    fun reportPOIData(@ec request: ReportDataRequest): cw<Response<Any>>


    /**
     * Removes points described by the request; the response body is untyped.
     */
    @eo(a = "Content-Type: application/json")
    @eu(a = "/gsdk/glbs/v1/del_point")
    fun deletePOIData(@ec request: DelDataRequest): cw<Response<Any>>

}
