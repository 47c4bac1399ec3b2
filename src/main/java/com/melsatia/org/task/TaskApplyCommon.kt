/*
 * Builds the leave-review payloads as JSON strings and submits them to the leave-apply examine
 * endpoint. A caller first builds a payload, then passes it with the user id and task to apply,
 * which sends a GET and hands the response to the given HttpHandler. If JSONObject.put throws, the
 * exception is only printed, and the builder returns whatever fields were added before the
 * failure.
 */
package com.melsatia.org.task

import com.melsatia.org.task.model.TaskModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.string.StringUtils
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 请假 公共类
 */
object TaskApplyCommon {

    //同意
    val STR_AGREE = "a"
    //不同意
    val STR_REFU = "t"
    //再次确认
    val STR_BACK = "b"

    /**
     * user_id is sent as given, while the task is identified by taskModel.id, not context_id.
     */
    fun apply(user_id:String,taskModel: TaskModel,leaveObj:String,httpHandler: HttpHandler){
        // Each value is URL-encoded as UTF-8, so the braces, quotes and Chinese text of the JSON
        // survive in the query string.
        var url = CommonUtil.getUrl().plus("/api/leaveApply/examineLeaveApplyAjax?").plus("user_id=").plus(URLEncoder.encode(user_id, "UTF-8"))
                .plus("&curr_task_id=").plus(URLEncoder.encode(taskModel.id.toString(), "UTF-8"))
                .plus("&leaveObj=").plus(URLEncoder.encode(leaveObj, "UTF-8"))
        HttpUtils().setUrl(url).get(httpHandler)
    }

    /**
     * leave_id becomes the JSON "id", and result is one of the STR_ codes that drives the fallback
     * opinion.
     */
    fun getObjJosnForA(leave_id:Int,actual_day:String,actual_hour:String,actual_minute:String,a_checker:Int,opinion:String,result:String):String{
        val result_object = JSONObject()
        try {
            result_object.put("id",leave_id)
            result_object.put("actual_day",actual_day)
            result_object.put("actual_hour",actual_hour)
            result_object.put("actual_minute",actual_minute)
            result_object.put("a_checker",a_checker)
            var str_opinion = opinion
            // An empty opinion is replaced by text chosen from result. For example, opinion ""
            // with result "t" gives "不同意", and an unknown result such as "" gives "".
            if (!StringUtils.checkNotEmpty(opinion)) {
                if (result== STR_AGREE){
                    str_opinion ="同意"
                }else if (result== STR_REFU){
                    str_opinion ="不同意"
                }else if (result== STR_BACK){
                    str_opinion ="再次确认"
                }else{
                    str_opinion =""
                }
            }
            // The same text is written to both a_check_opinion and opinion.
            result_object.put("a_check_opinion",str_opinion)
            result_object.put("opinion",str_opinion)
            result_object.put("result",result)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val rs = result_object.toString()
        return rs
    }
    /**
     * This has the same shape as the A form, but it records r_checker and r_check_opinion, and
     * result is fixed to "a".
     */
    fun getObjJosnForR(leave_id:Int,actual_day:String,actual_hour:String,actual_minute:String,r_checker:Int,opinion:String):String{
        val result_object = JSONObject()
        try {
            result_object.put("id",leave_id)
            result_object.put("actual_day",actual_day)
            result_object.put("actual_hour",actual_hour)
            result_object.put("actual_minute",actual_minute)
            result_object.put("r_checker",r_checker)
            var str_opinion = opinion
            // With no opinion entered, the default is always "同意".
            if (!StringUtils.checkNotEmpty(opinion)) {
                str_opinion ="同意"
            }
            result_object.put("r_check_opinion",str_opinion)
            result_object.put("opinion",str_opinion)
            result_object.put("result","a")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val rs = result_object.toString()
        return rs
    }

    /**
     * This form carries both the applied and the actual day, hour and minute, plus the dates,
     * cause, org and remark. Its opinion is fixed to "重新提交" and its result to "a".
     */
    fun getObjJosnForB(leave_id:Int,actual_day:String,actual_hour:String,actual_minute:String,apply_day:String,apply_hour:String,apply_minute:String,begin_date:String,end_date:String,leave_cause_id:Int,org_id:Int,remark: String):String{
        val result_object = JSONObject()
        try {
            result_object.put("id",leave_id)
            result_object.put("apply_day",apply_day)
            result_object.put("actual_day",actual_day)
            result_object.put("apply_hour",apply_hour)
            result_object.put("actual_hour",actual_hour)
            result_object.put("apply_minute",apply_minute)
            result_object.put("actual_minute",actual_minute)
            result_object.put("begin_date",begin_date)
            result_object.put("end_date",end_date)
            result_object.put("leave_cause_id",leave_cause_id)
            result_object.put("org_id",org_id)
            result_object.put("remark",remark)
            result_object.put("opinion","重新提交")
            result_object.put("result","a")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val rs = result_object.toString()
        return rs
    }
}
