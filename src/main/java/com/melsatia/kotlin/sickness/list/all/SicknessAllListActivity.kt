/*
 * Shows a screen for picking either the whole kindergarten or a single class before opening
 * SicknessListActivity. onCreate sets up the layout and the list's layout manager. Each onResume
 * asks the presenter for data again, and the answer comes back through _get_sickness_all_list.
 * That callback fills in the kindergarten header and puts a new SicknessAllListAdpater on the
 * recycler, which in turn nests class rows for each group.
 */
package com.melsatia.kotlin.sickness.list.all

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.sickness.list.SicknessListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_sickness_all_list
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessAllListModel
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessAllListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_sickness_all_list_layout_kt.*

import org.jetbrains.anko.startActivity

class SicknessAllListActivity : BaseNotAutoActivity(), ViewSicknessAllListInterface {

    // region ViewSickness所有班级列表 ↑↑↑↑↑↑↑↑

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        // The synthetic view references used below belong to this layout id, which _init_action
        // receives first.
        _init_action(R.layout.activity_sickness_all_list_layout_kt)
        // _activity_title is declared at the bottom of the class, but it is a property
        // initializer, so it is already set when the activity is constructed, before onCreate
        // runs.
        _action_title.text = _activity_title
        _sickness_all_recycler.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched on every resume, including when the user comes back from
        // SicknessListActivity, and each reply swaps in a fresh adapter.
        _get_class_all_list()
    }

    // endregion

    // region ViewSickness所有班级列表 ↑↑↑↑↑↑↑↑

    override fun _get_user_permission() {}

    /**
     * An empty array means no runtime permissions are asked for on this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    // endregion

    // region ViewSickness所有班级列表数据更新 ↑↑↑↑↑↑↑↑

    private fun _get_class_all_list() {
        // A new presenter is built for each request with this activity as its view, so the result
        // arrives asynchronously through the callback below.
        _presenter_sickness_all_list(this)._get_sickness_all_list()
    }

    override fun _get_sickness_all_list(_result: Boolean, _interface_name: String, _model: SicknessAllListModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // When _result is false, the screen is left as it was, and _error is not shown.
        if (_result) {
            // A null model or a null kinder hides the header and shows the spacer instead.
            if (_model?.kinder == null) {
                _sickness_all_kinder_layout.visibility = View.GONE
                _sickness_all_kinder_space.visibility = View.VISIBLE
            } else {
                _sickness_all_kinder_layout.visibility = View.VISIBLE
                _sickness_all_kinder_space.visibility = View.GONE

                // Fallbacks apply when fields are missing: a null name shows the default label,
                // and a null count shows as "0" students.
                _sickness_all_kinder_name.text = _model.kinder?.kinder_name ?: "全园"
                _sickness_all_kinder_number.text = "${_model.kinder?.infant_count ?: "0"}个学生"

                _sickness_all_kinder_layout.setOnClickListener {
                    startActivity<SicknessListActivity>(
                            "_type" to "branch",
                            "_date" to DateFormatUtil()._get_time_3(Date()),
                            "_select" to true
                    )
                }
            }

            // A null gtList gives an empty adapter, so any previous rows are cleared rather than
            // kept.
            _sickness_all_recycler.adapter = SicknessAllListAdpater(this, _model?.gtList ?: ArrayList(), R.layout.item_sickness_all_layout_kt)
        }
    }

    // endregion

    private val _activity_title = "选择班级"

}
