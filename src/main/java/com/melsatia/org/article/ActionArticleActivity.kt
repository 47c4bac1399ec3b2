/*
 * Lets the user pick one way to handle an incoming document (pass it on to chosen receivers,
 * finish it, or handle it personally), add an optional opinion, and submit that choice as a single
 * GET request. The checkboxes and their surrounding rows write the chosen mode into isFinish.
 * checkData reads isFinish and choosePerson to enable or disable the save button. save re-checks
 * the same condition and then calls saveAll, which turns the mode into a status code and builds
 * the request URL. The chosen receivers come back from ChooseUserActivity through the
 * "choosePerson" broadcast, and a successful save sends "artcleAction" and closes the screen.
 */
package com.melsatia.org.article

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.article.chooseuser.ChooseUserActivity
import com.melsatia.org.article.chooseuser.ChooseUserShowAdpter2
import com.melsatia.org.article.model.ArticleDetailModel
import com.melsatia.org.article.model.PersonModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.string.StringUtils

class ActionArticleActivity : BaseActivity() {
    /**
     * Adapter for the receiver grid, built in initChooseUser around the choosePerson list. The
     * click handlers clear it whenever the pass-on mode is left.
     */
    var chooseAdapter: ChooseUserShowAdpter2? = null

    // 0: pass on to chosen receivers, 1: finished, 2: handled by self, -1: nothing selected
    var isFinish = 0
    var user_name = ""
    var content_id = 0
    /**
     * Receivers picked for pass-on mode. checkData and save read its size, and saveAll joins its
     * ids into handle_staffs.
     */
    protected var choosePerson = ArrayList<PersonModel>()
    private var articleDetailModel: ArticleDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_action)
        initTitle()
        articleDetailModel = intent.getParcelableExtra("articleDetailModel")
        content_id = intent.getIntExtra("content_id", 0)
        // The !! throws if the starting intent carries no "articleDetailModel" extra, so callers
        // must always pass one.
        title_text.setText(articleDetailModel!!.contentInfo.title)
        var co = findViewById<CheckBox>(R.id.rb_co)
        // Starts with pass-on checked, which matches the default isFinish of 0.
        co.setChecked(true)
        initClick()
        initChooseUser()
        // ChooseUserActivity is started with brName "choosePerson", so the picked list comes back
        // through this broadcast. The list replaces the grid contents, and then the save button
        // state is recomputed.
        addReceivers("choosePerson", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val model = intent!!.getParcelableArrayListExtra<PersonModel>("choosePerson")
                chooseAdapter!!.replaceAll(model!!)
                checkData()
            }
        })
        // Any sender of the "checkData" broadcast can force the save button state to be
        // recomputed.
        addReceivers("checkData", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                checkData()
            }
        })
    }

    fun initClick() {

        // Android has already toggled a clicked checkbox before this listener runs, so isChecked
        // holds the new state. Unchecking pass-on empties the receiver grid and sets isFinish to
        // -1.
        findViewById<CheckBox>(R.id.rb_co).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var c1 = findViewById<CheckBox>(R.id.rb_co)
                if (c1.isChecked) {
                    isFinish = 0
                    var c2 = findViewById<CheckBox>(R.id.rb_finish)
                    c2.isChecked = false

                    var c3 = findViewById<CheckBox>(R.id.rb_myself)
                    c3.isChecked = false
                } else {
                    chooseAdapter!!.clear()
                    isFinish = -1
                }
                checkData()
            }
        })
        // Checking finish clears the chosen receivers, because receivers are only sent in mode 0.
        findViewById<CheckBox>(R.id.rb_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var c1 = findViewById<CheckBox>(R.id.rb_finish)
                if (c1.isChecked) {
                    isFinish = 1
                    var c2 = findViewById<CheckBox>(R.id.rb_co)
                    c2.isChecked = false

                    var c3 = findViewById<CheckBox>(R.id.rb_myself)
                    c3.isChecked = false
                    chooseAdapter!!.clear()
                } else {
                    isFinish = -1
                }
                checkData()
            }
        })

        findViewById<CheckBox>(R.id.rb_myself).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var c1 = findViewById<CheckBox>(R.id.rb_myself)
                if (c1.isChecked) {
                    isFinish = 2
                    var c2 = findViewById<CheckBox>(R.id.rb_co)
                    c2.isChecked = false

                    var c3 = findViewById<CheckBox>(R.id.rb_finish)
                    c3.isChecked = false
                    chooseAdapter!!.clear()
                } else {
                    isFinish = -1
                }
                checkData()
            }
        })


        // Tapping the row does not toggle its checkbox, so the handler flips the checkbox itself
        // and then applies the same mode rules as the checkbox listener.
        findViewById<LinearLayout>(R.id.rb_co_lin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var c1 = findViewById<CheckBox>(R.id.rb_co)
                c1.isChecked = !findViewById<CheckBox>(R.id.rb_co).isChecked
                if (c1.isChecked) {
                    isFinish = 0
                    var c2 = findViewById<CheckBox>(R.id.rb_finish)
                    c2.isChecked = false

                    var c3 = findViewById<CheckBox>(R.id.rb_myself)
                    c3.isChecked = false
                } else {
                    chooseAdapter!!.clear()
                    isFinish = -1
                }
                checkData()
            }
        })
        findViewById<LinearLayout>(R.id.rb_finish_lin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var c1 = findViewById<CheckBox>(R.id.rb_finish)
                c1.isChecked = !findViewById<CheckBox>(R.id.rb_finish).isChecked
                if (c1.isChecked) {
                    isFinish = 1
                    var c2 = findViewById<CheckBox>(R.id.rb_co)
                    c2.isChecked = false

                    var c3 = findViewById<CheckBox>(R.id.rb_myself)
                    c3.isChecked = false
                    chooseAdapter!!.clear()
                } else {
                    isFinish = -1
                }
                checkData()
            }
        })
        findViewById<LinearLayout>(R.id.rb_myself_lin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var c1 = findViewById<CheckBox>(R.id.rb_myself)
                c1.isChecked = !findViewById<CheckBox>(R.id.rb_myself).isChecked
                if (c1.isChecked) {
                    isFinish = 2
                    var c2 = findViewById<CheckBox>(R.id.rb_co)
                    c2.isChecked = false

                    var c3 = findViewById<CheckBox>(R.id.rb_finish)
                    c3.isChecked = false
                    chooseAdapter!!.clear()
                } else {
                    isFinish = -1
                }
                checkData()
            }
        })


        // The picker is opened only in pass-on mode and receives the current list so that it can
        // show the existing selection.
        findViewById<LinearLayout>(R.id.choose_user).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFinish == 0) {
                    startActivity(Intent(baseContext, ChooseUserActivity::class.java).putExtra("brName", "choosePerson").putParcelableArrayListExtra("choosePerson", choosePerson))
                } else {
                    showToast("只有未结束的来文处理才能选择接收人")
                }
            }
        })

        findViewById<Button>(R.id.save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                save()
            }
        })
    }

    /**
     * The button is enabled for mode 0 with at least one receiver, or for modes 1 and 2. For
     * example, mode 0 with an empty list, or -1 after unchecking everything, leaves it disabled.
     */
    fun checkData() {
        if ((isFinish == 0 && choosePerson.size > 0) || isFinish > 0) {
            findViewById<Button>(R.id.save).isEnabled = true
        } else {
            findViewById<Button>(R.id.save).isEnabled = false
        }
    }

    /**
     * Repeats checkData's condition as a guard. The button is disabled and relabelled before the
     * request, and finalMessage restores it afterwards, which blocks a second submit while the
     * first is pending.
     */
    fun save() {
        if ((isFinish == 0 && choosePerson.size > 0) || isFinish > 0) {
            findViewById<Button>(R.id.save).isEnabled = false
            findViewById<Button>(R.id.save).setText("正在保存")
            saveAll()
        } else {
            showToast("未结束的来文处理必须选择接收人")
        }
    }

    fun saveAll() {
        // Status mapping: mode 0 gives "N" and mode 1 gives "Y". Mode 2 has no case in the when,
        // so it keeps the default "O".
        var status = "O"
        var handle_staffs = ""
        when (isFinish) {
            0 -> {
                status = "N"
                
            }
            1 -> {
                status = "Y"
                
            }
        }
        // Joins the receiver ids with commas and no trailing separator. For example, ids 5, 9 and
        // 12 give "5,9,12".
        if (isFinish == 0) {
            var ids = ""
            for ((index, item) in choosePerson.withIndex()) {
                ids += item.id
                if (index != choosePerson.size - 1) {
                    ids += ","
                }
            }
            handle_staffs = "&handle_staffs=" + ids
        }
        var msg = ""
        // The opinion parameter is appended only when the field has text. It is trimmed and
        // URI-encoded so that spaces or '&' cannot break the query string.
        if (StringUtils.checkNotEmpty(findViewById<EditText>(R.id.arc_content).text)) {
            msg = "&handle_opinion=" + Uri.encode(findViewById<EditText>(R.id.arc_content).text.trim().toString())
        }

        // handle_staffs and msg stay empty strings when they do not apply, so their parameters are
        // simply left out of the URL.
        var url = "${CommonUtil.getUrl()}/api/redTape/processingRedTapeAjax?content_id=$content_id&status=${status}&user_id=${CommonUtil.userInfo.user_id}" + handle_staffs + msg + "&branch_id=${CommonUtil.branchId}"
        var httpUtils = HttpUtils()
        httpUtils.setUrl(url).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                val result = getResult()
                // A non-null obj in the result counts as success. The "artcleAction" broadcast
                // goes out before finish() closes this screen.
                if (result!!.obj != null) {
                    showToast("处理成功!")
                    sendBroadcast(Intent("artcleAction"))
                    finish()
                } else {
                    showToast("处理失败!")
                }
            }

            override fun hasError() {
                showToast("处理失败!")
            }

            // Runs after both the success and the failure paths, so the button is re-enabled and
            // its label restored even when saving fails.
            override fun finalMessage(msg: Message) {
                super.finalMessage(msg)
                findViewById<Button>(R.id.save).isEnabled = true
                findViewById<Button>(R.id.save).setText("保 存")
            }
        })
    }

    fun initChooseUser() {
        // The adapter gets the choosePerson list itself, shown in a three-column grid. Nested
        // scrolling is turned off for the RecyclerView.
        chooseAdapter = ChooseUserShowAdpter2(baseContext, choosePerson)
        findViewById<RecyclerView>(R.id.choose_user_list).adapter = chooseAdapter
        findViewById<RecyclerView>(R.id.choose_user_list).layoutManager = GridLayoutManager(baseContext, 3)
        findViewById<RecyclerView>(R.id.choose_user_list).setNestedScrollingEnabled(false)
    }


}
