/*
 * Hub screen for work statistics. It sets its title, then opens the talk, study or score
 * statistics screen through Anko's startActivity, depending on which of three text views is
 * tapped.
 */
package com.melsatia.kotlin.workstatistics

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.workstatistics.score.WorkStatisticsScoreActivity
import com.melsatia.kotlin.workstatistics.study.WorkStatisticsStudyActivity
import com.melsatia.kotlin.workstatistics.talk.WorkStatisticsTalkActivity
import com.melsatia.org.dh.R

import org.jetbrains.anko.startActivity

class WorkStatisticsActivity : BaseNotAutoActivity() , View.OnClickListener {


    override fun onClick(_view: View?) {

        // The clicked view is matched by identity against the views looked up by id. A null view,
        // or any other view, matches no branch and starts nothing.
        when(_view){
                findViewById<TextView>(R.id._work_statistics_talk) ->{
                    startActivity<WorkStatisticsTalkActivity>()
                }
                findViewById<TextView>(R.id._work_statistics_study) ->{
                    startActivity<WorkStatisticsStudyActivity>()
                }
                findViewById<TextView>(R.id._work_statistics_score) ->{
                    startActivity<WorkStatisticsScoreActivity>()
                }
        }

    }

    /**
     * Returns an empty array, so no permissions are listed for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return  arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }


    private fun _init_view(){
        _init_action(R.layout.activity_work_statistics_layout_kt)
        var _title = findViewById<TextView>(R.id._action_title)
        _title.text = "工作统计"
    }
}
