/*
 * Shows the points contribution ranking screen. It sets up the layout and title, finds the
 * embedded list fragment, which loads and pages the ranking by itself, and asks a presenter for
 * the user's total score. The presenter answers through _get_integral_score_info, which writes the
 * total into the header text.
 */
package com.melsatia.kotlin.integral.rank

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_integral_score_info
import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralScoreInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.integral.ViewIntegralScoreInfoInterface

/**
 * describe ： 积分贡献榜
 */

class IntegralRankListActivity : BaseActivity(), ViewIntegralScoreInfoInterface {

    //fragment
    private var _integral_rank_fragment: IntegralRankListFragment? = null

    private val _activity_title = "积分贡献榜"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }


    override fun _get_user_permission() {}

    /*
     * @ describe ： 控件初始化
     */
    private fun _init_view() {
        // The title, score text and fragment are all looked up in this layout below, so this call
        // has to come first; the hard cast of the fragment lookup throws if the layout has no such
        // fragment.
        _init_action(R.layout.activity_integral_rank_list_layout_kt)

        //顶部标题
        findViewById<TextView>(R.id._action_title).text = _activity_title

        //加载数据的fragment
        _integral_rank_fragment = supportFragmentManager.findFragmentById(R.id._integral_rank_list_fragment) as IntegralRankListFragment

        //获取积分数据
        _presenter_integral_score_info(this)._get_integral_score_info()

    }

    /**
     * An empty array, so the screen asks for no runtime permissions.
     */
    override fun _set_user_permission() = arrayOf<String>()

    /************************************** MVP布局 **************************************/

    /*
     * @ describe ： view返回数据积分总数
     */
    override fun _get_integral_score_info(_result: Boolean, _interface_name: String, _model: IntegralScoreInfoModel.MsgModel?, _error: String?) {

        // On success the model's obj is shown, or "0" when the model or obj is null; for example
        // obj 120 gives "当前总积分：120".
        if (_result) {
            //总积分
            findViewById<TextView>(R.id._integral_title_score_txt).text = "当前总积分：${_model?.obj ?: "0"}"
        } else {
            // On failure _error is ignored and the header shows a total of 0 instead of a message.
            findViewById<TextView>(R.id._integral_title_score_txt).text = "当前总积分：${"0"}"
        }
    }

}
