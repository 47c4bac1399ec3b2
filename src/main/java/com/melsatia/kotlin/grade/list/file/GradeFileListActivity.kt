/*
 * Drives a filterable grade-file list screen: it reads the filter setup from the launching intent,
 * shows only the needed filter rows (term, month or week, class or child) and loads each option
 * list in a fixed chain before asking the embedded GradeFileListFragment to load files. Term loads
 * first. Its callback then fetches classes, months or weeks, and the last callback in the chain
 * reloads the file list. The current selections live in companion fields, so they outlive the
 * instance until finish() resets them. Popup menus change a selection and rerun the rest of the
 * chain. The search box and the "read all" action also reload the list.
 */
package com.melsatia.kotlin.grade.list.file

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectMonthListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import qqkj.qqkj_library.view.dialog.DialogUtil

class GradeFileListActivity : BaseNotAutoActivity(), View.OnClickListener, ViewBaseResultInterface, ViewGradeClassListInterface, ViewGradeClassChildListInterface, ViewDisinfectWeekListInterface, ViewGardenStandTermListInterface, ViewDisinfectMonthListInterface {

    /**
     * Selection state kept at class level rather than per instance, so any code can read it
     * without holding the activity. onCreate overwrites the setup flags, and finish() clears the
     * selections so a later launch does not inherit them.
     */
    companion object {
        /**
         * "T" adds a term filter, "T-M" adds term plus month, "T-W" adds term plus week. Any other
         * value, including "", adds no time filter.
         */
        var _select_type = ""
        var _select_class = false
        var _select_child = false
        var _sec_id = ""
        var _code = ""
        var _term_defalut = ""
        var _search_key = ""

        /**
         * Selected term. It is rebuilt as a fresh ObjModel holding only the id, so fields other
         * than id are not filled here.
         */
        var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
        var _month_model: DisinfectMonthListModel.ObjModel? = null
        var _week_model: DisinfectWeekListModel.ObjModel? = null
        var _class_model: GradeClassListModel.MsgModel.ObjModel? = null
        var _child_model: GradeClassChildListModel.MsgModel.ObjModel? = null

        /**
         * Full term list from the last term response. It is cleared at the start of every term
         * callback, even a failed one.
         */
        var _term_list = ArrayList<GardenStandTermListModel.MsgModel.ObjModel>()

        /**
         * Scans the whole list and returns is_default of the entry whose id matches the selected
         * term. If several match, the last one wins. It returns "" when no term is selected or the
         * id is absent. Example: list [id a, "N"], [id b, "Y"] with selected id b gives "Y".
         */
        fun _get_term_is_default() : String {
            var _term_is_default = ""
            for (i in 0 until _term_list.size) {
                if (_term_model?.id == _term_list[i].id) {
                    _term_is_default = _term_list[i].is_default
                }
            }

            return _term_is_default
        }

        /**
         * Read from the intent in onCreate and not cleared in finish(); the next onCreate assigns
         * it again.
         */
        var _review_mode = ""
    }

    private var _grade_file_fragment: GradeFileListFragment? = null
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * Set to 1 while the search box has focus and 0 after it loses focus.
     */
    private var _show_search = 0
    /**
     * Fallback title used when the intent carries no "_activity_title" extra.
     */
    private val _activity_title = "详情"

    /**
     * Popup menu entries for each filter. The callbacks rebuild them, and _load_menu reads them.
     * Each entry has seq_no as its id, the display text as its name and the server id as its
     * remark.
     */
    var _term_menu_list_model: ArrayList<MenuListModel> = ArrayList()
    var _month_menu_list_model: ArrayList<MenuListModel> = ArrayList()
    var _week_menu_list_model: ArrayList<MenuListModel> = ArrayList()
    var _class_menu_list_model: ArrayList<MenuListModel> = ArrayList()
    var _child_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    /**
     * Lets onResume skip its reload on the first resume, because _init_view has already started
     * the first load.
     */
    private var _is_first = true

