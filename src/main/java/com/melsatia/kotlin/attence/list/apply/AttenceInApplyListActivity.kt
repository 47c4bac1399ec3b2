/*
 * Shows the apply screen of the attendance section. onCreate inflates its layout through
 * _init_action and sets the title, and onClick handles the two bottom buttons. The attendance
 * button only closes this screen. The statistics button opens AttenceInStatisticsListActivity and
 * then closes this one, so this screen is not left underneath it. The permission list it returns
 * is empty.
 */
package com.melsatia.kotlin.attence.list.apply

import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import kotlinx.android.synthetic.main.activity_attence_in_apply_list_layout_kt.*
import org.jetbrains.anko.startActivity

class AttenceInApplyListActivity:BaseActivity(), View.OnClickListener {
    private val _activity_title = "申请"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    /*
    初始化视图
    */
    private fun _init_view(){
        _init_action(R.layout.activity_attence_in_apply_list_layout_kt)
        _action_title.text = _activity_title
    }

    override fun _get_user_permission() {

    }

    /*
    触发Onclick事件
     */
    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._attence_apply_list_bottom_attence->{
                finish()
            }
            R.id._attence_apply_list_bottom_statistics->{
                startActivity<AttenceInStatisticsListActivity>()
                finish()
            }
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
