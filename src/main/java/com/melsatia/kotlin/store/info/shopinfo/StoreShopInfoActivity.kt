/*
 * Shows the detail screen for the item whose id arrives in the "_shop_id" extra. On creation it
 * sends two requests. One presenter returns the item's details, which _get_shop_info writes into
 * the header views. The other returns a list, which _get_shop_list shows by installing a new
 * adapter each time. The switch asks for the list again with "1" or "0" and sets _show_buycart,
 * which each new adapter uses to show or hide its add-to-cart row. A broadcast receiver registered
 * in onCreate lets other screens close this one, and _br_tag limits the unregistering to one call.
 */
package com.melsatia.kotlin.store.info.shopinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.shoparea.StoreShopAreaListActivity
import com.melsatia.kotlin.util.barcode.BarCodeUtil
import com.melsatia.org.dh.R
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.base.global._presenter_store_shop_info
import hzkj.hzkj_data_library.base.global._presenter_store_shop_info_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil

/**
 * 物品详情
 * */
class StoreShopInfoActivity : BaseActivity(), View.OnClickListener,
        ViewStoreShopInfoInterface,
        ViewStoreShopInfoListInterface {

    /**
     * True while _br_finish is registered. Whichever of finish() or onDestroy() runs first clears
     * it and unregisters, so the later call skips unregistering.
     */
    private var _br_tag = true

    /**
     * Read only when _get_shop_list builds an adapter, so changing it does not affect the adapter
     * already shown. It starts true to match the initial "0" list request.
     */
    private var _show_buycart = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Another screen can close this one by sending "_finish_store_shop_info". The receiver is
        // unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_shop_info", _br_finish)

        //初始化界面
        _init_view()

    }

    /**
     * No permissions are declared, so _get_user_permission has nothing to request.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    private fun _init_view() {

        // The views below are looked up only after this call, which receives the screen's layout
        // id.
        _init_action(R.layout.activity_store_shop_info_layout_kt)

        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = "物品详情"

        val _sh_recycler = findViewById<RecyclerView>(R.id._store_shop_info_recycler)
        // The layout manager is set once here, while the adapter is replaced on every successful
        // list response.
        _sh_recycler.layoutManager = LinearLayoutManager(this@StoreShopInfoActivity)

        findViewById<SwitchView>(R.id._store_shop_info_switch)
                .setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                    // Switching on hides the add-to-cart row and requests the list with "1". The
                    // flag is set before the request so the adapter built from that response reads
                    // the new value.
                    override fun toggleToOn() {
                        this@StoreShopInfoActivity._show_buycart = false
                        _presenter_store_shop_info_list(this@StoreShopInfoActivity)
                                ._get_shop_list(intent.getStringExtra("_shop_id"), "1")
                        findViewById<SwitchView>(R.id._store_shop_info_switch).toggleSwitch(1 + 3)
                    }

                    // This mirrors toggleToOn: the add-to-cart row is shown again and the list is
                    // requested with "0".
                    override fun toggleToOff() {
                        this@StoreShopInfoActivity._show_buycart = true
                        _presenter_store_shop_info_list(this@StoreShopInfoActivity)
                                ._get_shop_list(intent.getStringExtra("_shop_id"), "0")
                        findViewById<SwitchView>(R.id._store_shop_info_switch).toggleSwitch(1)
                    }
                })

        // The detail and list requests update separate views, so neither response depends on the
        // other having arrived.
        _presenter_store_shop_info(this@StoreShopInfoActivity)
                ._get_store_shop_info(intent.getStringExtra("_shop_id"))

        // The initial list uses "0", which pairs with _show_buycart starting true and the switch
        // starting off.
        _presenter_store_shop_info_list(this@StoreShopInfoActivity)
                ._get_shop_list(intent.getStringExtra("_shop_id"), "0")

    }

    /**
     * On failure or a null model nothing is changed, so the views keep their layout defaults.
     * Missing text fields are shown as "暂无".
     */
    override fun _get_shop_info(_result: Boolean,
                                _interface_name: String,
                                _model: StoreShopInfoModel.MsgModel.ObjModel?,
                                _error: String?,
                                _page: Int?,
                                _refresh: Boolean?,
                                _other: HashMap<String, Any>?) {

        if (_result && _model != null) {

            //物品图片
            ImageUtil.getIns()._load_http_image_none(_model.pic_url, findViewById<ImageView>(R.id._store_shop_info_pic), R.mipmap.store_default_pic)

            //物品名称
            findViewById<TextView>(R.id._store_shop_info_name)?.let {
                it.text = _model.goods_name ?: "暂无"
            }

            //物品编号
            findViewById<TextView>(R.id._store_shop_info_code)?.let {
                it.text = _model.goods_code ?: "暂无"
            }

            //物品类型
            findViewById<TextView>(R.id._store_shop_info_type)?.let {
                it.text = _model.class_path_name ?: "暂无"
            }

            //物品厂商
            findViewById<TextView>(R.id._store_shop_info_firm)?.let {
                it.text = _model.mfr ?: "暂无"
            }

            //物品区域
            if (_model.in_site_names != null && _model.in_site_names.length > 0) {
                findViewById<TextView>(R.id._store_shop_info_area_more).visibility = View.VISIBLE
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).visibility = View.VISIBLE

                findViewById<TextView>(R.id._store_shop_info_area_more).setOnClickListener(this@StoreShopInfoActivity)
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).setOnClickListener(this@StoreShopInfoActivity)
            } else {
                findViewById<TextView>(R.id._store_shop_info_area_more).visibility = View.GONE
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).visibility = View.GONE

                findViewById<TextView>(R.id._store_shop_info_area_more).setOnClickListener(null)
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).setOnClickListener(null)
            }
            findViewById<TextView>(R.id._store_shop_info_area)?.let {
                it.text = _model.in_site_names ?: "暂无"
            }

            //条形码
            if (_model.goods_code != null && _model.goods_code.length > 0) {
                findViewById<ImageView>(R.id._store_shop_info_barcode)
                        .setImageBitmap(BarCodeUtil.creatBarcode(this@StoreShopInfoActivity, _model.goods_code,
                                AutoUtils.getPercentWidthSize(520), AutoUtils.getPercentHeightSize(140)))
            }

        }

    }

    /**
     * Both area views open the area list with the same "_shop_id", passing an empty string if the
     * extra is absent. The cart id opens the buy-cart list with no extras.
     */
    override fun onClick(_view: View?) {

        when (_view?.id) {
            R.id._store_shop_info_area_more, R.id._store_shop_info_area_more_icon ->
                startActivity<StoreShopAreaListActivity>("_shop_id" to (intent.getStringExtra("_shop_id") ?: ""))

            R.id._store_shop_info_shopping_cart ->
                startActivity<StoreBuyCartListActivity>()

        }

    }

    /**
     * On success the whole adapter is replaced, built from _model and the current _show_buycart.
     * On failure the previous list stays on screen.
     */
    override fun _get_shop_list(_result: Boolean,
                                _interface_name: String,
                                _model: ArrayList<StoreShopInfoListModel.MsgModel.ObjModel>,
                                _error: String?,
                                _page: Int?,
                                _refresh: Boolean?,
                                _other: HashMap<String, Any>?) {

        if (_result) {
            val _sh_recycler = findViewById<RecyclerView>(R.id._store_shop_info_recycler)
            _sh_recycler.adapter = StoreShopInfoListAdapter(_show_buycart, this@StoreShopInfoActivity, _model, R.layout.item_store_shop_info_list_layout)
        }

    }

    /**
     * Only calls finish(), which does the unregistering.
     */
    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    /**
     * Unregisters before finishing, guarded by _br_tag so that onDestroy will not unregister a
     * second time.
     */
    override fun finish() {

        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@StoreShopInfoActivity)._get_un_broadcast(_br_finish)
        }

        super.finish()

    }

    override fun onDestroy() {

        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@StoreShopInfoActivity)._get_un_broadcast(_br_finish)
        }

        super.onDestroy()

    }

}
