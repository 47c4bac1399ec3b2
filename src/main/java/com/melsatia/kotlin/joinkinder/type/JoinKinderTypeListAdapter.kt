/*
 * Binds each join-type row, highlights the row whose id matches the current selection, and turns a
 * tap into either a deselection or a pick. The constructor's preselection is copied into
 * _select_model on the first bind. A pick stores the model, broadcasts it under the action
 * _br_name and finishes the hosting activity. A deselection only redraws the list.
 */
package com.melsatia.kotlin.joinkinder.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.io.Serializable
import java.util.ArrayList
import kotlin.TypeCastException
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class JoinKinderTypeListAdapter(
    private val _br_name: String?,
    private val _context: Activity,
    private val _param_select_model: JoinKinderTypeListModel.MsgModel.ObjModel?,
    _list: ArrayList<JoinKinderTypeListModel.MsgModel.ObjModel>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<JoinKinderTypeListModel.MsgModel.ObjModel>(_list, _layout) {

    private var _select_model: JoinKinderTypeListModel.MsgModel.ObjModel? = null
    /**
     * Set on the first tap and never cleared, so the constructor's preselection cannot override a
     * user's deselection.
     */
    private var _select = false

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model_temp: JoinKinderTypeListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        // Example: the screen opens with id 5 preselected and the user taps row 5 to clear it.
        // _select is now true, so this seed is skipped on rebinding and no row is highlighted
        // again.
        if (null != this._param_select_model && this._select_model == null && !this._select) {
            this._select_model = this._param_select_model
        }

        if (_model_temp != null) {
            val _name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val _switch = _holder?.itemView?.findViewById<ImageView>(R.id._department_list_item_switch)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")

            // Selection is matched by id rather than by reference, so a preselected model that is
            // a different instance from the list entry still highlights its row.
            if (this._select_model != null && this._select_model != null && this._select_model!!.id == _model_temp.id) {
                _name.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            } else {
                _name.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }

            // The row label comes from the model's count field.
            _name.text = _model_temp.count

            _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@JoinKinderTypeListAdapter._select = true
                    // Tapping the row that is already selected clears the choice without
                    // broadcasting or closing the screen.
                    if (this@JoinKinderTypeListAdapter._select_model != null && this@JoinKinderTypeListAdapter._select_model!!.id == _model_temp.id) {
                        this@JoinKinderTypeListAdapter.set_select_model(null)
                    } else {
                        this@JoinKinderTypeListAdapter.set_select_model(_model_temp)
                        // _br_name becomes the intent action, so only receivers registered for
                        // that action get the chosen model.
                        val _intent = Intent(_br_name)
                        get_context().sendBroadcast(
                            _intent.putExtra(
                                "_join_kinder_type_model",
                                this@JoinKinderTypeListAdapter.get_select_model() as Serializable
                            )
                        )
                        get_context().finish()
                    }
                    // Redraws all rows so the highlight follows the new selection.
                    this@JoinKinderTypeListAdapter.notifyDataSetChanged()
                }
            })
        }
    }

    fun get_select_model(): JoinKinderTypeListModel.MsgModel.ObjModel? {
        return this._select_model
    }

    fun set_select_model(_select_model: JoinKinderTypeListModel.MsgModel.ObjModel?) {
        this._select_model = _select_model
    }

    fun get_br_name(): String? {
        return _br_name
    }

    fun get_context(): Activity {
        return this._context
    }

    fun get_param_select_model(): JoinKinderTypeListModel.MsgModel.ObjModel? {
        return this._param_select_model
    }

}
