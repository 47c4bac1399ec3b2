/*
 * Shows one observation record, loaded by the id passed in the intent. onCreate inflates the
 * layout, reads the id and asks the presenter for the record. The presenter answers through
 * _get_observe_info, which fills the views, or shows the error image on failure. _init_bundle must
 * run before the request is sent, because the request reads _observe_id.
 */
package com.melsatia.kotlin.observe.info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_observe_info
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveInfoInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class ObserveInfoActivity : BaseActivity(), ViewObserveInfoInterface {

    private val _activity_title = "详情"
    /**
     * Holds the last record that loaded successfully; it is set only in the success branch of the
     * callback.
     */
    private var _observe_model: ObserveInfoModel.MsgModel.ObjModel? = null
    /**
     * Stays empty when the extra is missing, and the request is then sent with an empty id.
     */
    private var _observe_id: String = ""
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        _init_bundle()
        // The presenter reports back asynchronously through _get_observe_info below.
        _presenter_observe_info(this)._get_observe_info(_observe_id)
    }

    private fun _init_bundle() {
        // This key must match the one the launching screen puts into the intent.
        _observe_id = intent.getStringExtra("_observe_info_id") ?: ""
    }

    private fun _init_view() {
        _init_action(R.layout.activity_observe_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    override fun _get_observe_info(
        _result: Boolean,
        _interface_name: String,
        _model: ObserveInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        if (_result) {
            // A success with a null model returns before any view is touched, so the error image
            // keeps its current visibility.
            _model ?: return
            _observe_model = _model
            findViewById<ImageView>(R.id._hzkj_error).visibility = View.GONE
            findViewById<TextView>(R.id._observe_info_title).text = _model.title
            val created = "创建人：" + _model.creator_name + "   创建时间：" + _model.create_date
            findViewById<TextView>(R.id._observe_info_date).text = created
            var area = ""
            // Joins the case class names with commas, skipping the comma after the last index:
            // names A, B, C become "A,B,C", and an empty list gives "".
            _model.case_field_list.forEachIndexed { index, case_field_list_model ->
                area = if (index == _model.case_field_list.size - 1)
                    area + case_field_list_model.case_class_name
                else
                    area + case_field_list_model.case_class_name + ","

            }
            findViewById<TextView>(R.id._observe_info_area).text = "所属领域：$area"
            // The count is the size of the infant list with a suffix appended, so 4 infants show
            // as "4人".
            val childNumber = _model.case_infant_list.size.toString() + "人"
            findViewById<TextView>(R.id._observe_info_child_number).text = childNumber

            // A null analysis is rendered as empty HTML. The image getter is bound to the same
            // view, so inline images load into it.
            val html = _model.analysis ?: ""
            findViewById<HtmlTextView>(R.id._observe_info_html)
                .setHtml(html, HtmlHttpImageGetter(findViewById<HtmlTextView>(R.id._observe_info_html)))

            // The grid has three columns, and the decoration is created with the same column
            // count.
            findViewById<RecyclerView>(R.id._observe_info_user_list).layoutManager = GridLayoutManager(baseContext, 3)
            findViewById<RecyclerView>(R.id._observe_info_user_list)
                .addItemDecoration(GridSpacingItemDecoration(3, 5, true))
            findViewById<RecyclerView>(R.id._observe_info_user_list).adapter =
                ObserveInfoChildAdpater(this, _model.case_infant_list, R.layout.activity_observe_info_child_layout)


        } else {
            // On failure only the error image changes; fields filled by an earlier success are
            // left as they were.
            findViewById<ImageView>(R.id._hzkj_error).visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission() {

    }

    /**
     * This screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
