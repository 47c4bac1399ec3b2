/*
 * Binds one disinfection record per row of a list: it shows the record's type, rating icon,
 * creation time, creator and up to four attachment thumbnails. It also wires each row's taps. A
 * thumbnail opens the full image viewer at that position, the trailing image opens the upload
 * screen, and the more button opens a popup menu. The popup is built by _load_menu from
 * MenuListModel entries, whose string ids are parsed to ints and serve as both menu item ids and
 * action keys. A successful delete is reported by broadcasting "_get_br_disinfect_scan_area_list",
 * so the owning list can reload instead of the adapter editing _list itself.
 */
package com.melsatia.kotlin.disinfect.list.scan.area

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import com.melsatia.kotlin.disinfect.result.DisinfectManageUploadActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context is the Activity used to start screens, show toasts and send the refresh broadcast, and
 * _list is handed to the base adapter as its data.
 */
class DisinfectScanAreaChildListAdapter(val _context: Activity, val _list: ArrayList<DisinfectScanAreaListModel.ObjModel.DisiListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<DisinfectScanAreaListModel.ObjModel.DisiListModel>(_list, _layout) {
    /**
     * Each view is looked up again on every bind. Every view's visibility is set explicitly in
     * each branch, because recycled rows keep whatever state the previous record left behind.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectScanAreaListModel.ObjModel.DisiListModel?, _index: Int) {
        // A null holder or model skips binding entirely, so the row keeps its previous content.
        if (_holder != null && _holder.itemView != null && _model != null) {
            // 时间
            val _time = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_time) as TextView
            // 创建人
            val _name = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_name) as TextView
            // 图片
            val _pic_1 = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_pic_1) as ImageView
            // 图片
            val _pic_2 = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_pic_2) as ImageView
            // 图片
            val _pic_3 = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_pic_3) as ImageView
            // 图片
            val _pic_4 = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_pic_4) as ImageView
            // 图片
            val _pic_5 = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_pic_5) as ImageView
            // 图片右边空格
            val _pic_5_space = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_pic_5_space)
            // 更多
            val _more = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_more) as ImageView
            // 状态
            val _state = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_state) as ImageView
            // 类型
            val _type = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_child_type) as TextView
            // 有类型显示，没有不显示
            if (_model.disi_type == null || "" == _model.disi_type) {
                // Both null and empty disi_type hide the label rather than showing a blank line.
                _type.visibility = View.GONE
            } else {
                // The visibility must be reset to VISIBLE here because a recycled row may have had
                // the label hidden.
                _type.visibility = View.VISIBLE
                _type.text = _model.disi_type
            }
            // 判断消毒的状态
            if (_model.eval != null) {
                // eval "1", "2" and "3" select the perfect, good and bad icons, which are set as
                // the background. Any other value, or null, hides the icon.
                when (_model.eval) {
                // 完美
                    "1" -> {
                        _state!!.visibility = View.VISIBLE
                        _state!!.setBackgroundResource(R.mipmap.disinfect_manage_item_perfect_icon)
                    }
                // 良好
                    "2" -> {
                        _state!!.visibility = View.VISIBLE
                        _state!!.setBackgroundResource(R.mipmap.disinfect_manage_item_good_icon)
                    }
                // 需要加强
                    "3" -> {
                        _state!!.visibility = View.VISIBLE
                        _state!!.setBackgroundResource(R.mipmap.disinfect_manage_item_bad_icon)
                    }
                // 隐藏
                    else -> {
                        _state!!.visibility = View.GONE
                    }
                }
            } else {
                _state!!.visibility = View.GONE
            }
            // 填充数据
            _time.text = _model.create_date
            _name.text = _model.creator_name
            // 填充图片，最多显示4张
            if (_model.attach_list != null && _model.attach_list!!.size > 0) {
                // The spacer and the fifth image view are shown whenever at least one attachment
                // exists.
                _pic_5_space.visibility = View.VISIBLE
                _pic_5!!.visibility = View.VISIBLE
                // Only the first four attachments get thumbnails. For example, a list of 6 goes to
                // the size > 3 branch, which loads indices 0 to 3, and the last two are reachable
                // only through the viewer.
                if (_model.attach_list!!.size == 1) {
                    _pic_1.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(0).file_path, _pic_1)
                    _pic_2.visibility = View.GONE
                    _pic_3.visibility = View.GONE
                    _pic_4.visibility = View.GONE
                } else if (_model.attach_list!!.size == 2) {
                    _pic_1.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(0).file_path, _pic_1)
                    _pic_2.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(1).file_path, _pic_2)
                    _pic_3.visibility = View.GONE
                    _pic_4.visibility = View.GONE
                } else if (_model.attach_list!!.size == 3) {
                    _pic_1.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(0).file_path, _pic_1)
                    _pic_2.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(1).file_path, _pic_2)
                    _pic_3.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(2).file_path, _pic_3)
                    _pic_4.visibility = View.GONE
                } else if (_model.attach_list!!.size > 3) {
                    _pic_1.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(0).file_path, _pic_1)
                    _pic_2.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(1).file_path, _pic_2)
                    _pic_3.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(2).file_path, _pic_3)
                    _pic_4.visibility = View.VISIBLE
                    ImageUtil.getIns()._load_http_image_none(_model.attach_list!!.get(3).file_path, _pic_4)
                }
            } else {
                // With a null or empty attachment list, all four thumbnails and the spacer are
                // hidden. _pic_5 stays visible, so the upload entry is still shown.
                _pic_1.visibility = View.GONE
                _pic_2.visibility = View.GONE
                _pic_3.visibility = View.GONE
                _pic_4.visibility = View.GONE
                _pic_5_space.visibility = View.GONE
                _pic_5!!.visibility = View.VISIBLE
            }
            // 点击查看更大的图片
            _pic_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    // The viewer receives every attachment path, not just the four shown. The
                    // fixed position 0 here, and 1 to 3 in the listeners below, opens the viewer
                    // on the tapped thumbnail.
                    val _arrays = ArrayList<String?>()
                    for (i in 0..(_model.attach_list!!.size - 1)) {
                        _arrays.add(_model.attach_list!!.get(i).file_path)
                    }
                    // The paths go to the viewer as an Array<String?> under _ARRAY_NAME, with the
                    // start index under _POSITION_NAME.
                    _context.startActivity<PreImageViewActivity>(
                            PreImageViewActivity._POSITION_NAME to 0,
                            PreImageViewActivity._ARRAY_NAME to _arrays.toTypedArray()
                    )
                }
            })
            // Same as the first thumbnail, but the viewer starts at index 1.
            _pic_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    val _arrays = ArrayList<String?>()
                    for (i in 0..(_model.attach_list!!.size - 1)) {
                        _arrays.add(_model.attach_list!!.get(i).file_path)
                    }
                    _context.startActivity<PreImageViewActivity>(
                            PreImageViewActivity._POSITION_NAME to 1,
                            PreImageViewActivity._ARRAY_NAME to _arrays.toTypedArray()
                    )
                }
            })
            // Same as the first thumbnail, but the viewer starts at index 2.
            _pic_3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    val _arrays = ArrayList<String?>()
                    for (i in 0..(_model.attach_list!!.size - 1)) {
                        _arrays.add(_model.attach_list!!.get(i).file_path)
                    }
                    _context.startActivity<PreImageViewActivity>(
                            PreImageViewActivity._POSITION_NAME to 2,
                            PreImageViewActivity._ARRAY_NAME to _arrays.toTypedArray()
                    )
                }
            })
            // Same as the first thumbnail, but the viewer starts at index 3.
            _pic_4.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    val _arrays = ArrayList<String?>()
                    for (i in 0..(_model.attach_list!!.size - 1)) {
                        _arrays.add(_model.attach_list!!.get(i).file_path)
                    }
                    _context.startActivity<PreImageViewActivity>(
                            PreImageViewActivity._POSITION_NAME to 3,
                            PreImageViewActivity._ARRAY_NAME to _arrays.toTypedArray()
                    )
                }
            })
            // 进入上传页面
            _pic_5!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    // The record's way, id, area, cycle type and cycle value are passed as string
                    // extras. A null disi_type is sent as "" so the extra is always present.
                    _context.startActivity<DisinfectManageUploadActivity>(
                            "_way_id" to _model.disi_way,
                            "_disi_id" to _model.id,
                            "_area_id" to _model.disi_area,
                            "_type" to _model.cycle_type,
                            "_type_value" to _model.cycle_val,
                            "_disi_type" to (_model.disi_type ?: "")
                    )
                }
            })
            // 加载更多按钮
            _more.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    // Only the delete entry, id "2", is offered from a row. The record's cycle and
                    // way values are passed separately for the edit branch.
                    _load_menu(_model.cycle_type,
                            _model.cycle_val,
                            _model.disi_way,
                            _model,
                            _context,
                            arrayListOf(
                                    MenuListModel("2", "删除")
                            ),
                            _more)
                }
            })
            // 条目点击不做处理
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                // The empty listener makes the row clickable but intentionally does nothing on
                // tap.
                override fun onClick(_view: View?) {}
            })
        }
    }

    /**
     * 加载更多菜单
     */
    fun _load_menu(_type: String, _date: String, _way: String, _model: DisinfectScanAreaListModel.ObjModel.DisiListModel?, _context: Activity?, _menu_list: ArrayList<MenuListModel>, _view: View) {
        // Builds and shows the popup for one record. Each MenuListModel becomes one item, in list
        // order.
        val _menu = PopupMenu(_context, _view)
        val _menu_data = _menu.menu
        for (i in 0 until _menu_list.size) {
            // The string _menu_id is parsed with toInt, so it must be numeric. A null id becomes
            // item id 0, and list index i sets the display order.
            _menu_data.add(0, _menu_list.get(i)._menu_id?.toInt() ?: 0, i, _menu_list.get(i)._menu_name)
        }
        // A tapped item is matched back to its MenuListModel by parsed id. The action is then
        // chosen by that id, not by the entry's name.
        _menu.setOnMenuItemClickListener { _item ->
            // 遍历比对菜单ID
            for (i in 0 until _menu_list.size) {
                // 比对菜单id
                if (_item.itemId == _menu_list.get(i)._menu_id?.toInt()) {
                    when (_item.itemId) {
                    // 修改
                        1 -> {
                            // Edit opens the upload screen with the same extras as the row's
                            // upload tap, but takes type, date and way from the parameters instead
                            // of the model.
                            _context?.startActivity<DisinfectManageUploadActivity>(
                                    "_way_id" to _way,
                                    "_disi_id" to _model?.id,
                                    "_area_id" to _model?.disi_area,
                                    "_type" to _type,
                                    "_type_value" to _date,
                                    "_disi_type" to (_model?.disi_type ?: "")
                            )
                        }
                    // 删除
                        2 -> {
                            // Delete calls the presenter with the record id, falling back to "0"
                            // when the model or its id is null. The callback runs with the result
                            // flag, and _context may be null in the toast calls.
                            _presenter_disinfect_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                    if (_result) {
                                        // 删除成功
                                        _hzkj_toast(_context, "删除成功")
                                        // The broadcast, not this adapter, is what triggers the
                                        // list to refresh after a delete.
                                        _context?.sendBroadcast(
                                                Intent("_get_br_disinfect_scan_area_list")
                                        )
                                    } else {
                                        // 删除失败
                                        _hzkj_toast_error(_context, "删除失败，请联系管理员")
                                    }
                                }
                            })._delete_disinfect_record_info(_model?.id ?: "0")
                        }
                    }
                    // The loop stops at the first entry whose id matches, so duplicate ids run
                    // their action only once.
                    break
                }
            }
            // Returning true marks the menu click as handled, whether or not any entry matched.
            true
        }
        // The popup is anchored to the view passed in, which is the row's more button.
        _menu.show()
    }
}
