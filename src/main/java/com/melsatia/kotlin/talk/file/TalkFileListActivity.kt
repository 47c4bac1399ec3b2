/*
 * Lists the attachments of a talk item, received as a serializable ArrayList under
 * "_talk_info_file_list", in a vertical RecyclerView backed by TalkFileListAdpater. A missing or
 * empty list shows the error image and hides the RecyclerView.
 */
package com.melsatia.kotlin.talk.file

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel

/*************************************************
文件附件列表
 *@_init_view  函数      初始化标题和列表
 **************************************************/

class TalkFileListActivity : BaseActivity() {

    /**
     * Only finish touches this flag, turning it false on the first call.
     */
    private var _br_tag = true;

    //页面title
    private val _activity_title = "研讨附件"


    //创建方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_talk_file_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._talk_file_list_recycler).layoutManager = LinearLayoutManager(this)

        // The safe cast gives null when the extra is missing or is not an ArrayList.
        val _file_info_array = intent.getSerializableExtra("_talk_info_file_list") as? ArrayList<TalkInfoModel.ContextAttachsModel>

        // A null list and an empty list both get the same error state.
        if (_file_info_array == null || _file_info_array.size == 0) {
            findViewById<ImageView>(R.id._qqkj_error).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id._talk_file_list_recycler).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id._qqkj_error).visibility = View.GONE
            findViewById<RecyclerView>(R.id._talk_file_list_recycler).visibility = View.VISIBLE
            // The activity is passed as the adapter's context, which it uses to start the preview
            // screens.
            findViewById<RecyclerView>(R.id._talk_file_list_recycler).adapter = TalkFileListAdpater(this, _file_info_array, R.layout.activity_talk_file_list_item_layout)
        }
    }


    //重写退出
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }


}
