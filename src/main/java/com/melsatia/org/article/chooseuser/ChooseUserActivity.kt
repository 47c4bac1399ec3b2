/*
 * Lets the user pick one or more receivers from a person list that can be narrowed by department
 * and by search text, then sends the picks back by broadcast. The intent supplies a broadcast name
 * and the already chosen people. getUrl builds the list query from dept_id and the search box, and
 * the base list class loads it. A popup grid of departments loads over the network; confirming it
 * copies the adapter's dept_id into this activity and refreshes the list. choosePerson is one
 * shared list held by both the person adapter and the chosen-people strip, so both reflect the
 * same selection.
 */
package com.melsatia.org.article.chooseuser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.article.model.DeptModel
import com.melsatia.org.article.model.PersonModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.string.StringUtils
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhy.autolayout.utils.AutoUtils
import java.net.URLEncoder

class ChooseUserActivity : BaseListActivity<PersonModel>() {
    override fun setRootView() {
        setContentView(R.layout.activity_choose_user)
    }

    /**
     * Replaced by the intent extra; the same string is used as the reply broadcast action and as
     * the extra key for both the incoming and outgoing lists.
     */
    var brName = "choosePerson"
    override fun registerReceivers() {
        super.registerReceivers()
        // Re-renders the selection wherever "refreshChoose" is sent from: with 3 people chosen the
        // button reads "确 定(3)", with none it reads "确 定", and both adapters redraw from the
        // shared list.
        addReceivers("refreshChoose", object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (choosePerson.size > 0) {
                    findViewById<TextView>(R.id.choose_btn).setText("确 定(" + choosePerson.size + ")")
                } else {
                    findViewById<TextView>(R.id.choose_btn).setText("确 定")
                }
                chooseAdapter!!.notifyDataSetHasChanged()
                adapter!!.notifyDataSetHasChanged()
            }
        })
    }

    override fun initDefaultDatas(intent: Intent?) {
        super.initDefaultDatas(intent)
        // Both extras are required; a missing name or list throws on the !! here.
        brName = intent!!.getStringExtra("brName")!!
        // The incoming list is stored under a key equal to the brName value, not under the literal
        // "brName".
        choosePerson = intent.getParcelableArrayListExtra<PersonModel>(brName)!!
    }

    override fun getShowTitle(): Boolean {
        return true
    }

    /**
     * Worked example: dept_id 5 and search "a b" give
     * "...?user_id=U&no_yourself=true&dept_id=5&search_value=a+b". dept_id 0 adds no department
     * filter, and an empty box adds no search term.
     */
    override fun getUrl(): String {
        var url = ""
        if (dept_id != 0) {
            url = url + "&dept_id=" + dept_id
        }
        if (StringUtils.checkNotEmpty(findViewById<EditText>(R.id.edit_search).text)) {
            url = url + "&search_value=" + URLEncoder.encode(findViewById<EditText>(R.id.edit_search).text.toString(), "UTF-8")
        }
        return CommonUtil.getUrl() + "/api/selectDeptPersonnerInfoAjax?user_id=" + CommonUtil.userInfo.user_id + "&no_yourself=true" + url
    }

    override fun getObjClz(): Class<*> {
        return PersonModel::class.java
    }


    override fun initTop() {
        super.initTop()
        val viewStubTop = viewStubTop
        viewStubTop!!.setLayoutResource(R.layout.activity_choose_user_title)

        val viewHead = viewStubTop.inflate()
        AutoUtils.autoSize(viewHead)

        // The search key makes the same getThreadType(1) call as pull-to-refresh; returning false
        // lets the default editor handling continue.
        findViewById<EditText>(R.id.edit_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getThreadType(1)
                }
                return false
            }
        })
        // Acts as a toggle: a tap while the popup shows closes it. Otherwise the popup opens only
        // once the department adapter exists, which happens after the network load.
        findViewById<LinearLayout>(R.id.ll_choose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (window3 != null && window3!!.isShowing) {
                    window3!!.dismiss()
                    return
                }
                if (window3 != null && adpterChoose != null) {
                    // Resets the grid to the applied department, so picks made earlier without
                    // confirming are not shown again.
                    adpterChoose!!.dept_id = dept_id
                    adpterChoose!!.notifyDataSetChanged()
                    window3!!.showAsDropDown(viewHead, 0, 0)
                    findViewById<TextView>(R.id.screen).setTextColor(Color.parseColor("#44bd98"))
                    findViewById<ImageView>(R.id.screen_img).setBackgroundResource(R.drawable.screenmesclk)
                    findViewById<View>(R.id.gray_layout).visibility = View.VISIBLE
                }
            }
        })
    }

    private var window3: PopupWindow? = null
    override fun initOtherView() {
        title_text.text = "选择接收人"
        if (choosePerson.size > 0) {
            findViewById<TextView>(R.id.choose_btn).setText("确 定(" + choosePerson.size + ")")
        } else {
            findViewById<TextView>(R.id.choose_btn).setText("确 定")
        }


        // Pull-to-refresh reloads through getThreadType(1).
        setListViewStart(OnRefreshListener { refreshlayout -> getThreadType(1) })
        initScreen()
        // Horizontal strip showing the currently chosen people, backed by the shared choosePerson
        // list.
        chooseAdapter = ChooseUserShowAdpter(baseContext, choosePerson)
        findViewById<RecyclerView>(R.id.rv_child_list).adapter = chooseAdapter
        var layoutManager=LinearLayoutManager(this)
        layoutManager.orientation=LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_child_list).layoutManager = layoutManager
        findViewById<TextView>(R.id.choose_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // At least one receiver is required. Otherwise the whole list goes out under
                // brName as action and key, and the screen closes.
                if (choosePerson.size == 0) {
                    showToast("至少选择一个接收人")
                } else {
                    sendBroadcast(Intent(brName).putParcelableArrayListExtra(brName, choosePerson))
                    finish()
                }
            }
        })
    }

    override fun getListParams(): Array<String> {
        return arrayOf()
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The person adapter gets the loaded rows and the shared choosePerson list. Its selections
        // change the same list that the strip and the confirm button read.
        adapter = PersonChooseAdapter(baseContext, mData, choosePerson)
        return adapter!!
    }

    fun initScreen() {
        //1.加载布局
        var popupView = layoutInflater.inflate(R.layout.popupwindow_user_choose, null)
        // Full width, fixed height of 1250 pixels.
        window3 = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, 1250)
        initRlChoose(popupView)
        //设置动画
        window3!!.setAnimationStyle(R.style.popup_window_anim)

        // 设置popwindow的颜色
        window3!!.setBackgroundDrawable(BitmapDrawable())
        // Outside touches do not dismiss. Instead, the gray overlay shown behind the popup
        // dismisses it when tapped.
        window3!!.setFocusable(true)
        window3!!.setOutsideTouchable(false)
        window3!!.update()
        findViewById<View>(R.id.gray_layout).visibility = View.GONE
        findViewById<View>(R.id.gray_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                window3!!.dismiss()
            }
        })

        window3!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Every way of closing the popup restores the idle look and hides the overlay,
                // undoing what the open branch set.
                findViewById<TextView>(R.id.screen).setTextColor(Color.parseColor("#575757"))
                findViewById<ImageView>(R.id.screen_img).setBackgroundResource(R.drawable.screenmesbtn)
                findViewById<View>(R.id.gray_layout).visibility = View.GONE
                Handler().postDelayed({
                    findViewById<LinearLayout>(R.id.ll_choose).isEnabled = true
                }, 10)
            }
        })
    }

    /**
     * Starts true because the department grid begins attached inside ll_choose_term.
     */
    private var ll_choose_term_isOpen = true
    var iv_choose_term: ImageView? = null
    var rl_choose_term: RelativeLayout? = null
    var rv_choose_term: RecyclerView? = null
    var ll_choose_term: LinearLayout? = null

    // 筛选项
    var btn_choose_3_reset: TextView? = null
    var btn_choose_3_confirm: TextView? = null
    private fun initRlChoose(popupView: View) {
        iv_choose_term = popupView.findViewById(R.id.iv_choose_term)
        rl_choose_term = popupView.findViewById(R.id.rl_choose_term)
        rv_choose_term = popupView.findViewById(R.id.rv_choose_term)
        ll_choose_term = popupView.findViewById(R.id.ll_choose_term)
        btn_choose_3_reset = popupView.findViewById(R.id.btn_choose_3_reset)
        btn_choose_3_confirm = popupView.findViewById(R.id.btn_choose_3_confirm)
        // 初始化列表
        initRvChooseDept()
        rl_choose_term!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Collapses the grid by removing it from its container and expands it by adding it
                // back. The flag and arrow icon track which state is shown.
                if (!ll_choose_term_isOpen) {
                    ll_choose_term_isOpen = true
                    ll_choose_term!!.addView(rv_choose_term)
                    iv_choose_term!!.setImageResource(R.drawable.observation_arrow_down)
                } else {
                    ll_choose_term!!.removeView(rv_choose_term)
                    ll_choose_term_isOpen = false
                    iv_choose_term!!.setImageResource(R.drawable.observation_arrow_up)
                }
            }
        })
        btn_choose_3_reset!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Resets only the adapter's selection; the activity's dept_id and the list stay
                // unchanged until confirm.
                adpterChoose!!.reset()
            }
        })
        btn_choose_3_confirm!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Applies the picked department: getUrl reads dept_id, so the auto-refresh reloads
                // the list filtered by it.
                dept_id = adpterChoose!!.dept_id
                window3!!.dismiss()
                refreshLayout.autoRefresh()
            }
        })
    }

    var adpterChoose: ChooseDeptAdpter? = null
    var listDept = ArrayList<DeptModel>()
    /**
     * 0 means no department filter; any other value is added to the query.
     */
    var dept_id = 0
    fun initRvChooseDept() {
        val url = CommonUtil.getUrl() + "/api/pub/selectDeptListAjax?all_branch=false&user_id=" + CommonUtil.userInfo.user_id
        // The request is asynchronous, so adpterChoose stays null until it answers.
        HttpUtils().setUrl(url).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                listDept = getObjectList(result!!.obj.toString(), DeptModel::class.java)

                adpterChoose = ChooseDeptAdpter(baseContext, listDept)
                rv_choose_term!!.setAdapter(adpterChoose)
                // Departments are laid out three per row.
                rv_choose_term!!.layoutManager = GridLayoutManager(baseContext, 3)
            }

            // Errors are ignored: a failed load leaves adpterChoose null, so the filter popup
            // never opens.
            override fun hasError() {}
        })
    }

    /**
     * One list shared by reference with both adapters and sent back on confirm. initDefaultDatas
     * replaces it with the intent's list, and adapters built before that replacement would keep
     * the old one.
     */
    protected var choosePerson = ArrayList<PersonModel>()
    var chooseAdapter: ChooseUserShowAdpter? = null

}
