/*
 * Shows the second-level groups under one top-level entry, whose id and title arrive as intent
 * extras, and filters them by a search keyword. The presenter's result lands in
 * _get_grade_child_list, which stores it in _list. Every display goes through _load_adapter, which
 * rebuilds _load_list from _list and then prunes it, so filtering never removes anything from
 * _list. The menu's search view calls _load_adapter on each text change, and _show_search makes
 * finish collapse an open search before the screen is left.
 */
package com.melsatia.kotlin.grade.list.second

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_grade_child_list
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeChildListModel
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeChildListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import kotlinx.android.synthetic.main.activity_grade_second_list_layout_kt.*

class GradeSecondListActivity : BaseNotAutoActivity(), ViewGradeChildListInterface {

    private val _activity_title : String = "教学工作"
    // Full data from the last successful load; only _get_grade_child_list replaces it.
    private val _list = ArrayList<GradeChildListModel.MsgModel.ObjModel>()/*二级列表*/
    // Filtered copy of _list given to the adapter, rebuilt on every _load_adapter call.
    private val _load_list = ArrayList<GradeChildListModel.MsgModel.ObjModel>()/*加载二级列表*/
    private var _adapter : GradeSecondListAdapter? = null

    private var _search_view : AutoCompleteSearchView? = null /*搜索*/
    // finish reads this flag to decide whether to collapse the search instead of closing.
    private var _show_search = 0/*1 显示 0 隐藏*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_grade_second_list_layout_kt)
        _action_title.text = intent.getStringExtra("_activity_title") ?: _activity_title /*标题变更*/
        //获取二级列表
        _presenter_grade_child_list(this)._get_grade_child_list(intent.getStringExtra("_id") ?: "")//获取一级列表的id
        //设置Recycleview
        _grade_list_second_recycle.isNestedScrollingEnabled = false
        _grade_list_second_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_grade_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result){
            // A new result is shown with an empty keyword even if search text is still typed. A
            // failed result leaves the list and screen as they were.
            _list.clear()
            _list += _model//二级列表数据
            _load_adapter("")
        }
    }

    /**
     * 复制列表数据
     */
    fun _refresh_list(){
        // Each group gets its own new child_sec_list, so rows removed from _load_list later never
        // leave the lists held in _list.
        _load_list.clear()
        for (_m in _list){
            val _child = _m.clone()
            //二级列表
            val _sec = ArrayList<GradeChildListModel.MsgModel.ObjModel.ChildSecListModel>()
            if (_child.child_sec_list.size>0){
                for (_ss in _m.child_sec_list)
                    _sec.add(_ss.clone())
            }
            _child.child_sec_list = _sec
            _load_list.add(_child)
        }
    }
    /**
     * 加载列表
     */
    private fun _load_adapter(_search_key : String){
        _refresh_list()//首先复制信息
        val _keys = _search_key
        if (_keys.isNotEmpty()){
            val _iterator = _load_list.iterator()/*一级列表的迭代器*/
            while (_iterator.hasNext()){
                val _next = _iterator.next()
                if (_next.child_sec_list!=null)/*二级列表是否为null*/
                    if (_next.child_sec_list.size>0){/*大于0的时候*/
                        val _iterator_sec = _next.child_sec_list.iterator()
                        while (_iterator_sec.hasNext()){
                            val _next_sec = _iterator_sec.next()
                            val _name = _next_sec.sec_name
                            // Case-sensitive substring test. With groups A ("Plan", "Review") and
                            // B ("Notes") and the key "Re", A keeps only "Review" and B is left
                            // empty.
                            if (!_name.contains(_keys))/*不包含删除*/
                                _iterator_sec.remove()
                        }
                    }
                // A group with an empty child list is dropped here, including one that had no
                // children before filtering.
                if (_next.child_sec_list.size==0)
                    _iterator.remove()/*删除*/
            }
        }
        // When nothing is left, the list is only hidden. It becomes visible again on the next
        // non-empty load.
        if (_load_list.size>0){/*开始加载*/
            _grade_list_second_recycle.visibility = View.VISIBLE
            if (_adapter==null) {/*刷新或者新建*/
                _adapter = GradeSecondListAdapter(this, _load_list, R.layout.item_grade_second_list_layout_kt)
                _grade_list_second_recycle.adapter = _adapter
            }else
                _adapter?.refresh(_load_list)
        }else
            _grade_list_second_recycle.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //初始化menu
        menuInflater.inflate(R.menu.base_search_menu,menu)
        //获取searchview并设置监听
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入关键字..."
        // Gaining focus expands the search and clears the title. Losing it collapses the search,
        // restores the title and reloads the unfiltered list.
        _search_view?.setOnQueryTextFocusChangeListener { _, _focus ->
            if(!_focus) {/*focus为false时*/
                // This restores the title passed in the intent, or the fixed _activity_title.
                _action_title.text = intent.getStringExtra("_activity_title") ?: _activity_title
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                _show_search = 0
                _load_adapter("")
            }
            else {/*focus为true时*/
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                _show_search = 1
                _action_title.text = ""
            }
        }
        // Returning true consumes the close, so the view stays visible; collapsing is left to the
        // focus listener and finish.
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            true/*消耗事件*/
        }
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(_text: String): Boolean {
                // Each keystroke filters a fresh copy of _list, so deleting characters brings
                // removed rows back.
                _load_adapter(_text)
                return true
            }

        })
        return true
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onPause() {
        super.onPause()
        KeyBoardUtil._close_key_board(this,_grade_second_list_edit)//隐藏键盘
    }

    override fun finish() {
        // While search is open, finish, as from the back key, only collapses the search. It does
        // not reset _show_search; only the focus listener sets it back to 0.
        if (_show_search==1){
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }
        super.finish()
    }
}
