/*
 * Screen where a reviewer writes an opinion on a task and submits it. onCreate copies the task and
 * its time values from the intent, and the title bar's right button calls save. save builds a JSON
 * payload through TaskApplyCommon and sends it. When isXiaJia is set it uses the R form; otherwise
 * it uses the A form with applyType as the result code. Success shows a toast, broadcasts
 * _get_br_handle_list and closes the screen. An error shows a toast and re-enables the button.
 */
package com.melsatia.org.task

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.task.model.TaskModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import kotlinx.android.synthetic.main.activity_task_apply.*

class TaskApplyActivity : BaseActivity() {
    var taskModel: TaskModel? = null
    // This default is replaced in onCreate. A missing extra gives "" rather than "a", so an empty
    // opinion then falls back to "".
    var applyType: String = "a"
    var actual_len: Int = 0
    var actual_day: String = ""
    var actual_hour: String = ""
    var actual_minute: String = ""
    var isXiaJia: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, so the value is already set while the base
        // class's onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_apply)
        initTitle()
        title_text.text = "处理意见"
        title_right.visibility=View.VISIBLE
        title_right.setOnClickListener { save() }

        applyType = intent.getStringExtra("applyType") ?: ""
        actual_len = intent.getIntExtra("actual_len", 0)
        actual_day = intent.getStringExtra("actual_day") ?: ""
        actual_hour = intent.getStringExtra("actual_hour") ?: ""
        actual_minute = intent.getStringExtra("actual_minute") ?: ""
        isXiaJia = intent.getBooleanExtra("isXiaJia", false)
        // This stays null if the extra is absent, and save dereferences it with !!.
        taskModel = intent.getParcelableExtra("taskModel")
    }

    fun save() {
        val objStr: String
        if (isXiaJia) {
            // The R form ignores applyType and always sends result "a".
            objStr = TaskApplyCommon.getObjJosnForR(
                taskModel!!.context_id,
                actual_day,
                actual_hour,
                actual_minute,
                CommonUtil.userInfo.user_id.toInt(),
                edit_text.text.toString().trim()
            )
        } else {
            objStr = TaskApplyCommon.getObjJosnForA(
                taskModel!!.context_id,
                actual_day,
                actual_hour,
                actual_minute,
                CommonUtil.userInfo.user_id.toInt(),
                edit_text.text.toString().trim(),
                applyType
            )
        }
        // The button is disabled before the request so that it cannot be sent twice; only hasError
        // turns it back on.
        title_right.isEnabled = false
        TaskApplyCommon.apply(CommonUtil.userInfo.user_id,taskModel!!,objStr,object :HttpHandler(){
            override fun dealMessage(msg: Message) {
                showToast("审核成功")
                sendBroadcast(Intent("_get_br_handle_list"))
                finish()
            }

            override fun hasError() {
                showToast("审核失败")
                title_right.isEnabled = true
            }
        })

        // The list refresh and closing the screen happen in dealMessage, once the request
        // has succeeded; until then the save button is off.
    }

}
