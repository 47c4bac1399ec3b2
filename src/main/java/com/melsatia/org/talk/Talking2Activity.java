/*
 * Runs the chat screen for one discussion room: it joins an EMClient chat room, loads the room's
 * messages from the server into a shared TalkMsg list, and lets the user send text, photos, voice
 * recordings and picked files. Each outgoing message is first inserted at index 0 of that list for
 * immediate display. Media is then uploaded with the Qiniu UploadManager using a token fetched at
 * start-up. Finally sendMessage saves the message to the server and broadcasts a JSON text message
 * to the room. Network and upload work runs on CcThreadPoolUtils threads, and the results come
 * back through the static msgHandler, which replaces talkMsg and refreshes the adapter on the main
 * thread. The list, paging counters, TalkInfo, handler, adapter and RecyclerView are static fields
 * so the static get_message worker and MsgHandler can reach them, which is why onCreate must fill
 * info and create msgHandler before any load starts.
 */
package com.melsatia.org.talk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatia.kotlin.util.request.RequestUtil;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.AndroidBug54971Workaround;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;
import com.melsatia.org.util.ContentUriUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.TalkInfo;
import com.melsatia.org.util.model.TalkMsg;
import com.melsatia.org.util.model.TalkingInfo;
import com.melsatia.org.util.voice.AudioRecoderDialog;
import com.melsatia.org.util.voice.AudioRecoderUtils;
import com.melsatia.org.util.widget.SpaceItemDecoration;
import com.melsatia.org.util.widget.newface.MessageInputLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Besides handling clicks on the header and input bar, the activity receives audio status
 * callbacks from AudioRecoderUtils: onUpdate while recording and onStop(filePath) when a recording
 * ends.
 */
public class Talking2Activity extends BaseActivity implements View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener {

    //当前聊天的 ID
    public String ChatRoomId = "30848465305601";

    // 打开 摄像头 ，相册,选择文件 的 请求码
    public static final int ALBUM_REQUEST_CODE = 1;
    /**
     * Request codes checked in onActivityResult are 1 for the album, 3 for the camera, 6 for the
     * file picker, 9 for PictureSendActivity and 11 for the settings screen, and they must stay
     * distinct from one another. Their values may overlap the Message.what codes below, because
     * those belong to a separate space.
     */
    public static final int CAMERA_REQUEST_CODE = 3;

    /**
     * 不同的webservice获取到不同的json字符串，这里用TYPE记录不同的操作，方便判断
     */
    private static final int COMMON_REQUEST = 2;

    /**
     * Message.what codes read by MsgHandler: 1 shows a toast built from msg.obj, 2 and 4 replace
     * the list with msg.obj, 3 rebinds it, and 7 refreshes one row. These codes must not collide
     * with one another.
     */
    private static final int TOAST_REQUEST = 1;

    /**
     * Shares the value 2 with COMMON_REQUEST, which is harmless because request codes and
     * Message.what codes are never compared with each other.
     */
    public static final int CROP_REQUEST = 2;

    /**
     * Static so the static MsgHandler can reach it. onDestroy sets it to null, and MsgHandler then
     * ignores every later message.
     */
    private static TalkingAdapter mTalkingAdapter;

    private TalkingInfo talkingInfo;

    // 获取消息 接口 的 页号 默认 1
    private static int pageNo = 1;

    // 获取 消息 接口 传入的页数据数量 默认10 根据 每次 加载的数量增加
    private static int pageSize = 10;

    /**
     * The camera writes to this directory under the external storage root. The directory is
     * created with mkdirs just before each capture, and each file is named with the current
     * millisecond time plus ".png".
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/hwazhan/camera/";//图片保存路径

    private final static String TAG = "TalkingActivity";// 打印错误 信息标识

    //页面根布局
    private LinearLayout inputLayout;

    //消息集合
    private static TalkMsg talkMsg;

    //上传 到七牛获取的 图片地址
    private String file_url;
    /**
     * Both fields are shared by every upload. Each completion callback writes file_url from the
     * response key, builds file_path from it, and then sends file_path as the message body at
     * once.
     */
    private String file_path;

    //七牛token
    private String token;

    private static final int ADD_DATA = 3;

    // 添加消息后 刷新列表并滚动到底部
    private static final int FRIST_INIT = 4;

    //上传完成
    private static final int MESSAGE_PROGRESS_OVER = 5;

    // 刷新上传进度所在的条目
    private static final int REFRESH_POSITION = 7;

    //权限 请求码
    private final static int PHOTO_PERMISSION = 10;

    // 拍照图片的保存路径
    String cameraPath;

    // 拍照的图片 在安卓7.0以上的 uri 形式
    private Uri imageUri;

    //照相 成功后 跳转的 请求码
    private static final int PICTRUE_REQUEST_CODE = 9;

    //权限请求码
    private static final int REQUEST_PERMISSION_SETTING = 11;


    //选择文件 请求码
    private static final int REC_REQUESTCODE = 6;

    // 刷新
    private static final int UPDATE_UPLOAD_PROCESS = 8;

    //绘制ui 相关 控件：顶部栏，返回
    private ImageView talking_back;
    /**
     * Shows info.title, so initBundle must have read the TalkInfo extra before initView runs.
     */
    private TextView tv_title;

    // 聊天室详情
    private ImageView talking_detail;

    // 输入框布局
    private MessageInputLayout box;

    //分页 recyclerview
    private RefreshLayout talking_refresh_layout;
    /**
     * Static so MsgHandler can scroll it after a load. onDestroy sets it to null together with the
     * adapter.
     */
    private static RecyclerView talking_recyclerview;

