/*
 * Wraps one HTTP GET and one form POST, each with 10-second connect and read timeouts, and parses
 * the response body into an object through JsonUtil. Both methods share one fallback: when the
 * response model reports an error, the caller's _parse_object comes back as given, so a failed
 * request returns that object rather than null.
 */
package com.melsatia.kotlin.util.request

import qqkj.qqkj_library.network.http.HttpRequestUtil
import qqkj.qqkj_library.network.model.HttpResponseModel
import qqkj.qqkj_library.network.param.HttpParamUtil
import qqkj.qqkj_library.network.parser.json.JsonUtil

class RequestUtil {
    companion object {
        /**
         * Builds a new RequestUtil on every access; the class holds no state, so nothing carries
         * over between calls.
         */
        val ins: RequestUtil
            get() = RequestUtil()
    }

    /**
     * 获取一个请求的JSON对象
     * @param _url 请求地址
     * @param _parse_object 解析对象
     */
    fun _get_object(_url: String?,_parse_object: Any): Any? {
        var _response_model: HttpResponseModel=HttpRequestUtil.getIns()
                .set_connect_time_out(10 * 1000)
                .set_read_time_out(10 * 1000)
                .get_http_get(_url,true)

        return if (_response_model._response_error){
            _parse_object
        }else{
            JsonUtil.getIns()._get_json_to_object(_response_model._response_content, _parse_object)
        }
    }

    /**
     * Post一个对象
     * @param _url 请求地址
     * @param _map 请求内容
     * @param _parse_object 解析对象
     */
    fun _post_object(_url: String?, _map: HashMap<String?, Any?>, _parse_object: Any): Any? {
        var _response_model: HttpResponseModel=HttpRequestUtil.getIns()
                .set_connect_time_out(10 * 1000)
                .set_read_time_out(10 * 1000)
                .get_http_post(_url,HttpParamUtil.getIns().get_map_param(_map,true),
                        "application/x-www-form-urlencoded",true)

        return if (_response_model._response_error){
            _parse_object
        }else{
            JsonUtil.getIns()._get_json_to_object(_response_model._response_content, _parse_object)
        }
    }
}
