/*
 * Shows the top-level grade categories as a four-column grid. onCreate calls _init_view, which
 * sets the layout through _init_action and the fixed title, then asks the presenter for the list,
 * passing this activity as its ViewGradeListInterface. The _get_grade_list callback below then
 * fills the grid with a GradeListAdapter or hides it. A tap on a cell is handled in that adapter,
 * which opens the second-level screen.
 */
package com.melsatia.kotlin.grade.list.first

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_grade_list
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeListModel
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_grade_list_layout_kt.*

class GradeListActivity : BaseNotAutoActivity(), ViewGradeListInterface {

    private val _activity_title : String = "检查批阅"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_grade_list_layout_kt)
        _action_title.text = _activity_title
        //获取检查列表
        _presenter_grade_list(this)._get_grade_list()
    }

    override fun _get_grade_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure, _model and _error are not used and the grid is only hidden.
        if (_result){
            //加载检查列表
            _grade_list_recycle.visibility = View.VISIBLE
            // Four spans per row; the decoration below is given the same span count, 4, so its
            // spacing follows these columns.
            _grade_list_recycle.layoutManager = GridLayoutManager(this,4)
            _grade_list_recycle.addItemDecoration(GridSpacingItemDecoration(4,10,false))
            _grade_list_recycle.adapter = GradeListAdapter(this,_model,R.layout.item_grade_list_layout_kt)
        }
        else{
            //隐藏
            _grade_list_recycle.visibility = View.GONE
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

}