    // 是否 打开 软键盘
    private boolean isOpen = false;

    //录音
    private AudioRecoderDialog recoderDialog;

    /**
     * Started and stopped by the voice button's touch listener. It reports levels to onUpdate and
     * the finished file path to onStop(String).
     */
    private AudioRecoderUtils recoderUtils;

    /**
     * Time of the ACTION_DOWN on the voice button, used by onUpdate and the ACTION_UP log to
     * compute the elapsed recording time in milliseconds.
     */
    long start;

    /**
     * Created in initView on the main thread, so the no-argument Handler binds to the main looper
     * and worker threads can post UI updates through it.
     */
    private static MsgHandler msgHandler;

    //传递过来的消息 对象
    private static TalkInfo info;

    private static long msgCount = 1l;

    private static Timer mTimer;

    /**
     * Created and registered only after joinChatRoom succeeds; onDestroy removes it.
     */
    private EMMessageListener msgListener;

    /**
     * Kept as a field so sendMessage can rejoin the room with the same callback after a send
     * throws.
     */
    private EMValueCallBack<EMChatRoom> callback;

    /**
     * Joining runs asynchronously. On success it registers the message listener and announces the
     * user with type "1". Because sendMessage posts to the save endpoint only for type "2", that
     * announcement goes to the chat room and not to the server.
     */
    private void initHx() {
        callback = new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                Log.e(TAG, "加入成功");
                msgListener = new EMMessageListener() {
                    @Override
                    public void onMessageReceived(List<EMMessage> messages) {
                        Log.e(TAG, "client onMessage");
                        //收到消息
                        if (messages == null) {
                            return;
                        }
                        for (int j = 0; j < messages.size(); j++) {
                            EMMessage message = messages.get(j);
                            EMMessage.Type type = message.getType();
                            Log.e(TAG, "type" + type.toString());
                            // Sender ids are compared as strings with the logged-in user_id. Each
                            // foreign message in a batch starts its own get_message(2), so a batch
                            // of three foreign messages triggers three first-page reloads.
                            if (!message.getUserName().equals(CommonUtil.userInfo.user_id)) {
                                get_message(2);
                            } else {
                                // Messages sent from the user's own id skip the reload and go to
                                // refreshMessage for the four listed types; other types are
                                // ignored.
                                switch (type) {
                                    case VOICE:
                                        refreshMessage();
                                        break;
                                    case FILE:
                                        refreshMessage();
                                        break;
                                    case TXT:
                                        refreshMessage();
                                        break;
                                    case IMAGE:
                                        refreshMessage();
                                        break;
                                }
                            }

                        }

                    }

                    @Override
                    public void onCmdMessageReceived(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageRead(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageDelivered(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageRecalled(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageChanged(EMMessage emMessage, Object o) {

                    }
                };
                EMClient.getInstance().chatManager().addMessageListener(msgListener);
                // Sent only after the join succeeds, so the room exists when the presence message
                // is created.
                sendMessage("1", "上线", 0);
            }

            @Override
            public void onError(final int error, String errorMsg) {
                // A failed join is only logged. msgListener then stays unset, and incoming room
                // messages are not observed by this screen.
                Log.e(TAG, "加入失败:" + error);
            }
        };

        //加入聊天室
        EMClient.getInstance().chatroomManager().joinChatRoom(ChatRoomId, callback);
    }

    /**
     * The call order matters. initBundle sets info and ChatRoomId, initView reads info.title and
     * creates msgHandler, the listeners need the views, initHx joins the room named by ChatRoomId,
     * and get_message(2) goes last because its worker posts the result to msgHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talking);
        key_type = 1;
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        initBundle();
        initView();
        initSoftListen();
        initListener();
        checkPermission();
        initHx();
        get_message(2);
    }

    /**
     * 各种操作的监听
     */
    private void initSoftListen() {
        // Detects the soft keyboard from layout changes instead of an IME callback. On each open
        // or close transition it scrolls to the newest row, which is adapter position size - 1.
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the root view height and the input layout height approximates
                // the keyboard height. With a threshold of 200dp at density 3.0, the gap must
                // exceed 600 px to count as open.
                int heightDiff = inputLayout.getRootView().getHeight() - inputLayout.getHeight();
                if (heightDiff > dpToPx(Talking2Activity.this, 200)) {
                    // isOpen makes the scroll and padding reset run once per transition rather
                    // than on every global layout pass.
                    if (!isOpen) {
                        isOpen = true;
                        //键盘弹出了
                        Log.e(TAG, "软键盘弹出");
                        if (talkMsg != null) {
                            talking_recyclerview.scrollToPosition(talkMsg.msg.obj.list.size() - 1);
                        }
                        box.setPadding(0, 0, 0, 0);
                    }
                } else {
                    if (isOpen) {
                        isOpen = false;
                        //键盘收回
                        Log.e(TAG, "软键盘收回");
                        if (talkMsg != null) {
                            talking_recyclerview.scrollToPosition(talkMsg.msg.obj.list.size() - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * applyDimension multiplies by the display density, so 200dp at a density of 2.75 gives 550
     * px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Sets or clears the FLAG_TRANSLUCENT_STATUS bit with OR or AND-NOT on the current window
     * flags, then writes the attributes back so the change takes effect.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requires a Serializable "talk_info" extra; without it, info is null and the chatroom_id
     * check throws. A non-null chatroom_id replaces the default ChatRoomId before initHx joins the
     * room.
     */
    private void initBundle() {
        Intent intent = getIntent();
        info = (TalkInfo) intent.getSerializableExtra("talk_info");
        if (info.chatroom_id != null) {
            ChatRoomId = info.chatroom_id;
        }
        // The upload token is fetched off the main thread. Any upload started before this finishes
        // passes whatever token currently holds.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Requests the /uptoken endpoint and reads its "uptoken" field. Any network or
                // JSON failure is only printed, so token keeps its previous value.
                String path = CommonUtil.getUrl() + "/uptoken";
                String str = "";
                try {
                    str = NetWorkUtils.request(path, str);
                    JSONObject resust = new JSONObject(str);
                    token = resust.getString("uptoken");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initView() {
        View view = View.inflate(this, R.layout.layout_recoder_dialog, null);
        // The dialog shows the recording level and elapsed time, and it appears while the voice
        // button is held.
        recoderDialog = new AudioRecoderDialog(this);
        recoderDialog.setShowAlpha(0.98f);
        // The translucent status flag exists from API 19 on, hence the version guard.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        recoderUtils = new AudioRecoderUtils();
        //录音回调
        recoderUtils.setOnAudioStatusUpdateListener(this);

        msgHandler = new MsgHandler(Talking2Activity.this);
        inputLayout = findViewById(R.id.inputLayout);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(info.title);
        box = findViewById(R.id.messageInputLayout);
        talking_back = findViewById(R.id.talking_back);
        talking_detail = findViewById(R.id.talking_detail);
        talking_recyclerview = findViewById(R.id.talking_recyclerview);
        talking_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        talking_recyclerview.addItemDecoration(new SpaceItemDecoration(30));
        // talkMsg may still be null here, so the adapter starts with no data until the first
        // FRIST_INIT message replaces it.
        mTalkingAdapter = new TalkingAdapter(this, talkMsg);
        talking_recyclerview.setAdapter(mTalkingAdapter);
        talking_refresh_layout = findViewById(R.id.talking_refresh_layout);
        // Auto load-more is configured but disabled by setEnableLoadMore(false). Older history is
        // pulled with the pull-down refresh gesture instead.
        talking_refresh_layout.setEnableScrollContentWhenLoaded(true);
        talking_refresh_layout.setEnableAutoLoadMore(true);
        talking_refresh_layout.setEnableLoadMore(false);
        talking_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // finishRefresh(1500) ends the refresh animation after 1500 ms, independent of
                // when get_message(1) actually returns.
                refreshlayout.finishRefresh(1500);
                get_message(1);
            }
        });
        talking_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
                get_message(0);
            }
        });
    }

    private void initListener() {
        talking_detail.setOnClickListener(this);
        talking_back.setOnClickListener(this);
        box.btn_send.setOnClickListener(this);
        box.rc_ic_camera.setOnClickListener(this);
        box.rc_ic_pic.setOnClickListener(this);
        box.ll_location.setOnClickListener(this);
        box.iv_more.setOnClickListener(this);
        box.iv_face.setOnClickListener(this);

        // 滑动listview 的 时候 默认隐藏表情和更多 ，和输入法
        talking_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            // Records the Y position at ACTION_DOWN so that later move events can measure how far
            // the finger has dragged down.
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A downward drag of more than 200 raw pixels (not dp) from the touch-down point
                // hides the face/more panels and the keyboard. This repeats on every move event
                // past that distance. Returning false lets the RecyclerView keep handling the
                // scroll.
                switch (event.getAction()) {
                    // 手指向下滑动时
                    case MotionEvent.ACTION_MOVE:
                        // 向下滑动的距离
                        float dis = event.getY() - startY;
                        // 当滑动大于200 的时候
                        if (dis > 200) {
                            // 隐藏表情和更多
                            box.hideFaceLayout();
                            //隐藏输入法键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard with the decor view's window token.
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                        .getWindowToken(), 0);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // 按下的时候记录按下的位置
                        startY = event.getY();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Works as hold-to-record: ACTION_DOWN starts recording and shows the dialog, and
        // ACTION_UP stops both. The recorder then delivers the file to onStop(String), which
        // builds and uploads the voice message.
        box.btn_voice.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Every send path checks CommonUtil.hyChat first and shows a toast instead of
                // acting when it is false.
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //检查写入 存储卡 权限
                    checkPermission();
                    // checkPermission only starts an asynchronous request, so recording begins in
                    // the same touch event whether or not the permissions are granted yet.
                    start = System.currentTimeMillis();
                    recoderUtils.startRecord();
                    recoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    recoderUtils.stopRecord();
                    recoderDialog.dismiss();
                    Log.e(TAG, "" + (System.currentTimeMillis() - start));
                }
                return false;
            }
        });
    }

