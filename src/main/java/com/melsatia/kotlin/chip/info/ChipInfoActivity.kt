/*
 * Loads one snippet record through _presenter_chip_info and fills the screen when _get_chip_info
 * receives the result. The grid's layout manager is set before the request is sent, and the
 * adapter is set only when data arrives.
 */
package com.melsatia.kotlin.chip.info

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.chip.list.ChipListFragsPicAdpater
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_chip_info
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipInfoInterface

import kotlinx.android.synthetic.main.activity_chip_info_layout_kt.*

/**
 * 功能：碎片记录详情: the record "_chip_info_id" with its text, date and pictures.
 */
class ChipInfoActivity : BaseActivity(), ViewChipInfoInterface {

    private val _activity_title = "碎片详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_chip_info_layout_kt)
        _action_title.text = _activity_title
        _chip_info_pic.layoutManager = GridLayoutManager(this, 4)
        // If the extra is missing, getStringExtra returns null and that null is passed to the
        // presenter.
        _presenter_chip_info(this)._get_chip_info(intent.getStringExtra("_chip_info_id"))
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun _get_chip_info(_result: Boolean, _interface_name: String, _model: ChipListModel.MsgModel.ObjModel.ListModel.FragsModel?, _error: String?) {
        // A failed or empty result leaves the screen blank, and no error is shown.
        if (!_result || _model == null) return
        _chip_info_name.text = _model.name
        // Example: a null create_date with three attachments gives "  3张".
        _chip_info_date.text = "${_model.create_date ?: ""}  ${_model.attachList.size}张"
        // Reuses the list screen's picture adapter and row layout, so its image view id must be
        // present in that layout.
        _chip_info_pic.adapter = ChipListFragsPicAdpater(this, _model.attachList, R.layout.fragment_chip_list_month_frags_pic_layout)
    }
}
