/*
 * Loads an existing requisition order by id and lets the user view and edit it: its type (personal
 * or site), site, approver, remark and goods. The user can then resubmit the order or delete it.
 * onCreate reads the order id and state from the launching Intent. Each onResume, and each
 * "_get_br_shop_recipient_update_info" broadcast, asks the presenter for the order details, which
 * arrive in _get_loan_add_info. The site and approver pickers are separate activities that report
 * back through the two broadcast actions whose names this page passes to them. Submission and
 * deletion go through _presenter_store_result, and the receivers are unregistered once, guarded by
 * _br_tag, from either finish or onDestroy.
 */
package com.melsatia.kotlin.store.info.recipientinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.area.StoreLoanAddAreaListActivity
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddListAdapter
import com.melsatia.kotlin.store.add.shop.recipient.StoreRecipientAddShopListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * The activity is the view for both presenters: order details land in _get_loan_add_info, and the
 * update-submit outcome lands in _get_base_result.
 */
class StoreRecipientUpdateInfoActivity: BaseActivity(),View.OnClickListener,
    ViewStoreLoanAddInfoInterface,ViewBaseResultInterface{

    /**
     * Shared by every instance of this page and holds the order id of the latest one opened.
     * The page itself reads its own _page_order_id.
     */
    companion object {
        //领用单号
        var _order_id:String?=""
    }

    //本页面的领用单号
    private var _page_order_id:String?=""
    //领用场地
    private var _store_recipient_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel?=null
    //领用人
    private var _store_recipient_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel?=null
    private val _activity_title="领用单详情"
    //广播是否仍在注册状态
    private var _br_tag=true
    //领用类型：1为个人，2为场地
    private var _type_id="1"
    //场地名称
    private val _BR_AREA_NAME="_store_recipient_update_br_area"
    //领用人
    private val _BR_PERSON_NAME="_store_recipient_update_br_person"
    //领用物品列表
    private var _shop_list_model:ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel> = ArrayList()
    //单据状态，提交申请时置为1
    private var _state="0"
    //是否是第一次进入
    private var _first_load=true
    /**
     *重新获取领用单详情的广播
     * */
    private val _br_shop_recipient_add_info =object :BroadcastReceiver(){
        // Fetches by this page's own _page_order_id rather than the shared companion _order_id, so
        // a later instance overwriting _order_id does not change what this page reloads. After the
        // first load, the response only replaces the goods list.
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_store_loan_add_info(this@StoreRecipientUpdateInfoActivity)
                ._get_store_recipient_add_info(_page_order_id)
        }

    }
    /**
     *领用地址广播
     * */
    private val _store_recipient_add_area_br=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast yields null when the extra is missing or of another type. The stored
            // site is then cleared, but the label keeps its old text.
            _store_recipient_add_area_model=intent?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel
            if (_store_recipient_add_area_model!=null)
            findViewById<TextView>(R.id._store_recipient_add_area_name).text=_store_recipient_add_area_model?.site_name.toString()

        }

    }

    /**
     *领用人广播
     * */
    private val _store_recipient_add_person_br=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Same pattern as the site receiver: a missing or mistyped extra clears the approver
            // model and leaves the label unchanged.
            _store_recipient_add_person_model=intent?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel
            if (_store_recipient_add_person_model!=null)
            findViewById<TextView>(R.id._store_recipient_add_audit_name).text=_store_recipient_add_person_model?.user_name.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receivers are registered before the view is built, so picker results are received
        // for the page's whole lifetime.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME,_store_recipient_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME,_store_recipient_add_person_br)
        //传入的领用单号
        _order_id=intent.getStringExtra("_param_result_id")
        _page_order_id=_order_id
        // A missing state becomes "". _init_view treats every value other than "0" as an
        // already-submitted order, so "" shows the audit row and the "重新提交申请" label.
        _state=intent.getStringExtra("_param_state")?:""
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_recipient_update_info",_br_shop_recipient_add_info)
        _init_view()
    }

    override fun onResume() {
        // Runs every time the page becomes visible, including on return from the goods picker, so
        // the cart reflects edits made there.
        _presenter_store_loan_add_info(this)
            ._get_store_recipient_add_info(_page_order_id)
        super.onResume()
    }

    /**
     * 基础设置
     * 1,activity名
     * 2,文本
     * 3.提交按钮与领用类型选择
     * */
    private fun _init_view(){
        /**引入头布局*/
        _init_action(R.layout.activity_store_recipient_add_layout_kt)
        /**模块名*/
        findViewById<TextView>(R.id._action_title).text=_activity_title
        /**线性布局展示RecyclerView*/
        findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).layoutManager=LinearLayoutManager(this)
        // The safe call leaves the name unset instead of throwing if this layout lacks the view.
        findViewById<TextView>(R.id._store_recipient_add_person_name)?.text=get_user_name()
        // "0" means a draft that has not been submitted: the audit row is hidden and the button
        // offers a first submission.
        if (_state=="0") {
            findViewById<RelativeLayout>(R.id._store_recipient_add_audit_state_rel).visibility=View.GONE
            findViewById<Button>(R.id._store_recipient_add_commit).text="提交申请"
        }else{
            findViewById<RelativeLayout>(R.id._store_recipient_add_audit_state_rel).visibility=View.VISIBLE
            findViewById<Button>(R.id._store_recipient_add_commit).text="重新提交申请"
        }
        // Personal is the default until the details arrive; _get_loan_add_info then sets the real
        // type on first load.
        findViewById<TextView>(R.id._store_recipient_add_type_name).text="个人"
        findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility=View.GONE
        findViewById<TextView>(R.id._store_recipient_add_type_name).setOnClickListener(
            object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    // The menu ids "2" and "1" become both the MenuItem ids and the _type_id value
                    // in _load_menu.
                    _load_menu(arrayListOf(MenuListModel("2","场地"),
                                          MenuListModel("1","个人")),findViewById<TextView>(R.id._store_recipient_add_type_name))
                }

            }
        )

    }

    /**
     * 控件点击事件
     * */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id._store_recipient_add_area_rel->{
                //判断model，如果有数据带着进去
                if (_store_recipient_add_area_model!=null)
                // The broadcast action name is passed so the picker can send the chosen site back
                // to _store_recipient_add_area_br. The current model is passed only when one
                // exists.
                startActivity<StoreLoanAddAreaListActivity>(
                    Pair("_GET_STORE_ADD_TYPE_AREA",_BR_AREA_NAME)
                    ,Pair("_store_add_type_area_model", _store_recipient_add_area_model as Serializable)
                )else
                    startActivity<StoreLoanAddAreaListActivity>(
                        Pair("_GET_STORE_ADD_TYPE_AREA",_BR_AREA_NAME))
            }
            R.id._store_recipient_add_audit_rel->{
                //判断model，如果有数据带着进去
                if (_store_recipient_add_person_model!=null)
                // Works like the site row, but the reply comes back on _BR_PERSON_NAME to
                // _store_recipient_add_person_br.
                startActivity<StoreLoanAddPersonListActivity>(
                    Pair("_check_type","pick_check")
                    ,Pair("_GET_STORE_ADD_TYPE_PERSON",_BR_PERSON_NAME)
                    ,Pair("_store_add_type_person_model",_store_recipient_add_person_model as Serializable)
                )else
                    startActivity<StoreLoanAddPersonListActivity>(
                        Pair("_check_type","pick_check")
                        ,Pair("_GET_STORE_ADD_TYPE_PERSON",_BR_PERSON_NAME))
            }
            R.id._store_recipient_add_buycart_rel->{
                // isNullOrEmpty rejects both a null id from a missing extra and "".
                if (_page_order_id.isNullOrEmpty()){
                    _hzkj_toast_error(this,"单号错误，请联系管理")
                    return
                }
                /**进入领用物品选择界面*/
                startActivity<StoreRecipientAddShopListActivity>(
                    Pair("_param_order_id",_page_order_id))
            }

            R.id._store_recipient_add_commit->{
                // Disabling the button blocks a second submit. Every failing check in
                // _commit_recipient, and a failed result in _get_base_result, re-enables it.
                findViewById<Button>(R.id._store_recipient_add_commit).isClickable=false
                // _state becomes "1" before validation, so every submission from this button sends
                // "1", and _get_base_result finishes the page on success.
                _state="1"
                _commit_recipient()
            }

        }
        }

    /**
     * 提交申请
     */
    fun _commit_recipient(){
        /**如果领用类型是场地，需要选择场地*/
        if (_type_id=="2"&&_store_recipient_add_area_model?.id.isNullOrEmpty()){
            // A site is required only for type "2". With the personal type, the site id loaded
            // from the details is still sent unchanged.
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable=true
            _hzkj_toast_error(this,"请选择领用场地")
            return
        }

        // An approver is required for both types. A null model also fails this check, because the
        // safe call yields null.
        if (_store_recipient_add_person_model?.user_id.isNullOrEmpty()){
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable=true
            _hzkj_toast_error(this,"请选择向谁申请")
            return
        }
        /**是否有领用物品*/
        if (_shop_list_model.size==0){
            // The size check counts goods entries, not their spec_goods rows.
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable=true
            _hzkj_toast_error(this,"请至少选择一件领用物品")
            return
        }

        /**领用物品列表*/
        val _jsonarray_list= JSONArray()
        // Flattens goods into one JSON array of {goods_id, goods_cnt}, one object per spec_goods
        // entry. For example, two goods with 1 and 3 specs give 4 objects.
        val _shop_list_model_size=_shop_list_model.size
        for (j in 0 until _shop_list_model_size){
            val shop=_shop_list_model[j]
            val _shop_model_size=shop.spec_goods.size
            for (k in 0 until _shop_model_size){
                val _map= mapOf("goods_id" to shop.spec_goods[k].goods_id,
                "goods_cnt" to shop.spec_goods[k].goods_cnt)
                // org.json builds the object from the map's entries.
                val jsonobject1= JSONObject(_map)
                _jsonarray_list.put(jsonobject1)
            }
        }

        // Argument order is id, type, site id, approver id, remark, state, goods JSON. The site id
        // is sent even for the personal type.
        _presenter_store_result(this)._update_recipient_info(
            _page_order_id,
            _type_id,
            _store_recipient_add_area_model?.id,
            _store_recipient_add_person_model?.user_id,
            findViewById<EditText>(R.id._store_recipient_add_remark).text.toString(),_state,_jsonarray_list.toString())
    }

    /**
     * Handles only the update submission; deletion uses its own anonymous callback. On success
     * with state "1", it asks the "_get_store_mine_recipient_list" receivers to reload, opens the
     * result page with _type "2", and closes.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result){
            if (_state=="1") {
                sendBroadcast(Intent("_get_store_mine_recipient_list"))
                startActivity<StoreAddResultActivity>(
                    Pair("_type", "2")
                )
                finish()
            }
        }else{
            // The button becomes clickable again so the user can retry after the error toast.
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable=true
            _hzkj_toast_error(this,"申请失败，请联系管理")
        }
    }

    /**
     * 领用申请详情回调处理
     * */
    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A failed details fetch is ignored, leaving the form and cart as they were.
        if (_result){
            if (_first_load) {
                // Only the first response fills type, site, approver and remark. Later fetches,
                // such as onResume after a picker returns, would otherwise overwrite the user's
                // edits.
                _first_load = false
                //判断领用类型
                if (_model?.int_flag=="3"){
                    /**暂时只处理两种场地，场地或个人*/
                    _type_id="2"
                    // int_flag "3" maps to the site type "2". Any other flag, or a null model,
                    // maps to personal.
                    findViewById<TextView>(R.id._store_recipient_add_type_name).text="场地"
                    findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility=View.VISIBLE
                }else{
                    _type_id="1"
                    findViewById<TextView>(R.id._store_recipient_add_type_name).text="个人"
                    findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility=View.GONE
                }

                // New models are built from the saved site_id and checker so the commit checks see
                // the stored ids. If the order lacks them, the ids stay null and submitting asks
                // for them.
                _store_recipient_add_area_model=StoreLoanAddAreaListModel.MsgModel.ObjModel()
                _store_recipient_add_area_model?.id=_model?.site_id
                _store_recipient_add_area_model?.site_name=_model?.site_name
                // orEmpty shows a blank label for a missing name. The receivers use toString,
                // which shows "null".
                findViewById<TextView>(R.id._store_recipient_add_area_name).text=_store_recipient_add_area_model?.site_name.orEmpty()

                _store_recipient_add_person_model= StoreLoanAddPersonListModel.MsgModel.ObjModel()
                _store_recipient_add_person_model?.user_name=_model?.checker_name
                _store_recipient_add_person_model?.user_id=_model?.checker
                findViewById<TextView>(R.id._store_recipient_add_audit_name).text=_store_recipient_add_person_model?.user_name.orEmpty()

                // The remark is loaded once here, with the other fields filled on first load.
                findViewById<EditText>(R.id._store_recipient_add_remark).setText(_model?.remark.orEmpty())

            }
            /**刷新购物车数据*/
            _shop_list_model.clear()
            // clear plus addAll keeps the same list instance. A null goods_list leaves it empty,
            // so submitting reports that no goods are chosen.
            _shop_list_model.addAll(_model?.goods_list?:ArrayList())
            // A new adapter is built on every response. It gets the page id ("" when null) and the
            // model's own goods list rather than _shop_list_model.
            findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).adapter=StoreRecipientAddListAdapter(_page_order_id?:"",this,_model?.goods_list?: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>(),R.layout.item_store_buycart_list_layout)
        }
    }

    /**
     *加载Menu文件
     * */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the delete menu; returning true shows it.
        menuInflater.inflate(R.menu.base_delete_menu, menu)
        return true
    }

    /**
     * 每个Menu的点击事件
     * */
    override  fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The delete callback is a separate anonymous view, so its result does not reach the
        // activity's _get_base_result, which assumes a submission.
        if (item.itemId == R.id.action_delete) {
            val dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示",
                "确认删除当前领用单?",
                "确定",
                "取消",
                DialogInterface.OnClickListener { _, _ ->
                    _presenter_store_result(object :ViewBaseResultInterface{
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                            if (_result){
                                _hzkj_toast(this@StoreRecipientUpdateInfoActivity,"删除成功")
                                sendBroadcast(Intent("_get_store_mine_recipient_list"))
                                finish()
                            }else{
                                _hzkj_toast_error(this@StoreRecipientUpdateInfoActivity,"删除失败")
                            }
                        }

                    })._delete_recipient_info(_page_order_id)
            },null)
            DialogUtil.getIns(this)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
        }
        // The delete item falls through to super, so its return value is whatever the base class
        // gives.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 加载PopupMenu_kotlin的类
     * 接收一组数据源类进行数据渲染
     * @param _menu_list PopopuMenu需要的数据源类，接口实现:menu_id(之后对比是哪一个点击事件)(menu_name(名字))
     * @param _view PopopuMenu 目标view
     * */
    fun _load_menu(_menu_list:ArrayList<MenuListModel>,_view:View){
        // Items are added in list order (j), under group 0, with ids parsed from _menu_id.
        PopupMenu(this,_view).apply {
            val menu=this.menu
            val len= _menu_list.size
            // _menu_id?.toInt() maps a null id to 0 and throws NumberFormatException for a
            // non-numeric id.
            for (j in 0 until len){
                //len  组相同  ID      排序      menu名
                menu.add(0,_menu_list[j]._menu_id?.toInt()?:0, j, _menu_list[j]._menu_name)
            }
            this.setOnMenuItemClickListener { item->
                for (j in 0 until len){
                    // Finds the list entry whose parsed id matches the tapped item. For example,
                    // tapping "场地" (id 2) sets _type_id to "2" and shows the site row.
                    if (item.itemId==_menu_list[j]._menu_id?.toInt()){
                        _type_id= _menu_list[j]._menu_id.orEmpty()
                        findViewById<TextView>(R.id._store_recipient_add_type_name).text= _menu_list[j]._menu_name
                        // Only id "1" hides the site row; every other id shows it.
                        if (_menu_list[j]._menu_id=="1"){
                            findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility=View.GONE
                        }else{
                            findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility=View.VISIBLE

                        }
                        break
                    }
                }
                // Returning true marks the click as handled.
                true
            }

        }.show()
    }

    /**
     * _page_finish runs before super.finish, so the receivers are released and the cart broadcast
     * is sent while the activity is still alive.
     */
    override fun finish() {
        _page_finish()
        super.finish()
    }

    override fun onDestroy() {
        // _br_tag makes unregistration happen once, whichever of finish or onDestroy runs first.
        if (_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)
        }
        super.onDestroy()
    }


    fun _page_finish(){
        //解除广播
        if (_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)
            // "_get_br_shop_buycart" is sent only on the finish path. A destroy without finish
            // skips it, because onDestroy does not send it.
            sendBroadcast(Intent("_get_br_shop_buycart"))
        }
        /**关闭备注输入框的软键盘*/
        KeyBoardUtil._close_key_board(this,findViewById<EditText>(R.id._store_recipient_add_remark))
    }

    /**
     * No permissions are requested for this page.
     */
    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this page declares no permissions.
     */
    override fun _set_user_permission(): Array<String> {
return arrayOf()
    }
}