    /**
     * From API 9 on, opens the app's own details page in system settings through a package: Uri.
     * Older versions address the InstalledAppDetails component by class name.
     * FLAG_ACTIVITY_NEW_TASK is added in both cases.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

    /**
     * Dispatches on the clicked view id. Each send-related case checks hyChat before doing
     * anything else.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talking_back:
                finish();
                break;
            case R.id.talking_detail:
                Intent talking_detail_intent = new Intent(this, TalkInfoActivity.class);
                talking_detail_intent.putExtra("talk_info", info);
                startActivity(talking_detail_intent);
                break;
            // Shows the typed text at once as a local entry, then saves and broadcasts it. The
            // text is read again for sendMessage before the field is cleared, so both use the same
            // string.
            case R.id.btn_send:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                TalkMsg.MsgBean.ObjBean.ListBean newBean = new TalkMsg.MsgBean.ObjBean.ListBean();
                // user_id must be a numeric string, because parseInt throws on anything else.
                newBean.user_id = Integer.parseInt(CommonUtil.userInfo.user_id);
                newBean.saying = box.et_sendmessage.getText().toString();
                newBean.sayer_name = CommonUtil.userInfo.name;
                newBean.pic_url = CommonUtil.userInfo.pic_url;
                newBean.msgType = "10";
                // The local entry gets a "yyyy-MM-dd HH:mm" display time, while the server copy
                // built in sendMessage carries epoch milliseconds.
                newBean.create_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                if (talkMsg != null) {
                    talkMsg.msg.obj.list.add(0, newBean);
                }
                // Posting FRIST_INIT with the same talkMsg makes the handler rebind the list and
                // scroll to the new row. If talkMsg is still null, the handler simply receives
                // null.
                Message msg = new Message();
                msg.obj = talkMsg;
                msg.what = FRIST_INIT;
                msgHandler.sendMessage(msg);
                sendMessage("2", box.et_sendmessage.getText().toString(), 0);
                box.et_sendmessage.setText("");
                break;
            case R.id.iv_face:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // Toggles the face panel based on its current visibility.
                if (box.faceLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    box.showFaceLayout();
                }
                // Posting with a 100 ms delay lets the panel change be laid out before the scroll
                // to the last row runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every link in the chain is checked because the list may not have loaded
                        // yet, and the view may have been nulled by onDestroy.
                        if (talking_recyclerview != null && talkMsg != null && talkMsg.msg != null && talkMsg.msg.obj != null && talkMsg.msg.obj.list != null && talkMsg.msg.obj.list.size() != 0) {
                            //滑动消息 到底部
                            talking_recyclerview.smoothScrollToPosition(talkMsg.msg.obj.list.size() - 1);
                        }
                    }
                }, 100);
                break;
            case R.id.iv_more:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // A visible more-panel is closed with hideFaceLayout. Otherwise the bar switches
                // from voice mode back to the text field before the more panel is shown.
                if (box.moreLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    if (box.btn_voice.getVisibility() == View.VISIBLE) {
                        box.iv_voice.setImageResource(R.drawable.rc_message_bar_vioce_icon);
                        box.btn_voice.setVisibility(View.GONE);
                        box.edit_layout.setVisibility(View.VISIBLE);
                    }
                    box.showMoreLayout();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (talking_recyclerview != null && talkMsg != null && talkMsg.msg != null && talkMsg.msg.obj != null && talkMsg.msg.obj.list != null && talkMsg.msg.obj.list.size() != 0) {
                            //滑动消息 到底部
                            talking_recyclerview.smoothScrollToPosition(talkMsg.msg.obj.list.size() - 1);
                        }
                    }
                }, 100);
                break;
            case R.id.rc_ic_camera:
                // 检测是否有写入 存储 的 权限
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // The permission request is asynchronous, so the capture intent below is built
                // without waiting for the user's answer.
                checkPermission();
                // Only proceeds when external storage is mounted, because the photo is written
                // under SAVED_IMAGE_DIR_PATH.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // SAVED_IMAGE_DIR_PATH 为下载图片保存的路径
                    cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";

                    Intent takePictureIntent = new Intent();
                    //判断是安卓7.0以下还是7.0以上，要使用的intent是不一样的
                    if (Build.VERSION.SDK_INT >= 24) {
                        File file = new File(SAVED_IMAGE_DIR_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        //通过FileProvider创建一个content类型的Uri
                        imageUri = FileProvider.getUriForFile(Talking2Activity.this, "com.melsatia.org.dh.fileprovider", new File(cameraPath));
                        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // If no camera app can handle the intent, the exception is only printed
                        // and nothing happens.
                        try {
                            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Before API 24, a plain file Uri may be passed to the camera app.
                        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(SAVED_IMAGE_DIR_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                        try {
                            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shown when external storage is not mounted, and no capture starts.
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rc_ic_pic:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // Lets the user pick from the external image store. The chosen Uri returns under
                // ALBUM_REQUEST_CODE.
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, ALBUM_REQUEST_CODE);
                break;
            case R.id.ll_location:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                Intent intent;
                // Both branches build the same intent: a content picker limited to openable
                // text/plain items, whose Uri returns under REC_REQUESTCODE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("text/plain");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("text/plain");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                startActivityForResult(intent, REC_REQUESTCODE);
                break;
            default:
                break;
        }
    }


    /**
     * 发送消息 如果烂消息直接重连
     *
     * @param msg 消息内容
     */
    private void sendMessage(final String type, final String msg, final int msgType) {
        // Does all its work on a pool thread. For type "2" it posts the message to saveDiscSpeak
        // and reloads the first page. For every type it also broadcasts a JSON text message to the
        // room. msgType is 0 for text and the presence notice, 1 for pictures, 2 for voice and 3
        // for files, as passed by the callers below.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Builds the server record. act_id ties the message to the TalkInfo that opened
                // the screen.
                JsonObject obj = new JsonObject();
                obj.addProperty("msg_type", msgType);
                obj.addProperty("act_id", info.id);
                //发送者id
                obj.addProperty("user_id", CommonUtil.userInfo.user_id);
                //消息内容
                obj.addProperty("saying", msg);
                //创建时间

                obj.addProperty("create_date", (System.currentTimeMillis()) + "");

                // Any exception in saving or sending drops into the catch block, which rejoins the
                // room with the stored callback.
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    //原数据 放在 dsObj
                    map.put("dsObj", obj.toString());
                    //如果是保存消息到服务器
                    if ("2".equals(type)) {
                        // The header map is empty, so the post relies on whatever RequestUtil adds
                        // by default.
                        RequestUtil rq = new RequestUtil();
                        HashMap<String, String> headMap = new HashMap<String, String>();
                        rq._post_object(CommonUtil.getUrl() + "/api/discuss/saveDiscSpeak", map, headMap);
                        Log.e("obj", "aa");
                        // Reloading page 1 with size 10 replaces the locally inserted entry with
                        // the server's copy.
                        get_message(2);
                    }
                    // The broadcast body repeats sender, display name, content and msgType so
                    // receivers can render the message without a server round trip. rooms takes
                    // info.chatroom_id, which equals ChatRoomId whenever initBundle found a
                    // chatroom_id.
                    JsonObject body = new JsonObject();
                    body.addProperty("type", type);
                    body.addProperty("sender", CommonUtil.userInfo.user_id);
                    body.addProperty("niceName", CommonUtil.userInfo.name);
                    body.addProperty("body", msg);
                    body.addProperty("msgType", msgType);
                    body.addProperty("rooms", info.chatroom_id);
                    body.addProperty("context_type", "DISCUSS");
                    // 创建一条文本消息
                    EMMessage message = EMMessage.createTxtSendMessage(body.toString(), ChatRoomId);
                    // 如果是聊天室，设置chattype，默认是单聊
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                    // 发送状态回调
                    message.setMessageStatusCallback(new EMCallBack() {
                        // Send results are only logged; no retry is made and the UI is not
                        // updated.
                        @Override
                        public void onSuccess() {
                            Log.e(TAG, "success:" + body.toString());
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "fail:" + i);
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }

                    });

