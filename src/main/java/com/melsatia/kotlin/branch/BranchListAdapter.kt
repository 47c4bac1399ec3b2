/*
 * Binds each branch's name into a list row. On a tap, it opens the next screen, chosen by the
 * "_code" entry of the parameter map the activity passed in, and for "official_documents" also by
 * "_child_code". Every launch carries the tapped branch's id as "_branch_id". The other extras are
 * copied from the map's "_model", "_br_name" and "_param_type" entries. A code that matches no
 * branch leaves the tap doing nothing.
 */
package com.melsatia.kotlin.branch

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.ImageView

import com.melsatia.kotlin.plan.add.person.PlanAddPersonListActivity
import com.melsatia.kotlin.readtape.advice.org.ReadtapeOrgAdviceListActivity
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.kotlin.schedule.type.org.ScheduleOrgListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class BranchListAdapter(val _param_map: HashMap<String, Any>?, _context: Activity, _list:ArrayList<BranchListModel.ObjModel>, _layout:Int): BaseRecyclerNoAutoAdapter<BranchListModel.ObjModel>( _list,_layout) {

    val _context = _context

    /**
     * Rows with a null holder, model or item view are left unbound.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: BranchListModel.ObjModel?, _index: Int) {
        if(_model_temp == null||_holder == null||_holder.itemView == null)
            return

        val _name: TextView =  _holder.itemView.findViewById<TextView>(R.id._department_list_item_name)
        val _switch: ImageView = _holder.itemView.findViewById(R.id._department_list_item_switch)

        // Color and switch visibility are set on every bind, so a reused row never keeps another
        // item's look.
        _name.setTextColor(Color.parseColor("#000000"))

        _switch.visibility = View.GONE
        _name.text = _model_temp.name

        _holder.itemView.setOnClickListener {
            // A null map or a missing "_code" gives "", which matches no branch, so the click does
            // nothing.
            when(_param_map?.get("_code")?.toString()?:"")
            {
                "private_schedule" -> {
                    // The "_model" extra is added only when the map holds one.
                    // "_GET_PLAN_ADD_TYPE_PERSON" falls back to "" when "_br_name" is absent.
                    val _model =_param_map?.get("_model")
                    var _br_name = ""
                    _param_map?.get("_br_name")?.toString()?.let {
                        _br_name =it
                    }
                    if(_model  != null)
                    {
                        _context.startActivity<PlanAddPersonListActivity>("_branch_id" to _model_temp.id,"_GET_PLAN_ADD_TYPE_PERSON" to _br_name,"_plan_add_type_person_model" to _model)
                    } else{
                        _context.startActivity<PlanAddPersonListActivity>("_branch_id" to _model_temp.id,"_GET_PLAN_ADD_TYPE_PERSON" to _br_name)
                    }
                }

                "public_schedule" ->
                {
                    // "_model" is passed as it is, even when it is null.
                    _context.startActivity<ScheduleOrgListActivity>("_branch_id" to _model_temp.id,"_schedule_type_contact_model" to _param_map?.get("_model"))
                }

                "official_documents" ->{
                    when(_param_map?.get("_child_code")?.toString()?:"")
                    {
                        "_person" -> {
                            _context.startActivity<ReadtapeOrgListActivity>("_branch_id" to _model_temp.id,"_readtape_type_contact_model" to _param_map?.get("_model"))
                        }
                        "_advice" -> {
                            // Here "_model" is passed as its string form under "_advice_index",
                            // for example "" when it is absent. "_param_type" also defaults to "".
                            val _advice_index = _param_map?.get("_model")?.toString()?:""
                            var _param_type = ""
                            _param_map?.get("_param_type")?.toString()?.let {
                                _param_type =it
                            }
                            _context.startActivity<ReadtapeOrgAdviceListActivity>("_branch_id" to _model_temp.id,"_advice_index" to _advice_index,"_param_type" to _param_type)
                        }
                    }
                }
            }

        }
    }
}