    override fun onCreate(_savedInstanceState: Bundle?) {
        super.onCreate(_savedInstanceState)

        // Every extra falls back to "" or false, so a bare launch gives an unfiltered list.
        _select_type = intent?.getStringExtra("_select_type") ?: ""
        _select_class = intent.getBooleanExtra("_select_class", false)
        _select_child = intent.getBooleanExtra("_select_child", false)
        _sec_id = intent?.getStringExtra("_sec_id") ?: ""
        _code = intent?.getStringExtra("_code") ?: ""
        _review_mode = intent?.getStringExtra("_review_mode") ?: ""

        // Runs after the extras are stored, because the layout and load choices in _init_view
        // depend on them.
        _init_view()
    }

    /**
     * 页面数据初始化
     */
    private fun _init_view() {
        // Inflates the layout through the base class. This must happen before any findViewById
        // below.
        _init_action(R.layout.activity_grade_file_list_layout_kt)

        _grade_file_fragment = supportFragmentManager.findFragmentById(R.id._grade_file_list_fragment) as GradeFileListFragment

        // 设置标题
        val _call_back_menu = findViewById<TextView>(R.id._action_title)
        // The intent title wins; otherwise _activity_title is shown.
        _call_back_menu.text = intent.getStringExtra("_activity_title") ?: _activity_title

        // With no term type and neither class nor child filter, the filter bar is hidden and files
        // load at once. Otherwise loading waits for the term chain started by _get_term().
        if(_select_type != "T" && _select_type != "T-M" && _select_type != "T-W" && !_select_class && !_select_child) {
            // 不需要筛选
            findViewById<LinearLayout>(R.id._grade_file_select_layout)?.visibility = View.GONE
            _grade_file_fragment?._get_file_list_data()
        } else {
            findViewById<LinearLayout>(R.id._grade_file_select_layout)?.visibility = View.VISIBLE

            // 学期
            if(_select_type != "T" && _select_type != "T-M" && _select_type != "T-W") {
                // INVISIBLE rather than GONE keeps the slot's width, so the visible filter rows
                // stay in place.
                findViewById<LinearLayout>(R.id._grade_file_select_term_layout)?.visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id._grade_file_select_term_layout)?.visibility = View.VISIBLE
            }

            // 月份或周次
            if(_select_type != "T-M" && _select_type != "T-W") {
                findViewById<LinearLayout>(R.id._grade_file_select_month_layout)?.visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id._grade_file_select_month_layout)?.visibility = View.VISIBLE
            }

