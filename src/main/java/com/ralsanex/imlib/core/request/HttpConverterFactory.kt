/*
 * Handles only responses declared as ImHttpRequest.BaseResponse and returns null for every other
 * type, which lets Retrofit try its next converter factory.
 */
package com.ralsanex.imlib.core.request

import com.alibaba.fastjson.JSON
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 把 {"code":0,"data":...,"message":""} 应答转成 ImHttpRequest.BaseResponse，data 为其 JSON 文本。
 */
class HttpConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (getRawType(type) != ImHttpRequest.BaseResponse::class.java) {
            return null
        }
        // For a body {"code":0,"data":{"id":7},"message":"ok"} this yields code 0, message "ok"
        // and data {"id":7} as text. The whole body is read into one string first.
        return Converter<ResponseBody, ImHttpRequest.BaseResponse<String>> { body ->
            val json = JSON.parseObject(body.string())
            val response = ImHttpRequest.BaseResponse<String>()
            response.code = json.getIntValue("code")
            response.message = json.getString("message")
            response.data = json.getString("data")
            response
        }
    }

    companion object {
        fun create(): HttpConverterFactory = HttpConverterFactory()
    }
}
