/*
 * Lists the members of one talk, read from the "_talk_person_list" intent extra. Members are
 * regrouped by position code so that "H" members come first, then "N", "S" and "R". Members with
 * any other code are left out. The sorted list goes to TalkPersonListAdpater inside a vertical
 * LinearLayoutManager.
 */
package com.melsatia.kotlin.talk.list

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel

/**
 * 研讨成员预览
 */
class TalkPersonListActivity : BaseActivity() {
    private val _activity_title: String = "研讨成员"
    //--------------------------LifeCycle--------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _set_user_permission(): Array<String>? = arrayOf()
    override fun _get_user_permission() {}
    /**
     * initView
     */
    private fun _init_view() {
        _init_action(R.layout.activity_talk_person_list_layout_kt)
        //头部标题
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //列表
        findViewById<RecyclerView>(R.id._talk_person_recycler).layoutManager = LinearLayoutManager(this)
        //分类数据
        val _list_data = intent.getSerializableExtra("_talk_person_list") as? ArrayList<TalkInfoModel.DiscMemListModel> ?: arrayListOf()
        //总结人
        val _list_summary = ArrayList<TalkInfoModel.DiscMemListModel>()
        //记录人
        val _list_record = ArrayList<TalkInfoModel.DiscMemListModel>()
        //参与人
        val _list_participate = ArrayList<TalkInfoModel.DiscMemListModel>()
        //主持人
        val _list_host = ArrayList<TalkInfoModel.DiscMemListModel>()
        //分类
        for (i in 0.._list_data.size - 1) {
            // Codes other than "H", "S", "N" and "R" match no branch, so those members are dropped
            // when the list is rebuilt.
            when (_list_data[i].position) {
                "H" -> {
                    _list_host.add(_list_data[i])
                }
                "S" -> {
                    _list_summary.add(_list_data[i])
                }
                "N" -> {
                    _list_record.add(_list_data[i])
                }
                "R" -> {
                    _list_participate.add(_list_data[i])
                }
            }
        }
        //清空
        _list_data.clear()
        _list_data.addAll(_list_host)
        _list_data.addAll(_list_record)
        _list_data.addAll(_list_summary)
        _list_data.addAll(_list_participate)
        //加载
        findViewById<RecyclerView>(R.id._talk_person_recycler).adapter = TalkPersonListAdpater(this, _list_data, R.layout.fragment_talk_person_item_layout_kt)
    }

}
