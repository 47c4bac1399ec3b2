/*
 * Shows one thumbnail per attachment of a disinfection record, loading each image from its file
 * path. Tapping a thumbnail opens the full-screen preview activity with every attachment path of
 * the record and the tapped position.
 */
package com.melsatia.kotlin.disinfect.list.more

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageMoreListModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.internals.AnkoInternals
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _list is both the adapter's data and the source of the preview URL list, so the two stay in the
 * same order.
 */
class DisinfectManageMoreChildListAdapter(val _context: Activity?, val _list: ArrayList<DisinfectManageMoreListModel.ObjModel.DisiAttachArrModel>, _layout: Int) :
    BaseRecyclerNoAutoAdapter<DisinfectManageMoreListModel.ObjModel.DisiAttachArrModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectManageMoreListModel.ObjModel.DisiAttachArrModel?, _index: Int) {
        if (_holder?.itemView != null) {
            if (_model != null) {
                _holder.itemView.run {
                    val _image = findViewById<View>(R.id._item_disinfect_manage_more_child_image) as ImageView
                    ImageUtil.getIns()._load_http_image_none(_model.file_path, _image)
                    _image.setOnClickListener {
                        val _url_list = ArrayList<String>()
                        // All paths are collected in list order so that _index, passed as the
                        // position, points at the tapped image; tapping the third of five
                        // thumbnails sends position 2 and five paths.
                        for (_i in 0 until _list.size) {
                            _url_list.add(_list[_i].file_path)
                        }
                        // With a null _context nothing is launched and the tap has no effect.
                        _context?.apply {
                            AnkoInternals.internalStartActivity(this, PreImageViewActivity::class.java, arrayOf(
                                    PreImageViewActivity._POSITION_NAME to _index,
                                    PreImageViewActivity._ARRAY_NAME to _url_list.toTypedArray()
                            ))
                        }
                    }
                    // This empty listener makes the whole row clickable, but a click does nothing.
                    this.setOnClickListener {
                    }
                }
            }
        }
    }
}
