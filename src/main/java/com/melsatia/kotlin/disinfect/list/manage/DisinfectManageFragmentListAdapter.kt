/*
 * Fills each row of a disinfection-area management list and handles the row's actions. For each
 * area, onBindViewHolder shows its name, a nested list of its records or an empty-state text, up
 * to four attachment thumbnails and a "more" link, then wires every click. The add button calls
 * _load_menu, which builds a popup menu. One entry posts a new record through
 * _presenter_disinfect_result and broadcasts a refresh; the other opens the upload screen. The
 * constructor's _type, _date and _way are passed on unchanged to the child adapter, to every
 * started screen and to the request body, so all of them act on the same cycle and way.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.disinfect.list.more.DisinfectManageMoreListActivity
import com.melsatia.kotlin.disinfect.result.DisinfectManageUploadActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 消毒记录管理列表数据适配
 */
class DisinfectManageFragmentListAdapter(
        val _type_name: String?,
        val _type: String,
        val _date: String,
        val _way: String,
        val _context: Activity?,
        _list: ArrayList<DisinfectManageListModel.ObjModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<DisinfectManageListModel.ObjModel>(_list, _layout) {

    private var _select: Boolean = false
    var _select_model: DisinfectManageListModel.ObjModel? = null
    /**
     * Does nothing when the holder, its itemView or the model is null. Views are looked up again
     * on every bind rather than cached in the holder, and every listener is set again, so a
     * recycled row never keeps the previous area's actions.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectManageListModel.ObjModel?, _index: Int) {
        _holder?.apply {
            if (itemView != null && _model != null) {
                // These casts throw ClassCastException if the item layout uses a different widget
                // type for any id; _pic_5 is a TextView, not a thumbnail.
                val _name = itemView.findViewById<View>(R.id._item_disinfect_manage_name) as TextView
                val _add = itemView.findViewById<View>(R.id._item_disinfect_manage_add) as ImageView
                val _recycler = itemView.findViewById<View>(R.id._item_disinfect_manage_recycler) as RecyclerView
                val _pic_1 = itemView.findViewById<View>(R.id._item_disinfect_manage_pic_1) as ImageView
                val _pic_2 = itemView.findViewById<View>(R.id._item_disinfect_manage_pic_2) as ImageView
                val _pic_3 = itemView.findViewById<View>(R.id._item_disinfect_manage_pic_3) as ImageView
                val _pic_4 = itemView.findViewById<View>(R.id._item_disinfect_manage_pic_4) as ImageView
                val _pic_5 = itemView.findViewById<View>(R.id._item_disinfect_manage_pic_5) as TextView
                val _error = itemView.findViewById<View>(R.id._item_disinfect_manage_recycler_error) as TextView

                _name.text = _model.area_name

                // A null or empty record list hides the nested list and shows the error text
                // instead. Both visibilities are set in each branch, so a recycled row cannot keep
                // the other state.
                if (_model.disi_record_arr != null && _model.disi_record_arr.size > 0) {
                    _recycler.visibility = View.VISIBLE
                    _error.visibility = View.GONE

                    // A new layout manager and a new child adapter are created on every bind, so
                    // the nested list always reflects this model's records. They also receive the
                    // same type, date and way.
                    _recycler.layoutManager = LinearLayoutManager(_context)
                    _recycler.adapter = DisinfectManageFragmentChildListAdapter(_type, _date, _way, _context, _model.disi_record_arr ?: arrayListOf(),
                            R.layout.item_disinfect_manage_child_list_layout_kt)
                } else {
                    _error.visibility = View.VISIBLE
                    _recycler.visibility = View.GONE
                }

                // Shows the first min(n, 4) attachments in order and hides the remaining
                // thumbnails. For example, with 2 attachments _pic_1 and _pic_2 load paths 0 and 1
                // while _pic_3 and _pic_4 are hidden; with 6, all four load paths 0 to 3. The
                // "more" text appears whenever there is at least one attachment.
                if (_model.disi_attach_arr != null && _model.disi_attach_arr.size > 0) {
                    _pic_5.visibility = View.VISIBLE
                    if (_model.disi_attach_arr.size == 1) {
                        _pic_1.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[0].file_path, _pic_1)
                        _pic_2.visibility = View.GONE
                        _pic_3.visibility = View.GONE
                        _pic_4.visibility = View.GONE
                    } else if (_model.disi_attach_arr.size == 2) {
                        _pic_1.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[0].file_path, _pic_1)
                        _pic_2.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[1].file_path, _pic_2)
                        _pic_3.visibility = View.GONE
                        _pic_4.visibility = View.GONE
                    } else if (_model.disi_attach_arr.size == 3) {
                        _pic_1.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[0].file_path, _pic_1)
                        _pic_2.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[1].file_path, _pic_2)
                        _pic_3.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[2].file_path, _pic_3)
                        _pic_4.visibility = View.GONE
                    } else if (_model.disi_attach_arr.size > 3) {
                        _pic_1.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[0].file_path, _pic_1)
                        _pic_2.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[1].file_path, _pic_2)
                        _pic_3.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[2].file_path, _pic_3)
                        _pic_4.visibility = View.VISIBLE
                        ImageUtil.getIns()._load_http_image_none(_model.disi_attach_arr[3].file_path, _pic_4)
                    }
                } else {
                    _pic_1.visibility = View.GONE
                    _pic_2.visibility = View.GONE
                    _pic_3.visibility = View.GONE
                    _pic_4.visibility = View.GONE
                    _pic_5.visibility = View.GONE
                }

                // Each thumbnail listener reads the attachment list at click time and collects
                // every file path, not only the four shown. It then opens the previewer at that
                // thumbnail's index. For example, with 6 attachments, tapping _pic_3 opens the
                // viewer at index 2 of 6 paths.
                _pic_1.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val pic = arrayListOf<String>()

                        (0 until _model.disi_attach_arr.size).forEach {
                            pic.add(_model.disi_attach_arr[it].file_path)
                        }
                        _context?.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0,
                                PreImageViewActivity._ARRAY_NAME to pic.toTypedArray())
                    }
                })
                _pic_2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        val pic = arrayListOf<String>()

                        (0 until _model.disi_attach_arr.size).forEach {
                            pic.add(_model.disi_attach_arr[it].file_path)
                        }

                        _context?.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 1,
                                PreImageViewActivity._ARRAY_NAME to pic.toTypedArray())
                    }
                })
                _pic_3.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val pic = arrayListOf<String>()

                        (0 until _model.disi_attach_arr.size).forEach {
                            pic.add(_model.disi_attach_arr[it].file_path)
                        }

                        _context?.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 2,
                                PreImageViewActivity._ARRAY_NAME to pic.toTypedArray())
                    }
                })
                _pic_4.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val pic = arrayListOf<String>()

                        (0 until _model.disi_attach_arr.size).forEach {
                            pic.add(_model.disi_attach_arr[it].file_path)
                        }

                        _context?.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 3,
                                PreImageViewActivity._ARRAY_NAME to pic.toTypedArray())
                    }
                })
                // Opens the full record list for this area. The date goes under the key "_value",
                // the area name is used as the screen title and the area id goes under "_area".
                _pic_5.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //查看更多消毒记录

                        _context?.startActivity<DisinfectManageMoreListActivity>("_type" to _type, "_type_name" to _type_name, "_value" to _date, "_way" to _way, "_activity_title" to _model.area_name, "_area" to _model.id)

                    }
                })

                // The popup always offers two entries, with ids "1" and "2". _load_menu dispatches
                // on these ids, so changing an id here requires the matching change in its when
                // branch.
                _add.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        _load_menu(_type, _date, _way, _model, _context, arrayListOf(MenuListModel("1", "添加消杀记录"),
                                MenuListModel("2", "现场检查拍照")), _add)
                    }
                })

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                    }
                })
            }
        }
    }

    /**
     * The parameters shadow the class properties of the same names, so the menu acts on the values
     * passed in here. Each entry's string id is parsed to an Int and becomes the item id, with
     * null falling back to 0. A non-numeric id throws NumberFormatException when the menu is
     * built. Entries keep their list order through the order argument i.
     */
    fun _load_menu(_type: String, _date: String, _way: String, _model: DisinfectManageListModel.ObjModel?, _context: Activity?, _menu_list: ArrayList<MenuListModel>, _view: View) {

        var menu = PopupMenu(_context, _view)
        val _menu = menu.menu
        for (i in 0 until _menu_list.size) {
            _menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }

        // For the clicked item, the listener finds the list entry whose parsed id matches and then
        // dispatches on that id. Returning after the first match stops the loop. The final true
        // means the click is reported as handled even when no entry matches.
        menu.setOnMenuItemClickListener {
            _menu_list.forEach { _item ->
                if (it.itemId == _item._menu_id?.toInt()) {
                    when (it.itemId) {
                        1 -> {
                            //添加消毒记录

                            var _body = JSONArray()
                            var _params = JSONObject()
                            _params.put("branch_id", get_branch_id())
                            _params.put("disi_area", _model?.id)
                            _params.put("disi_way", _way)
                            _params.put("cycle_type", _type)
                            _params.put("cycle_val", _date)
                            _params.put("creator", get_user_id())
                            _params.put("status", "0")
                            _body.put(_params)

                            // On success, shows a toast and marks this model's disi_staus as "1"
                            // in memory only. It then broadcasts an action built from _type, so
                            // with _type "2" the action is "_get_br_disinfect_manage_list_2"; only
                            // receivers registered for that exact action reload. On failure, only
                            // an error toast is shown and the model is left unchanged.
                            _presenter_disinfect_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                    if (_result) {
                                        _context._hzkj_toast("添加成功")
                                        if (_model != null) {
                                            _model.disi_staus = "1"
                                        }
                                        _context?.sendBroadcast(Intent("_get_br_disinfect_manage_list_${_type}"))
                                    } else {
                                        _context._hzkj_toast_error("添加失败，请联系管理员")
                                    }
                                }

                            })._finish_disinfect_info(_body)
                        }
                        // Opens the upload screen for this area and cycle. It passes the way, the
                        // area id, the type and the date under the upload screen's own keys, with
                        // "_disi_id" fixed to "0".
                        2 ->
                            //现场检查拍照
                            _context?.startActivity<DisinfectManageUploadActivity>("_way_id" to _way, "_disi_id" to "0", "_area_id" to _model?.id, "_type" to _type, "_type_value" to _date, "_disi_type" to "")
                    }
                    return@setOnMenuItemClickListener true
                }
            }
            true
        }

        // The menu becomes visible only here, after all items and the click listener have been
        // attached.
        menu?.show()
    }
}
