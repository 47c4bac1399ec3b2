/*
 * Builds a screen that creates a new schedule entry or edits an existing one, saves it to the
 * server and mirrors it into the system calendar. onCreate asks for calendar permission, binds the
 * views, wires the listeners, starts a background fetch of the department list and, in "modify"
 * mode, fills the fields from the intent extras. Text watchers and the two range checkboxes
 * recheck the required fields after each change and enable or disable the save button. Saving
 * builds a JSON object from the fields, URL-encodes it into the query string and sends it on a
 * worker thread. On success it replaces the matching calendar event, broadcasts
 * "update_schedule_info" and closes; each time field keeps display text plus a "yyyy-MM-dd HH:mm"
 * tag that is what the request actually sends.
 */
package com.melsatia.org.schedule;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.board.MakeBoardContentActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.schedule.model.ScheduleDetailBean;
import com.melsatia.org.schedule.model.SchedulePartMentBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.calendar.CalendarUtils;
import com.melsatia.org.util.dialog.MessageDialog;
import com.melsatia.org.util.widget.SwitchView;

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel;
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, checkbox and kinder-info listener, so onClick and
 * onCheckedChanged find out which control fired by comparing the source view with the bound view
 * fields.
 */
public class ScheduleAddActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , ViewScheduleIfKinderInfoInterface {
    private static final String TAG = "ScheduleAddActivity";
    /**
     * Request code for the content editor started from the content row; onActivityResult reads the
     * edited text from the returned intent.
     */
    private static final int REQUEST_CODE_CONTENT = 1;
    /**
     * Request code for the calendar permission request, matched in onRequestPermissionsResult.
     */
    private static final int CALENDAR_PERMISSION = 2;
    /**
     * Request code used when the app details settings page is opened after a permission is
     * permanently denied.
     */
    private static final int REQUEST_PERMISSION_SETTING = 11;


    private TextView tv_title;
    private EditText et_title;
    private RelativeLayout rl_start_time;
    private TextView tv_start_time;
    private RelativeLayout rl_end_time;
    private TextView tv_end_time;
    private RelativeLayout rl_content;
    private TextView tv_content;
    private RelativeLayout rl_department;
    private TextView tv_department;
    /**
     * Either "add" or "modify"; initBundle overwrites it from the "mode" extra and falls back to
     * "add" when the extra is missing, and the save branch of onClick picks the update or the add
     * endpoint from it.
     */
    private String mode = "add";
    /**
     * Set only in modify mode; the update request reads the scheme id, the original department and
     * the original title and content from it, and uses the title and content to find the old
     * calendar event.
     */
    private ScheduleDetailBean scheduleDetailBean;
    /**
     * Stays null until the background request in initListView returns; the save paths index its
     * list with the adapter's static selected position.
     */
    private SchedulePartMentBean schedulePartMentBean;
    private DrawerLayout schedule_add_drawer;
    private ScheduleDepartmentChooseAdapter scheduleDepartmentChooseAdapter;
    private CheckBox cb_person;
    private CheckBox cb_garden;
    private ListView lv_department_choose;
    private SwitchView sv_important;
    private SwitchView sv_remind_ring;
    private SwitchView sv_remind_message;
    private ImageView iv_start_time;
    private ImageView iv_end_time;
    private ImageView iv_content;
    private ImageView iv_department;
    private ImageView iv_important;
    private ImageView iv_range;
    private ImageView iv_remind;
    private ImageView iv_remind_ring;
    private ImageView iv_remind_message;
    private ImageView iv_back;
    private Button btn_save;


    /**
     * "P" for the person scope, "S" for the garden scope, null when a checked box is cleared. It
     * starts as an empty string, which counts as non-null in the save-button check until a box is
     * toggled off, and it is sent as sc_range.
     */
    private String range = "";
    private TimePickerView pvTime;
    /**
     * start_time and end_time hold the chosen Date values; the picker callback uses them only to
     * reject a start after the end or an end before the start.
     */
    private Date start_time;
    private Date end_time;
    private MessageDialog messageDialog;
    private TextView remind_date;
    private RelativeLayout rl_remind_time;
    /**
     * Set only when an existing reminder date parses in modify mode.
     */
    private Date remind_time;
    /**
     * Scope row that holds the two range checkboxes; _get_schedule_kinder_info shows or hides it.
     */
    private RelativeLayout rel_scope;
    /**
     * Tracks the important switch; both save paths send priority 1 when it is true and 2
     * otherwise.
     */
    private boolean important;

