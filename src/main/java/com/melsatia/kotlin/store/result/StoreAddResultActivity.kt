/*
 * Shows the result after a borrow ("1") or receive ("2") request is submitted, with texts chosen
 * from the _type intent extra. onClick handles three buttons: continue applying, open the matching
 * list of the user's own requests, or open the shop list. Every path ends in finish, which first
 * sends a set of finish broadcasts for the related store screens and then closes this one.
 */
package com.melsatia.kotlin.store.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.mineloan.StoreMineLoanListActivity
import com.melsatia.kotlin.store.list.minerecipient.StoreMineRecipientListActivity
import com.melsatia.kotlin.store.list.storeshop.StoreShopListActivity
import com.melsatia.org.dh.R

import org.jetbrains.anko.startActivity

//申请结果分支页面
class StoreAddResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * _init_bundle replaces this default, and a missing extra gives "", which matches no branch.
     */
    private var _type = "1";        //1：借用 2：领用
    private val _activity_title = "申请结果"

    //创建方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_bundle() {
        _type = intent.getStringExtra("_type") ?: ""
    }


    private fun _init_view() {
        _init_action(R.layout.activity_store_loan_add_result)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        // Any value other than "1" or "2" leaves the texts the layout already has.
        when (_type) {
            "1" -> {
                findViewById<TextView>(R.id._add_result_title).text = "借用申请已提交"
                findViewById<TextView>(R.id._add_result_content).text = "可前往我的借用单查看审核进度"
                findViewById<TextView>(R.id._add_result_two).text = "我的借用单"
            }
            "2" -> {
                findViewById<TextView>(R.id._add_result_title).text = "领用申请已提交"
                findViewById<TextView>(R.id._add_result_content).text = "可前往我的领用单查看审核进度"
                findViewById<TextView>(R.id._add_result_two).text = "我的领用单"
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //继续申请
            R.id._add_result_one -> {
                finish()
            }
            //查看我的单据
            R.id._add_result_two -> {
                // An unknown type opens no list, but the activity still finishes below.
                when (_type) {
                    "1" -> {//借用
                        startActivity<StoreMineLoanListActivity>()
                    }
                    "2" -> {//领用
                        startActivity<StoreMineRecipientListActivity>()
                    }
                }
                finish()
            }
            //返回商城首页
            R.id._add_result_three -> {
                startActivity<StoreShopListActivity>()
                finish()
            }
        }
    }

    //重写退出
    override fun finish() {
        // These broadcasts go out on every finish, the back key included, and each carries only an
        // action name for any receiver registered for it.
        sendBroadcast(Intent("_finish_store_shop_list"))
        sendBroadcast(Intent("_finish_store_shop_already_list"))
        sendBroadcast(Intent("_finish_store_buycart"))
        sendBroadcast(Intent("_finish_store_shop_info"))
        sendBroadcast(Intent("_finish_store_mine_loan_list"))
        sendBroadcast(Intent("_finish_store_loan_add"))
        sendBroadcast(Intent("_finish_store_mine_recipient_list"))
        sendBroadcast(Intent("_finish_store_recipient_add"))
        super.finish()
    }

}
