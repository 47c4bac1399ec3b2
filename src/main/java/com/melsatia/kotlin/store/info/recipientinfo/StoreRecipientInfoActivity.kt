/*
 * Shows the detail of one store requisition, whose id comes from the launching intent. Each time
 * the screen resumes, it asks the loan-add-info presenter for the record, and _get_loan_add_info
 * fills the view from the result. The status field picks the state label and the single action
 * button. While the requisition is pending, the button withdraws it through a confirm dialog.
 * After approval, the button adds or views a signature depending on receive_status and sign_date.
 */
package com.melsatia.kotlin.store.info.recipientinfo

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.signature.web.SignatureStoreWebActivity
import com.melsatia.kotlin.store.info.loaninfo.StoreLoanInfoListAdpater
import com.melsatia.kotlin.util.dialog.ImageDialog
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface

import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.dialog.DialogUtil

//库房管理-领用单详情
class StoreRecipientInfoActivity : BaseActivity(),
    View.OnClickListener, ViewStoreLoanAddInfoInterface {

    /**
     * Id of the requisition, read from the "_param_result_id" extra in onCreate; it may be null if
     * the extra is absent. It is sent with every detail request and reused as the signing id.
     */
    private var _order_id: String? = ""
    private var _state = "1"
    private var _br_tag = true

    override fun finish() {
        if (_br_tag){
            _br_tag = false
        }
        super.finish()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onClick(_view: View?) {
        when(_view?.id){

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _order_id = intent.getStringExtra("_param_result_id")
        _state = intent.getStringExtra("_param_state") ?: ""

        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_recipient_info_layout_kt)

        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = "领用单详情"

        // Only the layout manager is set here; the adapter is attached later, in the load
        // callback, once goods data has arrived.
        val _recycler = findViewById<RecyclerView>(R.id._store_recipient_info_recycler)
        _recycler.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        // The request is made on every resume rather than once in onCreate, so returning from the
        // signature page reloads the record. The button then switches from adding a signature to
        // viewing it once sign_date is filled.
        _presenter_store_loan_add_info(this)._get_store_recipient_add_info(_order_id)
        super.onResume()
    }

    /**
     * Callback for the detail request. A failure only shows a toast and leaves the view as it was.
     * A success fills every field, replaces the goods list adapter and sets the state label and
     * button from status.
     */
    override fun _get_loan_add_info(
        _result: Boolean,
        _interface_name: String,
        _model: StoreLoanAddInfoModel.MsgModel.ObjModel?,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if (!_result){
            // Falls back to a generic load-failed message when no error text is given.
            _hzkj_toast_error(this, _error ?: "加载失败")
        }
        if (_result){
            val _number = findViewById<TextView>(R.id._store_recipient_info_number)
            // Missing fields show the placeholder "暂无", except remark, which is left blank.
            _number.text = _model?.order_no ?: "暂无"

            val _org = findViewById<TextView>(R.id._store_recipient_info_org)
            _org?.text = _model?.org_name ?: "暂无"

            val _person = findViewById<TextView>(R.id._store_recipient_info_person)
            _person?.text = _model?.picker_name ?: "暂无"

            val _audit = findViewById<TextView>(R.id._store_recipient_info_audit)
            _audit?.text = _model?.checker_name ?: "暂无"

            val _remark = findViewById<TextView>(R.id._store_recipient_info_remark)
            _remark?.text = _model?.remark ?: ""

            val _recycler = findViewById<RecyclerView>(R.id._store_recipient_info_recycler)
            _recycler.layoutManager = LinearLayoutManager(this)
            // A new adapter is built on each load, so a reload after resume replaces the old rows;
            // a null goods list becomes an empty list.
            _recycler.adapter = StoreLoanInfoListAdpater(this, _model?.goods_list ?: arrayListOf(), R.layout.item_store_loan_info_list_layout)

            // Only status 1 (pending review) and status 2 (approved) change the state label and
            // button; any other value leaves them untouched.
            when(_model?.status){
                1 ->{
                    val _state = findViewById<TextView>(R.id._store_recipient_info_state)
                    _state?.text = "待审核"
                    _state?.setTextColor(Color.parseColor("#999999"))

                    val _state_2 = findViewById<TextView>(R.id._store_recipient_info_state_repicient)
                    _state_2?.visibility = View.GONE

                    val _btn = findViewById<Button>(R.id._store_recipient_info_btn)
                    _btn?.visibility = View.VISIBLE
                    // While the requisition still awaits review, the button offers to withdraw it.
                    _btn?.text = "撤销申请"

                    _btn?.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(_view: View) {
                            // Withdrawal runs only from the dialog's positive button; null is
                            // passed for the negative button, so no code runs for cancel.
                            val _dialog = DialogUtil.getIns(this@StoreRecipientInfoActivity)._get_dialog_two_btn("提示", "确认撤销当前领用单?",
                                "确定", "取消", DialogInterface.OnClickListener { di, i ->
                                    _presenter_store_result(object : ViewBaseResultInterface{
                                        override fun _get_base_result(
                                            _result: Boolean,
                                            _interface_name: String,
                                            _message: String?,
                                            _other: HashMap<String, Any>?
                                        ) {
                                            if (_result){
                                                _hzkj_toast(this@StoreRecipientInfoActivity, "撤销成功")
                                                // The broadcast carries the action
                                                // "_get_store_mine_recipient_list" so a receiver
                                                // registered for it can refresh its list. It is sent
                                                // before this screen closes.
                                                sendBroadcast(Intent("_get_store_mine_recipient_list"))
                                                this@StoreRecipientInfoActivity.finish()
                                            }else{
                                                _hzkj_toast_error(this@StoreRecipientInfoActivity, "撤销失败")
                                            }
                                        }
                                    })._cancel_recipient_info(_model?.order_id.toString())
                            }, null)

                            // Both dialog buttons are recoloured through the dialog object
                            // returned by _get_dialog_two_btn.
                            DialogUtil.getIns(this@StoreRecipientInfoActivity)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                            DialogUtil.getIns(this@StoreRecipientInfoActivity)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
                        }
                    })
                }
                2 ->{
                    val _state = findViewById<TextView>(R.id._store_recipient_info_state)
                    _state?.text = "已通过"
                    _state?.setTextColor(Color.parseColor("#07a86d"))

                    // The !! cannot throw here, because this branch is reached only when
                    // _model?.status equals 2, which requires _model to be non-null. A
                    // receive_status of 0 shows the receive-state label, and any other value hides
                    // it.
                    if (_model!!.receive_status == 0) {
                        val _state_2 = findViewById<TextView>(R.id._store_recipient_info_state_repicient)
                        _state_2?.visibility = View.VISIBLE
                    } else {
                        val _state_2 = findViewById<TextView>(R.id._store_recipient_info_state_repicient)
                        _state_2?.visibility = View.GONE

                    }

                    val _btn = findViewById<Button>(R.id._store_recipient_info_btn)
                    _btn?.visibility = View.VISIBLE

                    // For example, receive_status 1 with an empty sign_date offers signing, and
                    // receive_status 1 with a sign_date offers viewing. A receive_status of 0
                    // hides the button again after it was made visible above.
                    when{
                        _model!!.receive_status == 1 && _model.sign_date.isNullOrEmpty() ->{
                            _btn?.text = "补充签名"
                            _btn?.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(_view: View) {
                                    // Signing passes the type "LY" and the id taken from the
                                    // intent, not _model.order_id; a null id is sent as an empty
                                    // string.
                                    this@StoreRecipientInfoActivity.startActivity<SignatureStoreWebActivity>(Pair("_sign_type", "LY"), Pair("_sign_id", _order_id ?: ""))
                                }
                            })
                        }
                        _model.receive_status == 1 && !_model.sign_date.isNullOrEmpty() ->{
                            _btn?.text = "查看签名"
                            _btn?.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(_view: View) {
                                    // Opens an image dialog with the stored signature image URL.
                                    ImageDialog._get_instace(this@StoreRecipientInfoActivity, null).
                                        _set_param(_model.sign_img_url)
                                }
                            })
                        }
                        else ->{
                            findViewById<Button>(R.id._store_recipient_info_btn).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

}
