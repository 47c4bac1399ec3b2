/*
 * Shows the details of one borrowing order, whose id arrives in the "_param_result_id" intent
 * extra. Each onResume asks the loan presenter for the order, and the presenter answers through
 * _get_loan_add_info. That callback fills the header fields, builds the goods list with
 * StoreLoanInfoListAdpater, and sets up the single action button from the order's status. Status 1
 * lets the user cancel through a confirm dialog and a second presenter; on success it broadcasts
 * and closes. Status 2 offers adding or viewing a signature, depending on receive_status and
 * sign_date.
 */
package com.melsatia.kotlin.store.info.loaninfo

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
import com.melsatia.kotlin.util.dialog.ImageDialog
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.dialog.DialogUtil

class StoreLoanInfoActivity : BaseActivity(), View.OnClickListener, ViewStoreLoanAddInfoInterface {

    private var _br_tag = true
    /**
     * Stays null when the extra is missing. It is passed to the presenter as it is, and becomes ""
     * when handed to the signature screen.
     */
    private var _order_id: String? = ""
    private var _state = "1"

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _order_id = intent.getStringExtra("_param_result_id")
        // A missing "_param_state" extra gives an empty string here, replacing the "1" default.
        _state = intent.getStringExtra("_param_state") ?: ""
        _init_view()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_view() {
        // The layout passed here must be in place before the findViewById lookups below and in
        // _get_loan_add_info, because those ids belong to this layout.
        _init_action(R.layout.activity_store_loan_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "借用单详情"
        findViewById<RecyclerView>(R.id._store_loan_info_recycler).layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        // The fetch runs on every resume, not only in onCreate, so coming back from
        // SignatureStoreWebActivity reloads the order and the button can switch from adding a
        // signature to viewing it.
        _presenter_store_loan_add_info(this)._get_store_loan_add_info(_order_id)
        super.onResume()
    }


    /**
     * When _result is false, nothing on screen changes and _error is ignored. Null model fields
     * show the "暂无" placeholder, except remark, which is left blank.
     */
    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            findViewById<TextView>(R.id._store_loan_info_number).text = _model?.order_no ?: "暂无"
            findViewById<TextView>(R.id._store_loan_info_org)?.text = _model?.brrw_org_name ?: "暂无"
            findViewById<TextView>(R.id._store_loan_info_person)?.text = _model?.brrwer_name ?: "暂无"
            findViewById<TextView>(R.id._store_loan_info_audit)?.text = _model?.checker_name ?: "暂无"
            findViewById<TextView>(R.id._store_loan_info_remark)?.text = _model?.remark ?: ""
            findViewById<RecyclerView>(R.id._store_loan_info_recycler).layoutManager = LinearLayoutManager(this)
            // A fresh adapter is built on every callback, and a null goods_list gives an empty
            // list.
            findViewById<RecyclerView>(R.id._store_loan_info_recycler).adapter = StoreLoanInfoListAdpater(
                this,
                _model?.goods_list ?: arrayListOf(),
                R.layout.item_store_loan_info_list_layout
            )
            // Only statuses 1 and 2 are handled. Any other status, or a null model, leaves the
            // state label and the button as the layout or an earlier callback left them.
            when (_model?.status) {
                1 -> {
                    //待审核
                    findViewById<TextView>(R.id._store_loan_info_state)?.text = "待审核"
                    findViewById<TextView>(R.id._store_loan_info_state)?.setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id._store_loan_info_state_repicient)?.visibility = View.GONE
                    findViewById<Button>(R.id._store_loan_info_btn)?.visibility = View.VISIBLE
                    findViewById<Button>(R.id._store_loan_info_btn)?.text = "撤销申请"
                    findViewById<Button>(R.id._store_loan_info_btn)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(_v: View?) {
                            // Only the positive button has an action. It sends the cancel request
                            // using the model's order_id, not _order_id, while the negative button
                            // passes null.
                            var _dialog = DialogUtil.getIns(this@StoreLoanInfoActivity)
                                ._get_dialog_two_btn("提示", "确认撤销当前借用单?", "确定", "取消", { _di, _i ->
                                    _presenter_store_result(object : ViewBaseResultInterface {
                                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                            if (_result) {
                                                _hzkj_toast(this@StoreLoanInfoActivity, "撤销成功")
                                                // Any receiver registered for this action is
                                                // notified before the screen closes.
                                                sendBroadcast(Intent("_get_store_mine_loan_list"))
                                                finish()
                                            } else {
                                                _hzkj_toast_error(this@StoreLoanInfoActivity, "撤销失败")
                                            }
                                        }
                                    })._cancel_loan_info(_model!!.order_id.toString())
                                }, null)
                            // Both dialog buttons are recolored after the dialog is built, by
                            // asking DialogUtil for each button of that dialog.
                            DialogUtil.getIns(this@StoreLoanInfoActivity)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                            DialogUtil.getIns(this@StoreLoanInfoActivity)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
                        }
                    })
                }
                2 -> {
                    //已通过
                    findViewById<TextView>(R.id._store_loan_info_state)?.text = "已通过"
                    findViewById<TextView>(R.id._store_loan_info_state)?.setTextColor(Color.parseColor("#07a86d"))
                    // The extra recipient label appears only when receive_status is exactly 0.
                    // Every other value hides it.
                    if (_model!!.receive_status == 0) {
                        findViewById<TextView>(R.id._store_loan_info_state_repicient)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id._store_loan_info_state_repicient)?.visibility = View.GONE
                    }
                    findViewById<Button>(R.id._store_loan_info_btn)?.visibility = View.VISIBLE
                    // There are three cases. If receive_status is 1 and sign_date is null or "",
                    // the button offers adding a signature. If receive_status is 1 and a date is
                    // present, it shows the signature. Anything else, for example receive_status
                    // 0, hides the button.
                    if (_model.receive_status == 1 && _model.sign_date.isNullOrEmpty()) {
                        findViewById<Button>(R.id._store_loan_info_btn)?.text = "补充签名"
                        findViewById<Button>(R.id._store_loan_info_btn)?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // The signature screen gets type "JY" and the order id from the
                                // intent, not the model's order_id.
                                startActivity<SignatureStoreWebActivity>("_sign_type" to "JY", "_sign_id" to (_order_id ?: ""))
                            }

                        })
                    } else if (_model.receive_status == 1 && !_model.sign_date.isNullOrEmpty()) {
                        findViewById<Button>(R.id._store_loan_info_btn)?.text = "查看签名"
                        findViewById<Button>(R.id._store_loan_info_btn)?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(_v: View?) {

                                // The captured _model is the one from this callback, so the image
                                // shown is sign_img_url as of the latest fetch.
                                ImageDialog._get_instace(this@StoreLoanInfoActivity, null)
                                    ._set_param(_model.sign_img_url)
                            }

                        })
                    } else {
                        findViewById<Button>(R.id._store_loan_info_btn).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
        }
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }

}
