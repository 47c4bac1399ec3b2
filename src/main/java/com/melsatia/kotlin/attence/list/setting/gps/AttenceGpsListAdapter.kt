/*
 * Lists saved GPS places as rows with a name and an address, and lets the user pick one. A click
 * checks the chosen place's address against the caller's `_param_list`. If the address is already
 * there, the user sees an error toast. Otherwise the host screen's search view is reset, the place
 * is appended to `_param_list` and the screen closes. The rows come from `_list`, while choices
 * are only ever added to `_param_list`.
 */
package com.melsatia.kotlin.attence.list.setting.gps

import android.app.Activity
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceGpsListAdapter(val _param_list : ArrayList<AttenceSettingListModel.MsgModel.ObjModel> , val _context: Activity , val _list : ArrayList<AttenceSettingListModel.MsgModel.ObjModel> , _layout : Int) : BaseRecyclerNoAutoAdapter<AttenceSettingListModel.MsgModel.ObjModel>(_list , _layout) {//List Adapter的适配

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceSettingListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null && _holder != null && _holder.itemView != null) {

            val _tv_name: TextView = _holder.itemView.findViewById(R.id._item_attence_gps_name) as TextView //名称
            val _tv_content: TextView = _holder.itemView.findViewById(R.id._item_attence_gps_content) as TextView //地址

            _tv_name.text = _model.name //填充数据 名称
            // The placeholder only affects what is displayed. The duplicate check below compares
            // the raw address, so a null address matches any existing entry whose address is also
            // null.
            _tv_content.text = _model.address ?: "暂无描述内容" //填充数据 地址

            _holder.itemView.setOnClickListener({ //点击事件绑定

                // The flag stays true unless an entry with an equal address is found; the loop
                // stops at the first match.
                var _bln_wifi:Boolean = true //地址判重

                for(it in _param_list){ //遍历数据
                    if(_model.address == it.address){
                        _bln_wifi = false
                        break
                    }
                }

                if(!_bln_wifi){ //判重判断
                    _context._hzkj_toast_error("该地址已经存在，请重新选择")
                } else {

                    (_context as AttenceGpsListActivity)._set_show_search(0)

                    _param_list.add(_model) //接收参数添加

                    _context.finish() //关闭窗口
                }

            })
        }
    }
}