    /**
     * The order of the init calls matters: initView must bind every field before the others touch
     * them, and initListener runs before initBundle so that the text set in modify mode fires the
     * watchers and the checkbox listener, which update the icons and the save button state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add);
        // The translucent status bar is applied only on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        // Asks for calendar access up front; the request is asynchronous, so the rest of onCreate
        // does not wait for the answer.
        checkPermission();
        initView();
        initListener();
        initListView();
        initBundle();
    }

    /**
     * Result of the kinder-info query. When the call succeeds and the model reports true, the
     * scope row is shown so the user picks a range. When it succeeds otherwise, the range is
     * forced to "P" and the row hidden, so the person scope is used without a choice. A failed
     * call leaves both untouched.
     */
    @Override
    public void _get_schedule_kinder_info(boolean _result, String _interface_name, ScheduleIfKinderModel.MsgModel _model, String _error) {
        if (_result) {
            if (_model != null && _model.obj) {
                rel_scope.setVisibility(View.VISIBLE);
            } else {
                range = "P";
                rel_scope.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In modify mode, copies the passed ScheduleDetailBean into the form. Server times in
     * "yyyy-MM-dd HH:mm" are reformatted for display as "yyyy年MM月dd日 HH:mm", and the raw server
     * string is kept as the view's tag, because the tag and not the text is what gets sent back.
     */
    private void initBundle() {
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        if (mode == null) {
            mode = "add";
        }
        if (mode.equals("modify")) {
            tv_title.setText("编辑日程");
            scheduleDetailBean = (ScheduleDetailBean) intent.getSerializableExtra("scheduleDetailBean");
            et_title.setText(scheduleDetailBean.msg.obj.scheme.title);
            // sdf is the display pattern and sdf1 the server pattern. The local strings start as
            // the raw server values, so if parsing throws they are shown unformatted.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startTime = scheduleDetailBean.msg.obj.scheme.begin_time;
            String end_time = scheduleDetailBean.msg.obj.scheme.end_time;
            String reminder_date = scheduleDetailBean.msg.obj.scheme.reminder_date;
            try {
                // The three parses share one try. If the begin time fails, the end and reminder
                // parses are skipped and start_time and end_time stay null, which turns off the
                // order check in the picker for those fields.
                Date date = sdf1.parse(scheduleDetailBean.msg.obj.scheme.begin_time);
                startTime = sdf.format(date);
                start_time = date;
                Date date1 = sdf1.parse(scheduleDetailBean.msg.obj.scheme.end_time);
                end_time = sdf.format(date1);
                this.end_time = date1;
                if (scheduleDetailBean.msg.obj.scheme.reminder_date != null) {
                    Date date2 = sdf1.parse(scheduleDetailBean.msg.obj.scheme.reminder_date);
                    reminder_date = sdf.format(date2);
                    this.remind_time = date2;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_start_time.setText(startTime);
            // The tag keeps the server-format string, which the save request sends as begin_date
            // without parsing the displayed text.
            tv_start_time.setTag(scheduleDetailBean.msg.obj.scheme.begin_time);
            tv_end_time.setText(end_time);
            tv_end_time.setTag(scheduleDetailBean.msg.obj.scheme.end_time);
            if (scheduleDetailBean.msg.obj.scheme.reminder_date != null) {
                remind_date.setText(reminder_date);
                remind_date.setTag(scheduleDetailBean.msg.obj.scheme.reminder_date);
            }
            tv_content.setText(scheduleDetailBean.msg.obj.scheme.content);
            // Only the first entry of userDepts is shown. The update request later compares the
            // label with this same name to decide whether the user picked another department.
            if (scheduleDetailBean.msg.obj.userDepts != null && !scheduleDetailBean.msg.obj.userDepts.isEmpty()) {
                tv_department.setText(scheduleDetailBean.msg.obj.userDepts.get(0).name);
            }
            // Checking a box fires onCheckedChanged, which clears the other box, sets range again
            // and updates the range icon. A value other than "P" or "S" leaves both boxes
            // unchecked.
            range = scheduleDetailBean.msg.obj.scheme.sc_range;
            if (range.equals("P")) {
                cb_person.setChecked(true);
            } else if (range.equals("S")) {
                cb_garden.setChecked(true);
            }
            // Priority 1 means important, so the switch, the flag and the icon are all set to
            // match.
            if (scheduleDetailBean.msg.obj.scheme.priority == 1) {
                sv_important.setState(true);
                important = true;
                iv_important.setImageResource(R.drawable.schedule_add_important_fns);
            }
        }
    }

    /**
     * Loads the departments the current user may choose: the request and Gson parsing run on a
     * pool thread, then the adapter is built and attached on the UI thread. The adapter receives
     * the drawer and the department icon and label, and the label's watcher refreshes the save
     * button when its text changes.
     */
    private void initListView() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Queries departments with all_branch=false for the logged-in user id, with an
                // empty string as the second argument.
                String response = NetWorkUtils.request(CommonUtil.getUrl() + "/api/pub/selectDeptListAjax?all_branch=false&user_id="
                        + CommonUtil.userInfo.user_id, "");
                // The parsed bean is published to the field from the worker thread; the save paths
                // read it later and depend on it being non-null.
                schedulePartMentBean = new Gson().fromJson(response, SchedulePartMentBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduleDepartmentChooseAdapter = new ScheduleDepartmentChooseAdapter(ScheduleAddActivity.this, schedulePartMentBean,
                                schedule_add_drawer, iv_department, tv_department);
                        lv_department_choose.setAdapter(scheduleDepartmentChooseAdapter);
                    }
                });
            }
        });
    }

    /**
     * Binds every view field; it must run before any other init step, since they all dereference
     * these fields.
     */
    private void initView() {
        cb_person = (CheckBox) findViewById(R.id.cb_person);
        cb_garden = (CheckBox) findViewById(R.id.cb_garden);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_title = (EditText) findViewById(R.id.et_title);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_department = (RelativeLayout) findViewById(R.id.rl_department);
        schedule_add_drawer = (DrawerLayout) findViewById(R.id.schedule_add_drawer);
        lv_department_choose = (ListView) findViewById(R.id.lv_department_choose);
        iv_department = (ImageView) findViewById(R.id.iv_department);
        tv_department = (TextView) findViewById(R.id.tv_department);
        iv_start_time = (ImageView) findViewById(R.id.iv_start_time);
        iv_end_time = (ImageView) findViewById(R.id.iv_end_time);
        iv_content = (ImageView) findViewById(R.id.iv_content);
        iv_important = (ImageView) findViewById(R.id.iv_important);
        iv_range = (ImageView) findViewById(R.id.iv_range);
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        iv_remind_ring = (ImageView) findViewById(R.id.iv_remind_ring);
        iv_remind_message = (ImageView) findViewById(R.id.iv_remind_message);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        sv_important = (SwitchView) findViewById(R.id.sv_important);
        sv_remind_ring = (SwitchView) findViewById(R.id.sv_remind_ring);
        sv_remind_message = (SwitchView) findViewById(R.id.sv_remind_message);
        rel_scope = (RelativeLayout) findViewById(R.id.relScope);
        btn_save = (Button) findViewById(R.id.btn_save);
        rl_remind_time = (RelativeLayout) findViewById(R.id.rl_remind_time);
        remind_date = (TextView) findViewById(R.id.remind_date);
    }

    /**
     * Rows and buttons share this activity as click listener, the two range boxes share it as
     * checkbox listener, and each text view gets a MyTextWatcher so any edit rechecks whether
     * saving is allowed.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        rl_remind_time.setOnClickListener(this);

        rl_content.setOnClickListener(this);
        rl_department.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        cb_person.setOnCheckedChangeListener(this);
        cb_garden.setOnCheckedChangeListener(this);

        // The title needs only the shared enable check and has no icon to swap.
        et_title.addTextChangedListener(new MyTextWatcher());


        // The subclasses below call super first to keep the enable check, then show the filled
        // icon while the text is non-empty and the plain icon once it is cleared.
        tv_start_time.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!s.toString().equals("")) {
                    iv_start_time.setImageResource(R.drawable.schedule_add_start_time_fns);
                } else {
                    iv_start_time.setImageResource(R.drawable.schedule_detail_start_time);
                }
            }
        });
        tv_end_time.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!s.toString().equals("")) {
                    iv_end_time.setImageResource(R.drawable.schedule_add_end_time_fns);
                } else {
                    iv_end_time.setImageResource(R.drawable.schedule_detail_end_time);
                }
            }
        });
        tv_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!s.toString().equals("")) {
                    iv_content.setImageResource(R.drawable.board_addcontfns);
                } else {
                    iv_content.setImageResource(R.drawable.board_addconticon);
                }
            }
        });
        tv_department.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!s.toString().equals("")) {
                    iv_department.setImageResource(R.drawable.board_areacosfns);
                } else {
                    iv_department.setImageResource(R.drawable.board_areacosicon);
                }
            }
        });

        // The important flag is tracked here instead of being read from the switch at save time,
        // so it must be updated in both directions.
        sv_important.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_important.toggleSwitch(4);
                important = true;
                iv_important.setImageResource(R.drawable.schedule_add_important_fns);
            }

            @Override
            public void toggleToOff() {
                sv_important.toggleSwitch(1);
                important = false;
                iv_important.setImageResource(R.drawable.schedule_add_important);
            }
        });

        // The ring and message switches only toggle and swap their own icons.
        sv_remind_ring.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_remind_ring.toggleSwitch(4);
                iv_remind_ring.setImageResource(R.drawable.shcedule_add_remind_ring_fns);
            }

            @Override
            public void toggleToOff() {
                sv_remind_ring.toggleSwitch(1);
                iv_remind_ring.setImageResource(R.drawable.schedule_add_remind_ring);
            }
        });
        sv_remind_message.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_remind_message.toggleSwitch(4);
                iv_remind_message.setImageResource(R.drawable.schedule_add_remind_message_fns);
            }

            @Override
            public void toggleToOff() {
                sv_remind_message.toggleSwitch(1);
                iv_remind_message.setImageResource(R.drawable.schedule_add_remind_message);
            }
        });
    }

    /**
     * Opens a wheel picker for year, month, day, hour and minute, limited from the fixed start set
     * below to the last day of the year four years from now. The chosen time is written to the
     * given text view in display form and to its tag in server form.
     */
    private void getTime(final TextView view, final int type) { //选择时间
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January and 11 on the next line is
        // December.
        startDate.set(2017, 0, 1);
        // The range ends four years on from this one.
        endDate.set(endDate.get(Calendar.YEAR) + 4, 11, 31);
        //时间选择器
        pvTime = new TimePickerView.Builder(ScheduleAddActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Order check: picking an end earlier than the current start, or a start later
                // than the current end, shows a toast and leaves the field unchanged. Equal times
                // pass because the comparison is strict; for example, start 10:00 and a picked end
                // of 09:00 is rejected, while an end of 10:00 is accepted.
                if (view == tv_end_time) {
                    //保存结束时间
                    if (start_time != null && date.getTime() < start_time.getTime()) {
                        Toast.makeText(ScheduleAddActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    end_time = date;
                } else if (view == tv_start_time) {
                    if (end_time != null && end_time.getTime() < date.getTime()) {
                        Toast.makeText(ScheduleAddActivity.this, "开始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    start_time = date;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // s is the server form stored as tag and s1 the display form; setting the text
                // fires that view's watcher, which updates its icon and the save button.
                String s = sdf1.format(date);
                String s1 = sdf.format(date);
                view.setText(s1);
                view.setTag(s);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否显示为对齐样式
                .isDialog(true)//是否显示为对话框样式
                .build();
        // A new picker is built on each call and replaces the one held in pvTime.
        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        if (v == rl_start_time) {
            // All three time rows share getTime; only the start and end views get the order check,
            // and the reminder view just receives the formatted text and tag.
            getTime(tv_start_time, 0);
        } else if (v == rl_end_time) {
            getTime(tv_end_time, 0);
        } else if (v == rl_remind_time) {
            getTime(remind_date, 0);
        } else if (v == rl_content) {
            // The editor is prefilled with the current content and given its title and hint as
            // extras; the edited text comes back through onActivityResult.
            Intent intent = new Intent(ScheduleAddActivity.this, MakeBoardContentActivity.class);
            intent.putExtra("content", tv_content.getText().toString());
            intent.putExtra("title", "新增日程");
            intent.putExtra("hint", "请在此输入日程的内容...");
            startActivityForResult(intent, REQUEST_CODE_CONTENT);
        } else if (v == rl_department) {
            // The department list lives in a drawer that opens from the right edge.
            schedule_add_drawer.openDrawer(Gravity.RIGHT);
        } else if (v == iv_back) {
            finish();
        } else if (v == btn_save) {
            // The button is disabled before the request starts so a second tap cannot send a
            // duplicate. onSaveFailed turns it back on, and success finishes the screen.
            btn_save.setEnabled(false);
            if (mode.equals("modify")) {
                // The update runs on a pool thread, and it reads the views' text and tags from
                // that thread.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String url_add = CommonUtil.getUrl() + "/api/updateScheduleAjax";
                        JsonObject jsonObject = new JsonObject();
                        // Only the update includes scheme_id; both paths send status "Pu".
                        jsonObject.addProperty("scheme_id", scheduleDetailBean.msg.obj.scheme.id + "");
                        jsonObject.addProperty("status", "Pu");
                        jsonObject.addProperty("title", et_title.getText().toString());
                        jsonObject.addProperty("content", tv_content.getText().toString());
                        jsonObject.addProperty("begin_date", (String) tv_start_time.getTag());
                        jsonObject.addProperty("end_date", (String) tv_end_time.getTag());
                        // A missing reminder tag becomes an empty string, so reminder_date is
                        // always present in the JSON.
                        if (remind_date.getTag() == null) {
                            remind_date.setTag("");
                        }
                        jsonObject.addProperty("reminder_date", (String) remind_date.getTag());
                        // Department choice: the drawer's selected entry is sent when the list has
                        // loaded and either the schedule had no department or the label no longer
                        // matches the original name. Otherwise the original department is resent;
                        // for example, a label still equal to the first userDepts name sends that
                        // entry's id and branch_id.
                        if (schedulePartMentBean != null && (scheduleDetailBean.msg.obj.userDepts == null || scheduleDetailBean.msg.obj.userDepts.isEmpty()
                                || !tv_department.getText().toString().equals(scheduleDetailBean.msg.obj.userDepts.get(0).name))) {
                            jsonObject.addProperty("deptId", schedulePartMentBean.msg.obj.get(ScheduleDepartmentChooseAdapter.selected).id + "");
                            jsonObject.addProperty("branchId", schedulePartMentBean.msg.obj.get(ScheduleDepartmentChooseAdapter.selected).branch_id + "");
                        } else {
                            jsonObject.addProperty("deptId", scheduleDetailBean.msg.obj.userDepts.get(0).id + "");
                            jsonObject.addProperty("branchId", scheduleDetailBean.msg.obj.userDepts.get(0).branch_id + "");
                        }
                        // This log runs before priority and sc_range are added, so the logged JSON
                        // lacks those two keys.
                        L.i(TAG, jsonObject.toString());
                        if (important) {
                            jsonObject.addProperty("priority", 1);
                        } else {
                            jsonObject.addProperty("priority", 2);
                        }
                        jsonObject.addProperty("sc_range", range);

                        String encode = null;
                        try {
                            // The whole JSON object is URL-encoded into one schemeObj query
                            // parameter next to user_id, and the request body is an empty string.
                            encode = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                            String response = NetWorkUtils.request(url_add + "?user_id=" + CommonUtil.userInfo.user_id
                                    + "&schemeObj=" + encode, "");
                            try {
                                // The response must be a JSON object whose msg value is itself
                                // JSON text holding a success field; only the string "true" counts
                                // as success.
                                JSONObject response_object = new JSONObject(response);
                                String msg = response_object.getString("msg");
                                JSONObject msg_object = new JSONObject(msg);
                                String success = msg_object.getString("success");
                                if (success.equals("true")) {
                                    // When the reminder field is treated as set, the tags are
                                    // parsed back into times and the calendar event is replaced;
                                    // otherwise the old event is only deleted.
                                    if (remind_date.getText() != null && !"".equals(remind_date.getText())) {
                                        String beginDateStr = (String) tv_start_time.getTag();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        // A ParseException here reaches onCalendarSyncFailed: the
                                        // server save has already succeeded, so the screen still
                                        // closes, with a different toast.
                                        Date beginDate = sdf.parse(beginDateStr);
                                        String endDateStr = (String) tv_end_time.getTag();
                                        Date endDate = sdf.parse(endDateStr);

                                        L.i(TAG, "setAlarm" + beginDate);
                                        //添加或修改日历事件
                                        checkPermission();
                                        CalendarUtils.checkAndAddCalendarAccount(ScheduleAddActivity.this);
                                        // The old event is looked up by the original title and
                                        // content from the bean, so it is still found after the
                                        // user renames the schedule.
                                        CalendarUtils.deleteCalendarEvent(ScheduleAddActivity.this,
                                                scheduleDetailBean.msg.obj.scheme.title, scheduleDetailBean.msg.obj.scheme.content);
                                        CalendarUtils.addCalendarEvent(ScheduleAddActivity.this, et_title.getText().toString()
                                                , tv_content.getText().toString(), beginDate.getTime(), endDate.getTime());
                                    } else {
                                        CalendarUtils.checkAndAddCalendarAccount(ScheduleAddActivity.this);
                                        CalendarUtils.deleteCalendarEvent(ScheduleAddActivity.this,
                                                scheduleDetailBean.msg.obj.scheme.title, scheduleDetailBean.msg.obj.scheme.content);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ScheduleAddActivity.this
                                                    , "修改日程成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // Hides the soft keyboard before finishing.
                                    InputMethodManager imm = (InputMethodManager)
                                            getSystemService(INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(getWindow()
                                                .getDecorView().getWindowToken(), 0);
                                    }
                                    // The broadcast lets other screens that listen for it reload
                                    // their schedule data.
                                    sendBroadcast(new Intent("update_schedule_info"));
                                    finish();

                                } else {
                                    onSaveFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onSaveFailed();
                            } catch (ParseException e) {
                                e.printStackTrace();
                                onCalendarSyncFailed();
                            }
                            L.i(TAG, response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The add path has no scheme_id, and it always takes the department from the
                // drawer's selected entry, so it needs schedulePartMentBean to have loaded.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String url_add = CommonUtil.getUrl() + "/api/addScheduleAjax";
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("status", "Pu");
                        jsonObject.addProperty("title", et_title.getText().toString());
                        jsonObject.addProperty("content", tv_content.getText().toString());
                        jsonObject.addProperty("begin_date", (String) tv_start_time.getTag());
                        jsonObject.addProperty("end_date", (String) tv_end_time.getTag());
                        if (remind_date.getTag() == null) {
                            remind_date.setTag("");
                        }
                        jsonObject.addProperty("reminder_date", (String) remind_date.getTag());
                        // ScheduleDepartmentChooseAdapter.selected is a static index into the
                        // loaded department list.
                        jsonObject.addProperty("deptId", schedulePartMentBean.msg.obj.get(ScheduleDepartmentChooseAdapter.selected).id + "");
                        jsonObject.addProperty("branchId", schedulePartMentBean.msg.obj.get(ScheduleDepartmentChooseAdapter.selected).branch_id + "");
                        L.i(TAG, jsonObject.toString());
                        String encode = null;
                        try {
                            // Unlike the update path, priority and sc_range are added inside the
                            // try, but still after the log line.
                            if (important) {
                                jsonObject.addProperty("priority", 1);
                            } else {
                                jsonObject.addProperty("priority", 2);
                            }
                            jsonObject.addProperty("sc_range", range);
                            encode = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                            String response = NetWorkUtils.request(url_add + "?user_id=" + CommonUtil.userInfo.user_id
                                    + "&schemeObj=" + encode, "");
                            try {
                                JSONObject response_object = new JSONObject(response);
                                String msg = response_object.getString("msg");
                                JSONObject msg_object = new JSONObject(msg);
                                String success = msg_object.getString("success");
                                if (success.equals("true")) {
                                    if (remind_date.getText() != null && !"".equals(remind_date.getText())) {
                                        String beginDateStr = (String) tv_start_time.getTag();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        Date beginDate = sdf.parse(beginDateStr);
                                        String endDateStr = (String) tv_end_time.getTag();
                                        Date endDate = sdf.parse(endDateStr);
                                        L.i(TAG, "setAlarm" + beginDate);
                                        //添加或修改日历事件
                                        checkPermission();
                                        CalendarUtils.checkAndAddCalendarAccount(ScheduleAddActivity.this);
                                        // Any event that already has the new title and content is
                                        // deleted before adding, so saving the same title and
                                        // content twice leaves one calendar event.
                                        CalendarUtils.deleteCalendarEvent(ScheduleAddActivity.this,
                                                et_title.getText().toString(), tv_content.getText().toString());
                                        CalendarUtils.addCalendarEvent(ScheduleAddActivity.this, et_title.getText().toString()
                                                , tv_content.getText().toString(), beginDate.getTime(), endDate.getTime());
                                    } else {
                                        CalendarUtils.checkAndAddCalendarAccount(ScheduleAddActivity.this);
                                        // With no reminder set, an event that matches the new
                                        // title and content is only deleted and none is added.
                                        CalendarUtils.deleteCalendarEvent(ScheduleAddActivity.this,
                                                et_title.getText().toString(), tv_content.getText().toString());
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ScheduleAddActivity.this
                                                    , "新增日程成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    InputMethodManager imm = (InputMethodManager)
                                            getSystemService(INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(getWindow()
                                                .getDecorView().getWindowToken(), 0);
                                    }
                                    sendBroadcast(new Intent("update_schedule_info"));
                                    finish();

                                } else {
                                    onSaveFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onSaveFailed();
                            } catch (ParseException e) {
                                e.printStackTrace();
                                onCalendarSyncFailed();
                            }
                            L.i(TAG, response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Puts the text returned by the content editor into tv_content; its watcher then swaps the
     * content icon and rechecks the save button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUEST_CODE_CONTENT) {
            String content = data.getStringExtra("content");
            tv_content.setText(content);
        }
    }

    /**
     * Keeps the two range boxes mutually exclusive. Clearing the other box fires this listener
     * again with isChecked false, which sets range to null, so the range is assigned after that
     * call so the outer call has the final word; for example, checking cb_person while cb_garden
     * is on ends with range "P".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cb_person) {
            if (isChecked) {
                cb_garden.setChecked(false);
                range = "P";
                iv_range.setImageResource(R.drawable.schedule_add_range_clk);
            } else {
                range = null;
                iv_range.setImageResource(R.drawable.schedule_add_range);
            }
        } else if (buttonView == cb_garden) {
            if (isChecked) {
                cb_person.setChecked(false);
                range = "S";
                iv_range.setImageResource(R.drawable.schedule_add_range_clk);
            } else {
                range = null;
                iv_range.setImageResource(R.drawable.schedule_add_range);
            }
        }
        // Saving needs a non-blank title, start time, end time, content and department label plus
        // a non-null range; this is the same rule MyTextWatcher applies.
        if (!et_title.getText().toString().trim().equals("") && !tv_start_time.getText().toString().trim().equals("")
                && !tv_end_time.getText().toString().trim().equals("")
                && !tv_content.getText().toString().trim().equals("")
                && !tv_department.getText().toString().trim().equals("")
                && range != null) {
            btn_save.setBackground(getResources().getDrawable(R.drawable.select_reset_pass));
            btn_save.setEnabled(true);
        } else {
            btn_save.setBackground(getResources().getDrawable(R.drawable.shape_btn_addaddress_background));
            btn_save.setEnabled(false);
        }
    }

    /**
     * Shared enable check for the save button, run on every text change of the watched views; the
     * anonymous subclasses in initListener add icon updates and call super to keep this check.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != "" && !et_title.getText().toString().trim().equals("") && !tv_start_time.getText().toString().trim().equals("")
                    && !tv_end_time.getText().toString().trim().equals("")
                    && !tv_content.getText().toString().trim().equals("")
                    && !tv_department.getText().toString().trim().equals("")
                    && range != null) {
                btn_save.setBackground(getResources().getDrawable(R.drawable.select_reset_pass));
                btn_save.setEnabled(true);
            } else {
                btn_save.setBackground(getResources().getDrawable(R.drawable.shape_btn_addaddress_background));
                btn_save.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Posts to the UI thread because callers run on the worker thread; it turns the save button
     * back on so the user can retry.
     */
    private void onSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ScheduleAddActivity.this, "保存日程失败", Toast.LENGTH_SHORT).show();
                btn_save.setEnabled(true);
            }
        });
    }

    /**
     * Used when the server save succeeded but the calendar update failed, so it still broadcasts
     * and finishes instead of turning the button back on.
     */
    private void onCalendarSyncFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ScheduleAddActivity.this, "日程已保存，日历同步失败", Toast.LENGTH_SHORT).show();
            }
        });
        sendBroadcast(new Intent("update_schedule_info"));
        finish();
    }

    /**
     * Schedules a one-shot wake-up broadcast to ScheduleAlarmReceiver, keyed by requestCode and
     * using patFlag as the PendingIntent flags. The trigger time is the current clock plus five
     * seconds.
     */
    public void setAlarm(Date date, int requestCode, int patFlag) {
        //add alarm
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 5);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                new Intent(this, ScheduleAlarmReceiver.class), patFlag);
        // From API 19, set may be delivered late, so setExact is used there to keep the trigger
        // time.
        if (Build.VERSION.SDK_INT >= 19) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /*
     *
     * 权限结果回调
     *
     * */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Any denied result sets denied. A denial for which the system no longer shows a rationale
        // counts as permanent; for example, read granted but write denied with "don't ask again"
        // sets neverAsk and sends the user to the app's settings page.
        switch (requestCode) {
            case CALENDAR_PERMISSION:
                boolean denied = false;
                boolean neverAsk = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                        //这里明显就是用户拒绝进行权限的申请 注意判断shouldShowRequestPermissionRationale的状态
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            neverAsk = true;
                        }
                    }
                }
                if (neverAsk) {
                    //这里明显就是用户彻底拒绝了权限申请，需要提示用户进入系统设置页面打开权限
                    showToast("点击权限，并打开全部权限");
                    // Opens the system details page for this package so the user can grant the
                    // permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                } else if (denied) {
                    showToast("需要日历权限才能同步日程到系统日历");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /*
     * 检查权限
     * */

    private void checkPermission() {
        // Requests both calendar permissions together if either one is missing; the answer arrives
        // later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED

        ) {

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                    },
                    CALENDAR_PERMISSION);
        }
    }

    /**
     * Back does not close the screen on its own: it shows a confirmation dialog, the left button
     * finishes the activity and the right button only closes the dialog. The previous dialog is
     * passed to getIns.
     */
    @Override
    public void onBackPressed() {
        messageDialog = MessageDialog.getIns(this, messageDialog)
                .setDialogTitle("是否放弃编辑日程?")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                        finish();
                    }

                    @Override
                    public void onClickRight(View v) {

                    }
                });
        messageDialog.show();
    }
}
