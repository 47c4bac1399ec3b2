/*
 * Shows one stock item's details and its movement history for a disinfection area. On creation it
 * reads "_shop_id" and "_wh_id" from the intent. It asks one presenter for the item's details and
 * another for its movement list, filtered by the source code held in _way. The presenters answer
 * through _get_shop_info, which fills the header views, and
 * _get_disinfect_area_store_shop_info_list, which swaps in a new list adapter. Clicking the switch
 * view opens a popup of source types; picking one stores its code in _way, relabels the switch and
 * requests the list again.
 */
package com.melsatia.kotlin.disinfect.list.area.store.info

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.barcode.BarCodeUtil
import com.melsatia.org.dh.R
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_store_shop_info_list
import hzkj.hzkj_data_library.base.global._presenter_store_shop_info
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaStoreShopInfoListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface

import kotlinx.android.synthetic.main.activity_disinfect_area_store_shop_info_layout_kt.*

import qqkj.qqkj_library.imageload.ImageUtil

/**
 * @说明 消毒区域库存物品流转记录
 */
class DisinfectAreaStoreShopInfoActivity : BaseActivity(),
    View.OnClickListener, ViewStoreShopInfoInterface, ViewDisinfectAreaStoreShopInfoListInterface {

    //返回执行
    private var _br_tag = true

    /**
     * Used nowhere in the code here.
     */
    private var _show_buycart = true

    //来源
    private var _way = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_disinfect_area_store_shop_info_layout_kt)
        //标题
        _action_title.text = "物品详情"
        // The layout manager is set before any list request goes out, so the adapter assigned
        // later in the list callback has a manager to lay out its rows.
        _store_shop_info_recycler.layoutManager = LinearLayoutManager(this)
        //展示物品信息
        _presenter_store_shop_info(this)._get_store_shop_info(intent.getStringExtra("_shop_id"))
        //物品流转
        _presenter_disinfect_area_store_shop_info_list(
            this
        )._get_disinfect_area_store_shop_info_list(
            intent.getStringExtra(
                "_wh_id"
            ) ?: "",
            intent.getStringExtra("_shop_id") ?: "",
            _way
        )
        // This label is menu entry 0's name. That entry's code is empty, the same value _way still
        // holds for the first list request above.
        _store_shop_info_switch.text = "操作来源（点击切换）"
    }

    //展示物品信息
    override fun _get_shop_info(
        _result: Boolean,
        _interface_name: String,
        _model: StoreShopInfoModel.MsgModel.ObjModel?,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // The header is filled only when the call succeeded and returned a model; on failure the
        // views keep their layout defaults and no error is shown.
        if (_result && _model != null) {
            ImageUtil.getIns()._load_http_image_none(
                _model.pic_url,
                _store_shop_info_pic,
                R.mipmap.store_default_pic
            )
            // The safe call skips a view that is null, and a missing field shows "暂无" instead of
            // blank text.
            _store_shop_info_name?.run {
                this.text = _model.goods_name ?: "暂无"
            }
            _store_shop_info_code?.run {
                this.text = _model.goods_code ?: "暂无"
            }
            _store_shop_info_type?.run {
                this.text = _model.class_path_name ?: "暂无"
            }
            _store_shop_info_firm?.run {
                this.text = _model.mfr ?: "暂无"
            }
            //条码信息
            if (_model.goods_code != null
                && _model.goods_code.length > 0
            ) {
                // A barcode is drawn only for a non-empty goods_code. The 520 by 140 sizes go
                // through AutoUtils, so the bitmap scales with the screen.
                _store_shop_info_barcode.setImageBitmap(
                    BarCodeUtil.creatBarcode(
                        this,
                        _model.goods_code,
                        AutoUtils.getPercentWidthSize(520),
                        AutoUtils.getPercentHeightSize(140)
                    )
                )
            }
        }
    }

    override
    fun onClick(_view: View?) {
        // Each entry's remark is the io_way code sent to the list request and decoded again by the
        // adapter, for example "领用" carries "pi".
        when (_view?.id) {
            R.id._store_shop_info_switch -> {
                //展示操作类型
                _load_menu(
                    arrayListOf(
                        MenuListModel("0", "操作来源", ""),
                        MenuListModel("1", "领用", "pi"),
                        MenuListModel("2", "借用", "li"),
                        MenuListModel("3", "退还", "bo"),
                        MenuListModel("4", "初始", "i"),
                        MenuListModel("5", "归还", "lo"),
                        MenuListModel("6", "手动调整", "a"),
                        MenuListModel("7", "交接调整", "j")
                    )
                )
            }
        }
    }

    //消毒区域库存物品流转记录列表
    override fun _get_disinfect_area_store_shop_info_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<DisinfectAreaStoreShopInfoListModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // Every successful result builds a new adapter, so switching the source replaces the whole
        // list. A failed call hides the recycler, so the previous source's rows are not left on
        // screen.
        if (_result) {
            _store_shop_info_recycler.visibility = View.VISIBLE
            _store_shop_info_recycler.adapter =
                DisinfectAreaStoreShopInfoAdapter(
                    this,
                    _model,
                    R.layout.item_disinfect_area_store_shop_info_layout_kt
                )
        } else {
            _store_shop_info_recycler.visibility = View.GONE
        }
    }

    /**
     * 调取菜单接口
     */
    fun _load_menu(
        _menu_list: ArrayList<MenuListModel>
    ) {
        //默认数据
        val _popup_menu =
            PopupMenu(this, _store_shop_info_switch_menu)
        //赋值
        val _menu =
            _popup_menu.menu
        // Each entry becomes a menu item whose id is its _menu_id parsed as an Int, 0 when null,
        // and whose order is its list position.
        for (_i in 0 until _menu_list.size) {
            _menu?.add(
                0,
                _menu_list[_i]._menu_id?.toInt() ?: 0,
                _i,
                _menu_list[_i]._menu_name
            )
        }
        _popup_menu.setOnMenuItemClickListener { item ->
            for (_i in 0 until _menu_list.size) {
                // The clicked item is matched back to its list entry by id. Picking "借用" (id 2)
                // sets _way to "li" and relabels the switch "借用（点击切换）".
                if (item.itemId == _menu_list[_i]._menu_id?.toInt()) {
                    _store_shop_info_switch.text =
                        _menu_list[_i]._menu_name + "（点击切换）"
                    _way = _menu_list[_i]._menu_remark.toString()
                    //物品流转
                    _presenter_disinfect_area_store_shop_info_list(
                        this
                    )._get_disinfect_area_store_shop_info_list(
                        intent.getStringExtra(
                            "_wh_id"
                        ) ?: "",
                        intent.getStringExtra("_shop_id") ?: "",
                        _way
                    )
                    // Stops at the first matching entry, so only one request is sent per click.
                    break
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        _popup_menu.show()
    }

    /**
     * Clears _br_tag the first time finish runs; later calls go straight to the superclass.
     */
    override fun finish() {
        if (_br_tag) {

            _br_tag = false
        }
        super.finish()
    }

    /**
     * Asks for no runtime permissions, so the callback below has nothing to do.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