                    // 发送消息
                    EMClient.getInstance().chatManager().sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rejoining reuses the callback, and a successful join registers a new
                    // listener and sends another presence message.
                    EMClient.getInstance().chatroomManager().joinChatRoom(ChatRoomId, callback);
                }
            }
        });

    }


    /**
     * type 0 (load more) and type 1 (pull-down refresh) widen the window of messages. type 2
     * resets to the newest 10. The request always uses pageNo and pageSize, and a parsed result is
     * posted as FRIST_INIT, replacing the whole list.
     */
    private static void get_message(final int type) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //工作线程
                Message msg;
                // Load-more only proceeds when pageNo is above 1. Otherwise it posts a toast and
                // stops without any request.
                if (type == 0) {
                    if (pageNo > 1) {
                        // Instead of moving to the next page, older history is reached by widening
                        // pageSize from the newest message. With totalRow 35 and pageSize 10: the
                        // remainder 25 gives a size of 20, then 15 gives 30, then 5 makes pageNo 1
                        // and pageSize 35, which fetches everything.
                        int num = talkMsg.msg.obj.totalRow - pageSize;

                        if (num > 10) {
                            pageSize += 10;
                        } else {
                            pageNo = 1;
                            pageSize = talkMsg.msg.obj.totalRow;
                        }
                        Log.e(TAG, "" + pageSize);
                    } else {
                        msg = new Message();
                        msg.what = TOAST_REQUEST;
                        msg.obj = "已经是最后一页了";
                        msgHandler.sendMessage(msg);
                        return;
                    }
                } else if (type == 1) {

                    // A refresh before the first load completes does nothing, because totalRow and
                    // totalPage come from the loaded list.
                    if (talkMsg == null) {
                        return;
                    }

                    // When pageNo has reached totalPage, a toast is posted and no request is sent.
                    // For example, with totalPage 1 every refresh ends here.
                    if (pageNo >= talkMsg.msg.obj.totalPage) {
                        msg = new Message();
                        msg.what = TOAST_REQUEST;
                        msg.obj = "没有更多页了";
                        msgHandler.sendMessage(msg);
                        return;
                    } else {
                        int num = talkMsg.msg.obj.totalRow - pageSize;

                        if (num > 10) {
                            pageSize += 10;
                        } else {
                            pageNo = 1;
                            pageSize = talkMsg.msg.obj.totalRow;
                        }
                        Log.e(TAG, "" + pageSize);
                    }

                } else if (type == 2) {
                    // Used after sends, on first open and for foreign messages: the window goes
                    // back to the newest 10 messages.
                    pageNo = 1;
                    pageSize = 10;
                }
                String kinder_domain = CommonUtil.userInfo.kinder_domain;
                // The query string carries act_id from info plus the current pageNo and pageSize.
                String response = NetWorkUtils.request(GlobalGettersKt.get_kinder_http() + kinder_domain + "/api/discuss/selectDiscSpeakList?act_id=" + info.id + "&pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                try {
                    // Only a response accepted by checkRequest is parsed with Gson. A rejected
                    // response or a parse exception posts nothing, so the list on screen is left
                    // unchanged.
                    if (NetWorkUtils.checkRequest(response)) {
                        msg = new Message();
                        msg.what = FRIST_INIT;
                        msg.obj = new Gson().fromJson(response, TalkMsg.class);
                        msgHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开相机 自动照片完成后 马上跳转到编辑照片的界面，选择完成 后 回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        回调数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled as media. The settings screen's return is
        // checked in the else branch, so it runs only when resultCode is not RESULT_OK, and then
        // permissions are checked again.
        super.onActivityResult(requestCode, resultCode, data);

        // 选择文件后操作
        if (resultCode == RESULT_OK) {
            // The camera result carries no data. The photo is at cameraPath, chosen before
            // capture, and it goes to PictureSendActivity, whose answer arrives as
            // PICTRUE_REQUEST_CODE.
            if (requestCode == CAMERA_REQUEST_CODE) {
                //判断安卓版本
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24 and later the content Uri is passed along with the path, because
                    // the file was exposed through FileProvider.
                    Intent picture = new Intent(this, PictureSendActivity.class);
                    //把之前生成的uri通过intent穿给图片裁剪界面
                    picture.putExtra("imageUri", imageUri);
                    picture.putExtra("imgPath", cameraPath);
                    startActivityForResult(picture, PICTRUE_REQUEST_CODE);
                } else {
                    Intent picture = new Intent(this, PictureSendActivity.class);
                    Log.e(TAG, "path=" + cameraPath);
                    //把之前生成的uri通过intent穿给图片裁剪界面
                    String imgPath = cameraPath;
                    picture.putExtra("imgPath", imgPath);
                    startActivityForResult(picture, PICTRUE_REQUEST_CODE);
                }
            } else if (requestCode == ALBUM_REQUEST_CODE) {
                try {
                    //将获取到的URI 保存
                    Uri uri = data.getData();
                    // Turns the picked Uri into a filesystem path with getAbsolutePath. That path
                    // may be null, and any exception only prints.
                    Log.e(TAG, "uri=" + uri);
                    String path = getAbsolutePath(this, uri);
                    Log.e(TAG, "path=" + path);
                    Intent picture = new Intent(this, PictureSendActivity.class);
                    //把之前生成的uri通过intent穿给图片裁剪界面
                    picture.putExtra("imgPath", path);
                    startActivityForResult(picture, PICTRUE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REC_REQUESTCODE) {
                // File picks are resolved with ContentUriUtil. A null path shows a toast and stops
                // before any entry is added.
                Uri uri = data.getData();
                final String absolutePath = ContentUriUtil.getPath(this, uri);
                Log.e(TAG, "path" + uri.toString());
                if (absolutePath == null) {
                    Toast.makeText(this, "文件路径解析失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                final File file = new File(absolutePath);
                Log.e(TAG, "filepath=" + file.getAbsolutePath());

                final String path = file.getAbsolutePath();
                String domain = CommonUtil.userInfo.kinder_domain;
                String[] domains = domain.split("\\.");
                //创建日期对象
                final Date now_file = new Date();

                // The upload key is domain/upload/year/month/file name. getYear() counts from 1900
                // and getMonth() is zero-based, hence the +1900 and +1. Because the key ends in
                // the file's own name, picking the same file twice in one month produces the same
                // key.
                final String key = domain + "/upload/" + (now_file.getYear() + 1900) + "/" + (now_file.getMonth() + 1) + "/" + new File(path).getName();

                // Closes the panels before adding the entry, so the new row is not hidden behind
                // them.
                box.hideFaceLayout();
                //新建需要修改过来的 消息实体对象
                TalkMsg.MsgBean.ObjBean.ListBean newBean = new TalkMsg.MsgBean.ObjBean.ListBean();
                newBean.user_id = Integer.parseInt(CommonUtil.userInfo.user_id);
                newBean.saying = absolutePath;
                newBean.sayer_name = CommonUtil.userInfo.name;
                newBean.pic_url = CommonUtil.userInfo.pic_url;
                newBean.msgType = "12";
                // Starting progress at 0 and storing the same key used for the upload lets
                // progressHandler find this row by key while bytes are sent.
                newBean.progress = 0;
                newBean.upLoadKey = key;
                newBean.create_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                // The entry goes at index 0, which the adapter shows as its last row (position
                // size - 1).
                if (talkMsg != null) {
                    talkMsg.msg.obj.list.add(0, newBean);
                }
                Message msg = new Message();
                msg.obj = talkMsg;
                msg.what = FRIST_INIT;
                msgHandler.sendMessage(msg);

                // The upload runs on a pool thread. The fourth UploadOptions argument registers
                // progressHandler, which receives this upload's key and fraction.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(path, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Only a successful upload continues. A failed one leaves the
                                // local row at its last progress value and sends nothing.
                                if (info.isOK()) {
                                    try {
                                        // The stored key from the response is turned into the
                                        // public file_path, which is sent as a type "2" message
                                        // with msgType 3.
                                        file_url = response.getString("key");
                                        file_path = "http://res.media-cdn.example/" + file_url;
                                        Log.e("file_url", file_url);
                                        Log.e("file_path", file_path);
                                        Message message = new Message();
                                        message.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(message);
                                        sendMessage("2", file_path, 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false, progressHandler, null, null));
                    }
                });
            } else if (requestCode == PICTRUE_REQUEST_CODE) {
                // PictureSendActivity returns the final image path and whether the user asked for
                // the original. A null path ends the flow.
                String path = data.getStringExtra("imgPath");
                boolean isOrigin = data.getBooleanExtra("isOrigin", false);
                if (path == null) {
                    return;
                }
                Log.e(TAG, "" + isOrigin);
                // Unless the original was requested, the image is recompressed to a new file next
                // to it, and that file's path is what gets uploaded.
                if (!isOrigin) {
                    path = compressPictures(path);

                }
                String domain = CommonUtil.userInfo.kinder_domain;
                String[] domains = domain.split("\\.");

                //创建日期对象
                Date now_file = new Date();
                // Picture keys end in the epoch millisecond time instead of the file name, so two
                // picks at different times never share a key.
                String time = now_file.getTime() + "";

                final String key = domain + "/upload/" + (now_file.getYear() + 1900) + "/" + (now_file.getMonth() + 1) + "/" + time;


                // The extension is the text after the last dot of the file name. For example,
                // "123.png" compressed to "123.pngtemp.jpg" splits into three parts and yields
                // ".jpg". A name without a dot yields "." plus the whole name.
                String[] suf = new File(path).getName().split("\\.");
                final String result = "." + suf[suf.length - 1];

                box.hideFaceLayout();
                //新建需要修改过来的 消息实体对象
                TalkMsg.MsgBean.ObjBean.ListBean newBean = new TalkMsg.MsgBean.ObjBean.ListBean();
                newBean.user_id = Integer.parseInt(CommonUtil.userInfo.user_id);
                newBean.saying = "file://" + path;
                newBean.sayer_name = CommonUtil.userInfo.name;
                newBean.pic_url = CommonUtil.userInfo.pic_url;
                newBean.msgType = "9";
                newBean.progress = 0;
                // upLoadKey must equal the key passed to put below, key plus suffix, for progress
                // matching to work.
                newBean.upLoadKey = key + result;
                newBean.create_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                if (talkMsg != null) {
                    talkMsg.msg.obj.list.add(0, newBean);
                }
                Message msg = new Message();
                msg.obj = talkMsg;
                msg.what = FRIST_INIT;
                msgHandler.sendMessage(msg);
                // A final copy is needed because path may have been reassigned by compression and
                // the Runnable must capture an effectively final value.
                final String finalPath = path;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(finalPath, key + result, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        file_url = response.getString("key");
                                        file_path = "http://res.media-cdn.example/" + file_url;
                                        Log.e("file_url", file_url);
                                        Log.e("file_path", file_path);
                                        // Pictures go out as msgType 1, after which the
                                        // upload-complete message is posted.
                                        sendMessage("2", file_path, 1);
                                        Message message = new Message();
                                        message.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false, progressHandler, null, null));
                    }
                });
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTING) {
            checkPermission();
        }
    }

    @SuppressLint("NewApi")
    public String getAbsolutePath(final Context context,
                                  final Uri uri) {
        // Returns null for a null Uri. A Uri with no scheme, or with the file scheme, yields its
        // path directly. A content Uri is looked up in the DATA column. Any other scheme returns
        // null.
        if (uri == null) {
            return null;
        }
        String data = null;
        String scheme = uri.getScheme();
        Log.e(TAG, scheme);
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();

        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested. A null cursor, an empty result or a missing
            // column all leave data null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever it was opened, before the method returns.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Declared static so it holds no implicit reference to the activity. It reaches the screen
     * through the static adapter, list and RecyclerView, and it keeps a Context only for toasts.
     */
    private static class MsgHandler extends Handler {
        /**
         * Set to the creating activity. onDestroy swaps it for the application context so the
         * handler no longer refers to a finished activity.
         */
        Context context;

        MsgHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy clears the adapter, every message still arriving from workers or
            // uploads is dropped here.
            if (mTalkingAdapter == null) return;
            switch (msg.what) {
                //消息
                case TOAST_REQUEST:
                    Toast.makeText(this.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case ADD_DATA:
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                case REFRESH_POSITION:
                    // msg.obj is the list index from progressHandler. The adapter row is size - 1
                    // - index, so with 12 entries index 0 refreshes row 11. UPDATE_UPLOAD_PROCESS
                    // is passed as the payload so the adapter can update just the progress.
                    int position = (int) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyItemChanged(talkMsg.msg.obj.list.size() - 1 - position, UPDATE_UPLOAD_PROCESS);
                    break;
                case COMMON_REQUEST:
                    talkMsg = (TalkMsg) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                case FRIST_INIT:
                    // The list is replaced with msg.obj. For local sends this is the same object
                    // with a new entry at index 0; for get_message it is a freshly parsed page.
                    // The case has no break and falls into default, which only breaks.
                    talkMsg = (TalkMsg) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    // The scroll runs only when there is at least one row, so position size - 1 is
                    // never negative.
                    if (talkMsg != null && talkMsg.msg != null && talkMsg.msg.obj != null && talkMsg.msg.obj.list != null && talkMsg.msg.obj.list.size() != 0) {
                        //滚动到底部
                        talking_recyclerview.smoothScrollToPosition(talkMsg.msg.obj.list.size() - 1);
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Decodes the image with inSampleSize 2, halving width and height (4000x3000 becomes
     * 2000x1500). The result is written as JPEG at quality 70 to the original path plus
     * "temp.jpg", and that new path is returned.
     */
    private String compressPictures(String path) {
        FileOutputStream out = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 将图片宽高压缩为原来的1/2
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        try {
            // If the output file cannot be opened, the bitmap is freed and the original path is
            // returned, so the caller uploads the uncompressed file.
            out = new FileOutputStream(path + "temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (bitmap != null) {
                bitmap.recycle();
            }
            return path;
        }
        // A null bitmap, meaning the file could not be decoded, skips the compress step, and the
        // new path is still returned.
        if (bitmap != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // recycle frees the pixel memory once the bytes are written, because the bitmap is not
        // used afterwards.
        if (bitmap != null) {
            bitmap.recycle();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The suffix is appended to the full original name, extension included, so "a.png" becomes
        // "a.pngtemp.jpg".
        return path + "temp.jpg";
    }

    /**
     * The decibel value is truncated to an int level for the dialog, and the time shown is
     * measured from the ACTION_DOWN stored in start, not from the recorder's own time value.
     */
    @Override
    public void onUpdate(double decibel, long time) {
        recoderDialog.setLevel((int) decibel);
        recoderDialog.setTime(System.currentTimeMillis() - start);
    }

    /**
     * 录音结束 添加语音消息并上传
     *
     * @param filePath 录音文件路径
     */
    @Override
    public void onStop(final String filePath) {
        // Called when a recording ends. It adds a local voice entry with msgType "11", uploads the
        // file with a timestamp key, and on success sends file_path as a type "2" message with
        // msgType 2. This entry gets no upLoadKey, so progressHandler never matches a row for
        // voice uploads.
        box.hideFaceLayout();
        //新建需要修改过来的 消息实体对象
        TalkMsg.MsgBean.ObjBean.ListBean newBean = new TalkMsg.MsgBean.ObjBean.ListBean();
        newBean.user_id = Integer.parseInt(CommonUtil.userInfo.user_id);
        newBean.saying = filePath;
        newBean.sayer_name = CommonUtil.userInfo.name;
        newBean.pic_url = CommonUtil.userInfo.pic_url;
        newBean.msgType = "11";
        newBean.create_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        if (talkMsg != null) {
            talkMsg.msg.obj.list.add(0, newBean);
        }
        Message msg = new Message();
        msg.obj = talkMsg;
        msg.what = FRIST_INIT;
        msgHandler.sendMessage(msg);
        // The domain starts the upload key in the same domain/upload/year/month form used for
        // pictures.
        String domain = CommonUtil.userInfo.kinder_domain;
        String[] domains = domain.split("\\.");

        //创建日期对象
        Date now_file = new Date();
        String time = now_file.getTime() + "";

        final String key = domain + "/upload/" + (now_file.getYear() + 1900) + "/" + (now_file.getMonth() + 1) + "/" + time;

        String[] suf = new File(filePath).getName().split("\\.");
        // The suffix comes from the recorded file's name, after its last dot, and is appended to
        // the time-based key.
        final String result = "." + suf[suf.length - 1];
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(filePath, key + result, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only a successful upload is broadcast. A failure is just logged, and the
                        // local row stays in the list.
                        if (info.isOK()) {
                            try {
                                file_url = response.getString("key");
                                file_path = "http://res.media-cdn.example/" + file_url;
                                Log.e("file_url", file_url);
                                Log.e("file_path", file_path);
                                Message message = new Message();
                                message.what = MESSAGE_PROGRESS_OVER;
                                msgHandler.sendMessage(message);
                                sendMessage("2", file_path, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e(TAG, "上传失败");
                        }
                    }
                }, new UploadOptions(null, null, false, progressHandler, null, null));
            }
        });
    }

    /**
     * All uploads share this handler. It is called with an upload key and a fraction from 0 to 1.
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {

        @Override
        public void progress(String key, double percent) {
            // The fraction becomes a percentage truncated to int, so 0.457 is stored as 45.
            final double progress = percent * 100;
            // Progress arriving before any list has loaded is ignored.
            if (talkMsg == null) {
                return;
            }
            // Every entry is scanned, and each whose upLoadKey equals the reported key is updated.
            // Its index is posted as REFRESH_POSITION so the main thread refreshes only that row.
            for (int i = 0; i < talkMsg.msg.obj.list.size(); i++) {
                TalkMsg.MsgBean.ObjBean.ListBean bean = talkMsg.msg.obj.list.get(i);
                if (bean.upLoadKey != null && bean.upLoadKey.equals(key)) {
                    bean.progress = (int) progress;
                    Log.e(TAG, bean.progress + "");
                    Message msg = new Message();
                    msg.obj = i;
                    msg.what = REFRESH_POSITION;
                    msgHandler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops receiving room messages once the screen is gone.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        // The check matters because a newer instance's initView replaces the static msgHandler. If
        // it already belongs to another instance, this instance leaves its messages and static
        // views alone.
        if (msgHandler != null && msgHandler.context == this) {
            // Pending messages are cleared and the static views set to null, so MsgHandler's null
            // check drops anything a worker posts later.
            msgHandler.removeCallbacksAndMessages(null);
            msgHandler.context = getApplicationContext();
            mTalkingAdapter = null;
            talking_recyclerview = null;
        }
    }

    /**
     * 权限申请结果回调，被拒绝时引导用户去设置页开启
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the request made by checkPermission, and it runs once per denied
        // permission. When no rationale should be shown, the user is sent to the app settings
        // under REQUEST_PERMISSION_SETTING; otherwise the request is made again.
        if (requestCode == PHOTO_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //判断用户是否勾选了不再提示，true就是没勾选不在提示，falsu就是勾选了不再提示
                    boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!flag) {
                        showToast("点击权限，并打开全部权限");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        checkPermission();
                    }
                }
                // The superclass callback is invoked inside the loop, once for each entry in
                // grantResults.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 检查 存储、相机和录音 权限
     */
    private void checkPermission() {
        //判断是否有在 sd 中写入 文件的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // If any of the three permissions is missing, all three are requested together. The
            // answer arrives later in onRequestPermissionsResult, and callers do not wait for it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PHOTO_PERMISSION);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After the screen finishes, every message in the room's local conversation is marked as
        // read. getConversation may return null when no conversation exists, which the check
        // covers.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(ChatRoomId);
        if (conversation != null) {
            if (conversation != null) {
                //设置此会话的所有消息为已读
                conversation.markAllMessagesAsRead();
            }
        }
    }

    private void refreshMessage() {
    }
}