            // 班级或幼儿
            if(!_select_class && !_select_child) {
                findViewById<LinearLayout>(R.id._grade_file_select_other_layout)?.visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id._grade_file_select_other_layout)?.visibility = View.VISIBLE
            }

            _get_term()
        }
    }

    override fun onResume() {
        super.onResume()

        // Each later resume, such as returning from another screen, reloads the list so changes
        // made elsewhere appear.
        if (_is_first) _is_first = false else _grade_file_fragment?._get_file_list_data()
    }

    /**
     * 文件审阅/批阅
     */
    private fun _insert_grade_file() {
        // Sends the current filters for a bulk review. Unset selections become "", and the last
        // argument is always "". The result arrives in _get_base_result.
        _presenter_grade_result(this)._insert_grade_all(_code,
                _term_model?.id ?: "",
                _get_term_is_default(),
                _class_model?.id ?: "",
                _sec_id,
                _month_model?.month_id ?: "",
                _week_model?.id ?: "",
                _child_model?.infant_id ?: "",
                _search_key,
                "")
    }

    /*********************************
     * ViewBaseResultInterface 接口
     ********************************/
    override fun _get_base_result(_result: Boolean, // 接口请求结果 true: 成功，false: 失败
                                  _interface_name: String, // 接口名称
                                  _message: String?, // 结果返回信息
                                  _other: HashMap<String, Any>? // 其余参数
    ) {
        // On success the list reloads so the reviewed state shows. On failure the server message
        // is shown, or a generic one if it is null.
        if (_result) {
            _hzkj_toast(this, "处理成功")

            _grade_file_fragment?._get_file_list_data()
        } else {
            _hzkj_toast_error(this, _message ?: "处理失败，请联系管理员")
        }
    }

    /*********************************
     * 接口请求
     ********************************/
    /**
     * 获取学期列表
     */
    private fun _get_term() {
        // First step of the chain; the result arrives in _get_gardenstand_term_list.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    /*********************************
     * ViewGardenStandTermListInterface 接口
     ********************************/
    override fun _get_gardenstand_term_list(_result: Boolean, // 接口请求结果 true: 成功，false: 失败
                                            _interface_name: String, // 接口名称
                                            _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, // Model 集合
                                            _error: String?, // 结果返回信息
                                            _page: Int?, // 当前页码
                                            _refresh: Boolean?, // 加载类型 true: 刷新，false: 加载
                                            _other: HashMap<String, Any>? // 其余参数
    ) {
        // Cleared before the result is checked. On failure or an empty list nothing further is
        // requested, so no file load is triggered from this chain.
        _term_list.clear()

        if (_result && _model.size > 0) {
            _term_list.addAll(_model)

            // 加载学年学期下拉菜单
            _term_menu_list_model.clear()
            // 设置当前学期
            var _is_default = false
            // seq_no becomes "1".."n" and is reused as the popup item id. A term with is_default
            // "Y" becomes the selection. If several have "Y", the last one overwrites the earlier
            // ones.
            for (i in 0 until _model.size) {
                // 设置 seq_no
                _model[i].seq_no = "${i + 1}"

                // 设置全局变量
                if (_model[i].is_default == "Y") {
                    // The selection is a fresh object copying only the id, not the list entry
                    // itself.
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model?.id = _model[i].id
                    val _select_view = findViewById<TextView>(R.id._grade_file_select_term_text)
                    _select_view.text = _model[i].other_name

                    _is_default = true
                }

                // 添加学年学期菜单
                val _ret_model_menu = MenuListModel(_model[i].seq_no, _model[i].other_name, _model[i].id)
                _term_menu_list_model.add(_ret_model_menu)
            }
            // 若无当前学期则显示第一个学期
            if (!_is_default && _model.size > 0) {
                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                _term_model?.id = _model[0].id
                val _select_view = findViewById<TextView>(R.id._grade_file_select_term_text)
                _select_view.text = _model[0].other_name
            }

            // 获取班级数据
            when {
                _select_class -> _get_class_data()
                else -> {
                    when(_select_type) {
                        "T" -> _grade_file_fragment?._get_file_list_data() // 学期
                        "T-M" -> _get_month_data() // 月份数据
                        "T-W" -> _get_week_data() // 周次数据
                    }
                }
            }
        }
    }

    /**
     * 获取月份数据
     */
    private fun _get_month_data() {
        // Months are requested for the selected term id, or "" if none is selected.
        _presenter_disinfect_month_list(this)._get_disinfect_month_list(_term_model?.id ?: "")
    }

    /*********************************
     * ViewDisinfectMonthListInterface 接口
     ********************************/
    override fun _get_disinfect_month_list(_result: Boolean, // 接口请求结果 true: 成功，false: 失败
                                           _interface_name: String, // 接口名称
                                           _model: ArrayList<DisinfectMonthListModel.ObjModel>, // Model 集合
                                           _error: String?, // 结果返回信息
                                           _page: Int?, // 当前页码
                                           _refresh: Boolean?, // 加载类型 true: 刷新，false: 加载
                                           _other: HashMap<String, Any>? // 其余参数
    ) {
        // Example: three months returned get seq_no "1","2","3". A month whose month_id equals the
        // string DateFormatUtil()._get_time_5 makes from the current date is selected. Otherwise
        // the first month is selected.
        if (_result && _model.size > 0) {
            // 加载月份下拉菜单
            _month_menu_list_model.clear()
            // 设置当前月份
            var _is_default = false
            for (i in 0 until _model.size) {
                // 设置 seq_no
                _model[i].seq_no = "${i + 1}"

                // 设置全局变量
                if (DateFormatUtil()._get_time_5(Date()) == _model[i].month_id) {
                    _month_model = _model[i]
                    val _select_view = findViewById<TextView>(R.id._grade_file_select_month_text)
                    _select_view.text = _model[i].month_id

                    _is_default = true
                }

                // 添加月份菜单
                val _ret_model_menu = MenuListModel(_model[i].seq_no, _model[i].month_id, _model[i].month_id)
                _month_menu_list_model.add(_ret_model_menu)
            }

            // 若无当前月份则显示第一个月份
            if (!_is_default && _model.size > 0) {
                _month_model = _model[0]
                val _select_view = findViewById<TextView>(R.id._grade_file_select_month_text)
                _select_view.text = _month_model?.month_id ?: ""
            }
        }

        // Runs even when the request failed or returned nothing. The list then loads with whatever
        // month was selected before.
        _grade_file_fragment?._get_file_list_data()
    }

    /**
     * 获取周次数据
     */
    private fun _get_week_data() {
        // Weeks are requested for the selected term id.
        _presenter_disinfect_week_list(this)._get_disinfect_week_list(_term_model?.id ?: "")
    }

    /*********************************
     * ViewDisinfectWeekListInterface 接口
     ********************************/
    override fun _get_disinfect_week_list(_result: Boolean, // 接口请求结果 true: 成功，false: 失败
                                          _interface_name: String, // 接口名称
                                          _model: ArrayList<DisinfectWeekListModel.ObjModel>, // Model 集合
                                          _error: String?, // 结果返回信息
                                          _page: Int?, // 当前页码
                                          _refresh: Boolean?, // 加载类型 true: 刷新，false: 加载
                                          _other: HashMap<String, Any>? // 其余参数
    ) {
        // Week selection mirrors the month logic, but the default is marked by is_default "1"
        // rather than by today's date.
        if (_result && _model.size > 0) {
            // 加载周次下拉菜单
            _week_menu_list_model.clear()
            // 设置当前周次
            var _is_default = false
            for (i in 0 until _model.size) {
                // 设置 seq_no
                _model[i].seq_no = "${i + 1}"

                // 设置全局变量
                if (_model[i].is_default == "1") {
                    _week_model = _model[i]
                    val _select_view = findViewById<TextView>(R.id._grade_file_select_month_text)
                    // Weeks share the month row's text view, because only one of month or week is
                    // active per type.
                    _select_view.text = "第 ${_model[i].week_no} 周"

                    _is_default = true
                }

                // 添加周次菜单
                val _ret_model_menu = MenuListModel(_model[i].seq_no, _model[i].week_no, _model[i].id)
                _week_menu_list_model.add(_ret_model_menu)
            }
            // 若无当前周次则显示第一个周次
            if (!_is_default && _model.size > 0) {
                _week_model = _model[0]
                val _select_view = findViewById<TextView>(R.id._grade_file_select_month_text)
                _select_view.text = "第 ${_model[0].week_no} 周"
            }
        }

        // Like the month callback, this always ends the chain by reloading files.
        _grade_file_fragment?._get_file_list_data()
    }

    /**
     * 获取班级数据
     */
    private fun _get_class_data() {
        // Classes are requested for the selected term. Changing the term therefore refetches
        // classes.
        _presenter_grade_class_list(this)._get_grade_class_list(_term_model?.id ?: "")
    }

    /*********************************
     * ViewGradeClassListInterface 接口
     ********************************/
    override fun _get_grade_class_list(_result: Boolean, // 接口请求结果 true: 成功，false: 失败
                                       _interface_name: String, // 接口名称
                                       _model: ArrayList<GradeClassListModel.MsgModel.ObjModel>, // Model 集合
                                       _error: String?, // 结果返回信息
                                       _page: Int?, // 当前页码
                                       _refresh: Boolean?, // 加载类型 true: 刷新，false: 加载
                                       _other: HashMap<String, Any>? // 其余参数
    ) {
        // A synthetic "全部班级" entry with id "" is put at index 0 of the received list before any
        // check. That makes _model.size > 0 always true here, but a failed result still skips the
        // menu rebuild.
        val _grade_class_list_model = GradeClassListModel.MsgModel.ObjModel()
        _grade_class_list_model.id = ""
        _grade_class_list_model.name = "全部班级"
        _model.add(0, _grade_class_list_model)

        // 处理数据
        if (_result && _model.size > 0) {
            // 班级数据
            _class_menu_list_model.clear()
            // 设置班级数据
            for (i in 0 until _model.size) {
                // 设置 seq_no
                _model[i].seq_no = "${i + 1}"

                // 添加班级菜单
                val _ret_model_menu = MenuListModel(_model[i].seq_no, _model[i].name, _model[i].id)
                _class_menu_list_model.add(_ret_model_menu)
            }
            if(_model.size > 0) {
                // The "all classes" entry is always the initial choice, and any earlier child
                // choice is dropped with it.
                _class_model = _model[0]
                _child_model = null
                val _select_view = findViewById<TextView>(R.id._grade_file_select_other_text)
                _select_view.text = _class_model?.name
            }
        }

        // Continues the chain after classes. Month or week types fetch their data next, and their
        // callbacks load the files; other types load files now.
        when(_select_type) {
            "T-M" -> _get_month_data() // 月份数据
            "T-W" -> _get_week_data() // 周次数据
            else -> _grade_file_fragment?._get_file_list_data()
        }
    }

    /**
     * 获取班级幼儿数据
     */
    private fun _get_class_child_data() {
        // Requires a class id. It is only called from the class menu when that id is non-empty.
        _presenter_grade_class_child_list(this)._get_grade_class_child_list(_term_model?.id ?: "", _class_model?.id ?: "")
    }

    /*********************************
     * ViewGradeClassChildListInterface 接口
     ********************************/
    override fun _get_grade_class_child_list(_result: Boolean, // 接口请求结果 true: 成功，false: 失败
                                             _interface_name: String, // 接口名称
                                             _model: ArrayList<GradeClassChildListModel.MsgModel.ObjModel>, // Model 集合
                                             _error: String?, // 结果返回信息
                                             _page: Int?, // 当前页码
                                             _refresh: Boolean?, // 加载类型 true: 刷新，false: 加载
                                             _other: HashMap<String, Any>? // 其余参数
    ) {
        // 幼儿数据
        _child_menu_list_model.clear()
        // 处理数据
        if (_result && _model.size > 0) {
            // 设置班级幼儿数据
            for (i in 0 until _model.size) {
                // 设置 seq_no
                _model[i].seq_no = "${i + 1}"

                // 添加幼儿菜单
                val _ret_model_menu = MenuListModel(_model[i].seq_no, _model[i].infant_name, _model[i].infant_id)
                _child_menu_list_model.add(_ret_model_menu)
            }
            if(_model.size > 0) {
                // The first child is selected as soon as data arrives, before the user picks one.
                _child_model = _model[0]
                val _select_view = findViewById<TextView>(R.id._grade_file_select_other_text)
                _select_view.text = _child_model?.infant_name
            }
        }

        // With no children, the user is told and no menu opens. The file list is not reloaded
        // here.
        if (_child_menu_list_model.size == 0) {
            _hzkj_toast_error(this, "没有幼儿可以筛选")
            return
        }

        // 加载菜单
        _load_menu("_child", _child_menu_list_model, findViewById(R.id._grade_file_select_other_layout))
    }

    /*********************************
     * View.OnClickListener 接口
     ********************************/
    override fun onClick(_view: View?) {
        // 全部批阅
        if (_view == findViewById<FloatingActionButton>(R.id._grade_file_list_read)) {
            val _title_alert = "提示"
            val _msg_alert = "确认全部批阅吗？"
            // The positive button runs the bulk review. The negative button has no listener, so it
            // only closes the dialog.
            val _dialog_1 = DialogUtil.getIns(this)._get_dialog_two_btn(_title_alert,
                    _msg_alert, "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                // 审阅/批阅
                _insert_grade_file()
            }, null)

            // Colours the buttons of the dialog just built, which is why it runs after
            // _get_dialog_two_btn.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog_1).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog_1).setTextColor(Color.parseColor("#148f70"))
        }
        // 学期
        else if (_view == findViewById<LinearLayout>(R.id._grade_file_select_term_layout)) {
            if (_term_menu_list_model.size == 0) {
                _hzkj_toast_error(this, "没有学期可以筛选")
                return
            }

            // 加载开始菜单
            _load_menu("_term", _term_menu_list_model, findViewById(R.id._grade_file_select_term_layout))
        }
        // 月份
        else if (_view == findViewById<LinearLayout>(R.id._grade_file_select_month_layout)) {
            // The month row opens weeks or months depending on _select_type. For other types a
            // click does nothing.
            when(_select_type) {
                "T-W" -> {
                    if (_week_menu_list_model.size == 0) {
                        _hzkj_toast_error(this, "没有周次可以筛选")
                        return
                    }

                    // 加载开始菜单
                    _load_menu("_week", _week_menu_list_model, findViewById(R.id._grade_file_select_month_layout))
                }
                "T-M" -> {
                    if (_month_menu_list_model.size == 0) {
                        _hzkj_toast_error(this, "没有月份可以筛选")
                        return
                    }

                    // 加载开始菜单
                    _load_menu("_month", _month_menu_list_model, findViewById(R.id._grade_file_select_month_layout))
                }
            }
        }
        // 班级
        else if (_view == findViewById<LinearLayout>(R.id._grade_file_select_other_layout)) {
            // Only classes are offered here. The child menu opens only through
            // _get_grade_class_child_list after a class is picked.
            if (_class_menu_list_model.size == 0) {
                _hzkj_toast_error(this, "没有班级可以筛选")
                return
            }

            // 加载开始菜单
            _load_menu("_class", _class_menu_list_model, findViewById(R.id._grade_file_select_other_layout))
        }
    }

    /**
     * 加载菜单
     */
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
        // 处理 MENU 点击事件
        val popup = PopupMenu(this, _view)
        val menu = popup.menu
        for (i in 0 until _menu_list.size) {
            // Item ids come from _menu_id parsed as Int, and a null id becomes 0. Callbacks set
            // _menu_id to seq_no "1".."n", so ids are unique per menu. Order follows list
            // position.
            menu.add(Menu.NONE, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Finds the entry whose parsed id equals the clicked item id. The break stops
                // after the first match.
                for (i in 0 until _menu_list.size) {
                    if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                        when (_type) {
                            // 学期
                            "_term" -> {
                                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                                // The remark holds the server term id. Only the id is carried into
                                // the new term model.
                                _term_model?.id = _menu_list[i]._menu_remark

                                val _select_view = findViewById<TextView>(R.id._grade_file_select_term_text)
                                _select_view.text = _menu_list[i]._menu_name

                                // Choosing a term refetches the class list (when classes are
                                // filtered) or month or week data for that term, and those
                                // callbacks reload the file list.
                                if (_select_class) _get_class_data() else when(_select_type) {
                                    "T" -> _grade_file_fragment?._get_file_list_data() // 学期
                                    "T-M" -> _get_month_data() // 月份数据
                                    "T-W" -> _get_week_data() // 周次数据
                                }
                            }
                            // 月份
                            "_month" -> {
                                // Only month_id is rebuilt, taken from the label, since month
                                // entries use the same value for label and remark.
                                _month_model = DisinfectMonthListModel.ObjModel()
                                _month_model?.month_id = _menu_list[i]._menu_name

                                val _select_view = findViewById<TextView>(R.id._grade_file_select_month_text)
                                _select_view.text = _month_model?.month_id ?: ""

                                _grade_file_fragment?._get_file_list_data()
                            }
                            // 周次
                            "_week" -> {
                                _week_model = DisinfectWeekListModel.ObjModel()
                                // The remark gives the week id and the label gives week_no,
                                // matching how the week callback built the entries.
                                _week_model?.id = _menu_list[i]._menu_remark
                                _week_model?.week_no = _menu_list[i]._menu_name

                                val _select_view = findViewById<TextView>(R.id._grade_file_select_month_text)
                                _select_view.text = "第 ${_week_model?.week_no} 周"

                                _grade_file_fragment?._get_file_list_data()
                            }
                            // 班级
                            "_class" -> {
                                // The new class model holds only the id, so its name stays unset;
                                // the label is written straight to the view.
                                _class_model = GradeClassListModel.MsgModel.ObjModel()
                                _class_model?.id = _menu_list[i]._menu_remark

                                val _select_view = findViewById<TextView>(R.id._grade_file_select_other_text)
                                _select_view.text = _menu_list[i]._menu_name ?: ""

                                // Picking a real class with the child filter on fetches that
                                // class's children, and their menu then opens. Picking "全部班级" (id
                                // "") or a class without the child filter clears the child choice
                                // and reloads the files.
                                if (_select_child && _class_model?.id != null && _class_model?.id != "") {
                                    _get_class_child_data()
                                } else {
                                    _child_model = null
                                    _grade_file_fragment?._get_file_list_data()
                                }
                            }
                            // 幼儿
                            "_child" -> {
                                // Only infant_id is set, which is the field _insert_grade_file
                                // reads from the child model.
                                _child_model = GradeClassChildListModel.MsgModel.ObjModel()
                                _child_model?.infant_id = _menu_list[i]._menu_remark

                                val _select_view = findViewById<TextView>(R.id._grade_file_select_other_text)
                                _select_view.text = _menu_list[i]._menu_name ?: ""

                                _grade_file_fragment?._get_file_list_data()
                            }
                        }
                        break
                    }
                }

                // Returning true marks the click as handled, even when no entry matched.
                return true
            }
        })

        popup.show()// 显示
    }

    /**
     * 检索框
     */
    override fun onCreateOptionsMenu(_menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, _menu)

        // 搜索
        val _search_item = _menu?.findItem(R.id.action_search)
        // The safe cast leaves _search_view null if the action view has another type, and every
        // later call is null-safe.
        _search_view = _search_item?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索文件..."
        // Losing focus clears the search key, reloads the list and restores the screen title.
        _search_view?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                _search_key = ""
                _grade_file_fragment?._get_file_list_data()

                // 显示标题
                val _call_back_menu = findViewById<TextView>(R.id._action_title)
                _call_back_menu.text = intent.getStringExtra("_activity_title") ?: _activity_title
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                _show_search = 0
            } else {
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                _show_search = 1

                // 隐藏标题
                val _call_back_menu = findViewById<TextView>(R.id._action_title)
                _call_back_menu.text = ""
            }
        }
        // Returning true tells SearchView the close was handled, so its default close handling is
        // skipped and the box stays visible.
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            true
        }
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting adds nothing, because the list already follows each text change.
            override fun onQueryTextSubmit(_query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(_text: String?): Boolean {
                // Each keystroke stores the key and reloads the list, so a search runs for every
                // change.
                _search_key = _text ?: ""
                _grade_file_fragment?._get_file_list_data()
                return true
            }
        })

        return true
    }

    override fun finish() {
        // Hides the keyboard for the list's edit field before leaving.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._grade_file_list_edit))// 关闭键盘

        // Resets each companion field except _review_mode, so the next launch starts with no
        // selections or search key.
        _select_type = ""
        _select_class = false
        _select_child = false
        _sec_id = ""
        _code = ""
        _term_defalut = ""
        _search_key = ""

        _term_model = null
        _month_model = null
        _week_model = null
        _class_model = null
        _child_model = null

        // A new list is assigned rather than clearing the old one, so any holder of the previous
        // list keeps its contents.
        _term_list = ArrayList()

        super.finish()
    }

    /**
     * This screen requests no runtime permissions: the hook does nothing and the list is empty.
     */
    override fun _get_user_permission() {}
    override fun _set_user_permission(): Array<String> = arrayOf()
}
