/*
 * Lets the user pick children for an observation record in two steps: first a class, then children
 * from that class, and returns the picks by broadcast. onCreate registers a receiver for
 * "_get_observe_child_list", reads the already chosen children and the reply action name from the
 * intent, and then requests the term's classes. The class callback preselects the class matching
 * the "_class_id" extra and broadcasts it. That broadcast, like a tap in the class adapter, makes
 * the receiver request that class's children. The child callback marks children that are already
 * chosen. The confirm menu item collects the marked children and sends them under the caller's
 * action name.
 */
package com.melsatia.kotlin.observe.add.child

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_observe_add_child_list
import hzkj.hzkj_data_library.base.global._presenter_observe_add_class_list
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveClassListModel
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveClassListInterface

import java.io.Serializable

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 观察记录Acitivity
 * 添加观察记录 选择孩子Acitivity
 */
class ObserveAddChildListActivity : BaseActivity(), ViewObserveClassListInterface ,
    ViewObserveChildListInterface{
    // 适配器
    private lateinit var _adapter: ObserveAddChildListAdapter
    // 适配器
    private lateinit var _select_adapter: ObserveAddChildClassClassListAdapter
    // title
    private val _activity_title = "选择幼儿"
    // 选中的孩子名单
    private var _select_list_model = arrayListOf<ObserveChildListModel.MsgModel.ObjModel>()
    // 班级所有孩子名单
    private var _child_list_model = arrayListOf<ObserveChildListModel.MsgModel.ObjModel>()
    // 广播名称
    private var _br_name: String? = ""
    // 广播注册标志
    private var _br_tag: Boolean = true

    // oncreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册广播
        BroadCastUtil.getIns(this)._get_broadcast("_get_observe_child_list", _br_get_observe_child_list)
        // 参数
        _init_bundle()
        // view
        _init_view()
        // 获取观察记录班级列表data
        val _presenter_observe_add_class_list = _presenter_observe_add_class_list(this)
        // The term id comes from the launching intent, or an empty string when it is absent; the
        // receiver reuses the same extra when it loads children. The receiver is registered above,
        // before this request, so a class broadcast sent from the callback has a listener.
        _presenter_observe_add_class_list._get_observe_all_class_list(intent.getStringExtra("_term_id") ?: "")
    }

    // 参数
    private fun _init_bundle() {
        // data
        val _data = intent.getSerializableExtra("_observe_child_model")
        // 广播名
        _br_name = intent.getStringExtra("_GET_OBSERVE_CHILD")
        // Without the extra, the selection stays empty and no child starts out marked. The cast
        // expects the caller to have sent an ArrayList of child models.
        if (_data != null) {
            _select_list_model = _data as ArrayList<ObserveChildListModel.MsgModel.ObjModel>
        }
    }

    // view
    private fun _init_view() {

        _init_action(R.layout.activity_observe_add_child_list_layout_kt)
        // 标题
        val _action_title: TextView = findViewById(R.id._action_title)
        _action_title.text = _activity_title

        // 孩子列表
        val _observe_add_child_list_recycle: RecyclerView = findViewById(R.id._observe_add_child_list_recycle)
        _observe_add_child_list_recycle.layoutManager = LinearLayoutManager(this)

        // 选择班级
        val _observe_add_child_select_list_recycle: RecyclerView = findViewById(R.id._observe_add_child_select_list_recycle)
        // Classes are laid out three per row, and children in a single vertical list.
        _observe_add_child_select_list_recycle.layoutManager = GridLayoutManager(this,3)
    }

    // 获取观察记录班级列表data
    override fun _get_observe_class_list(
        _result: Boolean,
        _interface_name: String, _model: ArrayList<ObserveClassListModel.MsgModel.ObjModel>,
        _error: String?, _page: Int?, _refresh:Boolean?, _other: HashMap<String, Any>?
    ) {
        // The class picker is shown only when the request succeeds with at least one class.
        // Otherwise it is hidden, and no child request is triggered from here.
        if(_result && _model.size > 0){
            // 选中当前班级
            for (i in 0 until _model.size){
                // Only the first class whose id equals the launching "_class_id" extra is marked
                // and broadcast. If none matches, no class starts selected and no children load
                // until the user taps a class.
                if(intent.getStringExtra("_class_id") == _model.get(i).id){
                    _model.get(i).select = true
                    //广播通知
                    sendBroadcast(
                        Intent("_get_observe_child_list").putExtra("_class_id", _model.get(i).id)
                    )
                    break
                }
            }
            findViewById<RecyclerView>(R.id._observe_add_child_select_list_recycle).visibility = View.VISIBLE
            // adatper
            _select_adapter = ObserveAddChildClassClassListAdapter(
                this,
                _model,
                R.layout.item_observe_add_child_class_list_layout_kt
            )
            // The adapter holds this same _model list, so it sees the select flag set above.
            findViewById<RecyclerView>(R.id._observe_add_child_select_list_recycle).adapter = _select_adapter
        }else{
            findViewById<RecyclerView>(R.id._observe_add_child_select_list_recycle).visibility = View.GONE
        }
    }


    // 获取观察记录孩子列表data
    override fun _get_observe_child_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<ObserveChildListModel.MsgModel.ObjModel>,
        _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?
    ) {
        // A failed or empty response clears the cached children and shows the error layout in
        // place of the list.
        if(_result && _model.size > 0){
            // Clearing before adding replaces the previous class's children when another class is
            // chosen.
            _child_list_model.clear()
            // 赋值children data
            _child_list_model.addAll(_model)

            findViewById<RecyclerView>(R.id._observe_add_child_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._observe_add_child_list_error).visibility = View.GONE

            // 孩子选中定义
            for (i in 0 until _child_list_model.size) {
                for (j in 0 until _select_list_model.size) {
                    // Children are matched by id against the incoming selection. For example, if a
                    // class has children 3 and 5 and the selection holds 5, only 5 is marked.
                    if (_child_list_model.get(i).id == _select_list_model.get(j).id) {
                        _child_list_model.get(i).state = true
                    }
                }
            }
            // adatper
            _adapter = ObserveAddChildListAdapter(
                _br_name,
                this,
                _child_list_model,
                R.layout.item_department_list_kt
            )
            // A new adapter is built over _child_list_model each time. Taps toggle state on these
            // same objects, and confirm reads that state later.
            findViewById<RecyclerView>(R.id._observe_add_child_list_recycle).adapter = _adapter
        }else{
            _child_list_model.clear()
            findViewById<RelativeLayout>(R.id._observe_add_child_list_error).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id._observe_add_child_list_recycle).visibility = View.GONE
        }
    }

    // 右上角按钮
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    // 右上角按钮 事件
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // 确认
            R.id.action_select -> {
                // 置空选中孩子model
                _select_list_model.clear()
                // 获取选中孩子名单
                for (i in 0 until _child_list_model.size) {
                    // Confirm rebuilds the selection only from the class currently shown, so
                    // children picked earlier from a different class are dropped.
                    if (_child_list_model.get(i).state) {
                        _select_list_model.add(_child_list_model.get(i))
                    }
                }
                // An empty selection shows an error toast and keeps the screen open.
                if(_select_list_model.size == 0){
                    _hzkj_toast_error(this, "请至少选择一个幼儿")
                }else{
                    // 系统广播发送数据
                    val _br_intent = Intent(_br_name)
                    // 广播接受类别
                    sendBroadcast(
                        _br_intent.putExtra(
                            "_observe_child_model",
                            _select_list_model as Serializable
                        )
                    )
                    // finish also unregisters the receiver, through the override below.
                    finish()
                }
            }
            else -> {
            }
        }
        // The base handler runs for every item, including after confirm has finished the screen.
        return super.onOptionsItemSelected(item)
    }

    //广播接收器
    private val _br_get_observe_child_list = object : BroadcastReceiver() {
        // The term id is read from the activity's launching intent and the class id from the
        // received broadcast; either one becomes an empty string when missing.
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // 获取观察记录班级孩子列表data
            val _presenter_observe_add_child_list = _presenter_observe_add_child_list(this@ObserveAddChildListActivity)
            _presenter_observe_add_child_list._get_observe_child_list(
                intent.getStringExtra("_term_id") ?: "",
                _intent?.getStringExtra("_class_id") ?: "")
        }
    }

    //表明是那个子类的获取权限
    override fun _get_user_permission() {
    }

    //设置用户的权限，只有对应的权限的人才能进行某些操作
    override fun _set_user_permission(): Array<String>? {
        // No permissions are required for this screen.
        return arrayOf()
    }

    override fun finish() {
        // Both finish and onDestroy can run, and _br_tag makes sure the receiver is unregistered
        // only once.
        if (_br_tag) {
            _br_tag = false
            // 注销广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_observe_child_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            // 注销广播
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_observe_child_list)
        }
        super.onDestroy()
    }
}
