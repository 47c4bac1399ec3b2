/*
 * Runs a one-to-one chat screen: it loads paged chat history from the server, shows it in a
 * RecyclerView, and sends text, voice, image and file messages. sendMessageToUser does two things
 * for each message: it saves it to the server's saveUserChat endpoint and sends it through
 * EMClient to the other party's chat ID. Media is first uploaded with UploadManager using the
 * upload token that initBundle fetches, and the resulting remote URL becomes the saved message
 * text. History is fetched again after sends, incoming messages, finished uploads and
 * pull-to-refresh, and the parsed PersonChatModel lands in the static talkMsg, which the adapter,
 * MsgHandler and the keyboard listener all read. onCreate must run initBundle before initView, and
 * onDestroy unhooks the chat listener and clears the static view references.
 */
package com.melsatia.org.main.fragment.person;

import android.Manifest;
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
import com.melsatia.org.main.model.PersonChatModel;
import com.melsatia.org.talk.PictureSendActivity;
import com.melsatia.org.util.AndroidBug54971Workaround;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;
import com.melsatia.org.util.ContentUriUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.voice.AudioRecoderDialog;
import com.melsatia.org.util.voice.AudioRecoderUtils;
import com.melsatia.org.util.widget.SpaceItemDecoration;
import com.melsatia.org.util.widget.newface.MessageInputLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class PersonTalkingActivity extends BaseActivity implements View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener {
    private static final String TAG = "TalkingActivity";
    /**
     * msg.what codes dispatched by MsgHandler.handleMessage.
     */
    private static final int TOAST_REQUEST = 0x01;
    private static final int COMMON_REQUEST = 0x02;
    private static final int ADD_DATA = 0x03;
    private static final int FRIST_INIT = 0x04;
    private static final int MESSAGE_PROGRESS_OVER = 0x05;
    private TextView tv_title;
    /**
     * chatId addresses EMClient conversations and messages, while userId is the other party's ID
     * in the server's chat API. Both are read from the launching intent in initBundle.
     */
    public String chatId = "";//环信ID
    public String userId = "";//发送ID
    public String chatName = "";//对方名字
    public String chatHead = "";//对方头像
    private ImageView talking_back;//返回
    private ImageView talking_detail;
    private static final int REFRESH_POSITION = 0x07;
    /**
     * REC_REQUESTCODE is the text-file picker; PICTRUE_REQUEST_CODE is the reply from
     * PictureSendActivity after a camera or album image has been chosen.
     */
    private static final int REC_REQUESTCODE = 0x06;
    private static final int UPDATE_UPLOAD_PROCESS = 0x08;
    private static final int PICTRUE_REQUEST_CODE = 9;
    private static Timer mTimer;
    private AudioRecoderDialog recoderDialog;
    private AudioRecoderUtils recoderUtils;
    private static final int PHOTO_PERMISSION = 10;
    private static final int REQUEST_PERMISSION_SETTING = 11;
    /**
     * These are static so the static MsgHandler can reach the adapter, list and data without a
     * reference to the activity. onDestroy nulls the adapter and RecyclerView when this instance
     * owns the handler.
     */
    private static PersonTalkingAdapter mTalkingAdapter;
    private MessageInputLayout box;
    private static RecyclerView talking_recyclerview;
    private static MsgHandler msgHandler;
    /**
     * Holds the latest page of history parsed by update_data and stays null until the first
     * successful fetch. Because it is static, it can still hold an earlier instance's data when a
     * new screen builds its adapter.
     */
    private static PersonChatModel talkMsg = null;
    /**
     * Lets the layout listener react only to changes between keyboard open and closed, not to
     * every layout pass.
     */
    private boolean isOpen = false;
    private RefreshLayout talking_refresh_layout;
    private static long msgCount = 0x01;
    /**
     * Whole seconds of the recording in progress, copied from onUpdate and passed as the voice
     * length when the clip is sent.
     */
    private long voiceTime = 0;
    private boolean isFinish = false;
    private EMMessageListener msgListener;
    /**
     * refreshMessage(0) resets this to 1 and pull-to-refresh raises it. update_data lowers it
     * again when a page comes back empty, so repeated pulls past the oldest page ask for the same
     * page number.
     */
    private static int pageNo = 1;
    private static int pageSize = 30;
    private List<EMMessage> _message_list = new ArrayList<>();
    private EMConversation conversation = null;
    /**
     * Written on a pool thread by initBundle and read by each upload when it starts; an upload
     * reads whatever value it holds at that moment.
     */
    private String token;
    private LinearLayout inputLayout;
    /**
     * Camera captures are written here under a millisecond-timestamp name.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/hwazhan/camera/";
    /**
     * Both are overwritten by whichever upload finishes last.
     */
    private String file_path;
    private String file_url;
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 3;
    public static final int CROP_REQUEST = 2;
    /**
     * Set when the camera is launched and read back in onActivityResult to find the captured file.
     */
    String cameraPath;
    private Uri imageUri;
    /**
     * All three upload paths share this progress callback. Once percent reaches 1.0 (1.0 * 100 >=
     * 100), it reloads page 1 of history after 1000 ms, unless the activity is finishing; at 0.5
     * (50) it does nothing.
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            if (percent * 100 >= 100) {
                if (!isFinishing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMessage(0);
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * Recorder progress callback. time arrives in milliseconds and integer division keeps whole
     * seconds, so 3700 becomes 3. db is truncated to an int for the level meter, and the dialog's
     * clock counts from the press time stored in start.
     */
    @Override
    public void onUpdate(double db, long time) {
        android.util.Log.e("voiceTime", time + "");
        voiceTime = time / 1000;
        recoderDialog.setLevel((int)db);
        recoderDialog.setTime(System.currentTimeMillis()-start);
    }
    /**
     * Press time of the voice button, set on ACTION_DOWN and used for the dialog's elapsed time.
     */
    long start;
    @Override
    public void onStop(final String filePath) {
        box.hideFaceLayout();
        // Captured when recording stops, so send_date reflects that moment rather than when the
        // upload completes.
        final String format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis()));
        final Message msg = Message.obtain();
        msg.obj = talkMsg;
        msg.what = FRIST_INIT;
        msgHandler.sendMessage(msg);
        String _domain = CommonUtil.userInfo.kinder_domain;
        String[] _str_temps = _domain.split("\\.");
        final Date date = new Date();
        long today_time = date.getTime();
        // Date.getYear counts from 1900 and Date.getMonth counts from 0, hence the +1900 and +1;
        // January gives month 1. The final part is the current time in milliseconds, which keeps
        // keys from different clips apart.
        final String key = _domain + "/upload/" + (date.getYear() + 1900) + "/" + (date.getMonth() + 1) + "/" + today_time;
        File fileNameFile = new File(filePath);
        String fileNameString = fileNameFile.getName();
        String[] fileNamem = fileNameString.split("\\.");
        // Takes the text after the last dot as the extension: "voice.amr" gives ".amr". A name
        // with no dot gives the whole name, so "rec" gives ".rec".
        final String name = "." + fileNamem[(fileNamem.length - 1)];
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                // The stored object key is the dated prefix plus the extension, for example
                // ".../upload/<year>/<month>/<millis>.amr".
                uploadManager.put(filePath, key+name, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The message is sent only when the upload succeeds; a failed upload is
                        // logged and nothing is sent.
                        if (info.isOK()) {
                            try {
                                // The key reported by the storage service becomes the remote URL.
                                // That URL is saved on the server as the message text, while the
                                // EMClient voice message carries the local file at filePath.
                                file_url = response.getString("key");
                                file_path = "http://res.files.example/" + file_url;

                                android.util.Log.e("file_url", file_url);
                                android.util.Log.e("file_path", file_path);
                                Message msg = new Message();
                                msg.what = MESSAGE_PROGRESS_OVER;
                                msgHandler.sendMessage(msg);
                                android.util.Log.e("filefile",filePath);
                                sendMessageToUser(file_path, 2, format, filePath, (int) voiceTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            android.util.Log.e(TAG, "上传失败");
                        }
                    }

                }, new UploadOptions(null, null, false, progressHandler, null, null));
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBundle has to run before the conversation lookup, because chatId comes from the
        // intent. initView has to run before initSoftListen and initListener, which use the views,
        // box and recorder it creates. refreshMessage(0) comes last and fills the list with page
        // 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talking);
        key_type = 1;
        AndroidBug54971Workaround.assistActivity(findViewById(R.id.content));
        initBundle();
        // Opening the screen marks the conversation read; finish does the same again on the way
        // out.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        initView();
        initSoftListen();
        initListener();
        checkPermission();
        initChatListener();
        refreshMessage(0);
    }

    /**
     * onMessageReceived is the only callback here that does anything, and it ignores the delivered
     * list and reloads page 1 from the server. The listener is kept in msgListener so onDestroy
     * can remove the same instance.
     */
    private void initChatListener() {
        EMMessageListener emMessageListener = new EMMessageListener() {

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {


            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // refreshMessage does its network work on a pool thread and returns to the UI
                // thread itself, so it can be called from this SDK callback.
                refreshMessage( 0);
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }
        };
        msgListener = emMessageListener;
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);

    }

    /**
     * Counts the keyboard as open when the root view is more than 200 dp taller than inputLayout.
     * For example, a 2000 px root, an 1200 px inputLayout and a density of 3 give 800 > 600, which
     * counts as open.
     */
    private void initSoftListen() {
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDifference = inputLayout.getRootView().getHeight() - inputLayout.getHeight();
                if (heightDifference > dpToPx(PersonTalkingActivity.this, 200)) {
                    if (!isOpen) {
                        isOpen = true;
                        Log.e("TalkingActivity", "软键盘弹出");
                        if(talkMsg != null){
                            // Keeps the newest message in view when the keyboard opens.
                            talking_recyclerview.scrollToPosition(talkMsg.obj.size()-1);
                        }

                        box.setPadding(0,0,0,0);
                    }

                } else {
                    if (isOpen) {
                        isOpen = false;
                        Log.e("TalkingActivity", "软键盘收回");
                        if(talkMsg!= null){
                            // Keeps the newest message in view when the keyboard closes.
                            talking_recyclerview.scrollToPosition(talkMsg.obj.size()-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density; 200 dp at density 2.0 is 400 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    //设置透明状态栏
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags alone;
        // the change applies once the params are written back with setAttributes.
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
        isFinish = false;
    }

    /**
     * Any of the four extras is null if the launching intent did not supply it. The upload token
     * is fetched on a pool thread from the domain's "/uptoken" endpoint. Any failure, network or
     * JSON, leaves token unchanged and shows a toast on the UI thread.
     */
    private void initBundle() {
        chatId = getIntent().getStringExtra("chat_id");
        userId = getIntent().getStringExtra("user_id");
        chatName = getIntent().getStringExtra("name");
        chatHead = getIntent().getStringExtra("head");
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String _domain = CommonUtil.userInfo.kinder_domain;
                String _url = GlobalGettersKt.get_kinder_http() + _domain + "/uptoken";
                try {
                    String response = NetWorkUtils.request(_url,"");
                    JSONObject jsonObject = new JSONObject(response);
                    token= jsonObject.getString("uptoken");
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("上传凭证获取失败，暂时无法发送文件、图片和语音");
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the recorder, its dialog and MsgHandler before any recording or upload can post to
     * the handler. The adapter starts with whatever talkMsg currently holds, which may be null,
     * and update_data replaces its data after the first fetch.
     */
    private void initView() {
        View view = View.inflate(this, R.layout.layout_recoder_dialog, null);
        recoderDialog = new AudioRecoderDialog(this);
        recoderDialog.setShowAlpha(0.98f);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so the flag is set only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断安卓版本> 19版本以上
            setTranslucentStatus(true);//设置状态栏为此布局的形式
        }
        recoderUtils = new AudioRecoderUtils();
        //实现录音回调监听
        recoderUtils.setOnAudioStatusUpdateListener(this);
        msgHandler = new MsgHandler(this);
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(chatName);
        box = (MessageInputLayout) findViewById(R.id.messageInputLayout);
        talking_back = (ImageView) findViewById(R.id.talking_back);
        talking_detail = (ImageView) findViewById(R.id.talking_detail);
        talking_detail.setVisibility(View.GONE);
        talking_recyclerview = (RecyclerView) findViewById(R.id.talking_recyclerview);
        talking_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        talking_recyclerview.addItemDecoration(new SpaceItemDecoration(30));
        mTalkingAdapter = new PersonTalkingAdapter(this, talkMsg, chatHead);
        talking_recyclerview.setAdapter(mTalkingAdapter);
        talking_refresh_layout = (RefreshLayout) findViewById(R.id.talking_refresh_layout);
        // Load-more is turned off; older pages are requested by pulling down, which runs the
        // refresh listener.
        talking_refresh_layout.setEnableScrollContentWhenLoaded(true);
        talking_refresh_layout.setEnableAutoLoadMore(true);
        talking_refresh_layout.setEnableLoadMore(false);
        talking_refresh_layout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 1500 ms whether or not the fetch has finished.
                // refreshMessage(1) raises pageNo, so the request asks for the next page.
                refreshlayout.finishRefresh(1500);
                refreshMessage( 1);
            }
        });
        talking_refresh_layout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });

    }

    /**
     * Routes the header and input-box buttons to onClick and adds two touch handlers: one closes
     * input on a downward drag, the other records voice while the button is held.
     */
    private void initListener() {
        talking_detail.setOnClickListener(this);
        talking_back.setOnClickListener(this);
        box.btn_send.setOnClickListener(this);
        box.rc_ic_camera.setOnClickListener(this);
        box.rc_ic_pic.setOnClickListener(this);
        box.ll_location.setOnClickListener(this);
        box.iv_more.setOnClickListener(this);
        box.iv_face.setOnClickListener(this);
        talking_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Dragging down more than 200 px from the press point closes the panels
                        // and the keyboard. For example, pressing at y=300 and moving to y=520
                        // gives 220 > 200. The handler returns false so the list still scrolls.
                        if (event.getY() - startY > 200) {//下滚取消
                            box.hideFaceLayout();
                            InputMethodManager inputMethodManager = (InputMethodManager) PersonTalkingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                        break;
                    }
                    default: {

                    }
                }
                return false;
            }

        });


        box.btn_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Without chat enabled for the account, the press is refused with a toast and
                // nothing is recorded.
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    checkPermission();
                    start = System.currentTimeMillis();
                    // Pressing starts recording and shows the level dialog. Releasing stops the
                    // recorder, which then calls onStop(String) with the file path.
                    recoderUtils.startRecord();
                    recoderDialog.showAtLocation(v, Gravity.CENTER,0,0);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    recoderUtils.stopRecord();
                    recoderDialog.dismiss();
                    Log.e("TalkingActivity",""+(System.currentTimeMillis()-start));
                }
                return false;
            }
        });


    }

    /**
     * 获取应用详情页面intent
     */
    private Intent getAppDetailSettingIntent() {
        // From API 9 this uses the app-details settings action with a package URI. Older versions
        // open the legacy InstalledAppDetails screen with the package name as an extra.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        return localIntent;
    }

    @Override
    public void onClick(View v) {
        // Every action except back first checks CommonUtil.hyChat and shows a toast instead when
        // chat is off.
        switch (v.getId()) {
            case R.id.talking_back:
                finish();
                break;
            case R.id.btn_send:
                //发送消息
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                final String format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis()));

                // Type 0 takes no file path or length; the typed text becomes both the saved
                // message text and the EMClient text body.
                sendMessageToUser(box.et_sendmessage.getText().toString(), 0, format, "", 0);
                // The text has already been read into a String, so the field can be cleared right
                // away.
                box.et_sendmessage.setText("");
                break;
            case R.id.iv_face:
                //表情控制
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                if (box.faceLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    box.showFaceLayout();
                }
                // Waits 100 ms, so the scroll runs after the panel change, then scrolls to the
                // last item. It skips the scroll when the list, the data or its entries are
                // missing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (talking_recyclerview != null && talkMsg != null && talkMsg.obj != null)
                            if(talkMsg.obj.size()!=0)
                            talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                    }
                }, 100);
                break;
            case R.id.iv_more:
                //更多控制
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                if (box.moreLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    // If the box is in voice mode, switches it back to the text field before
                    // showing the more panel.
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
                        if (talking_recyclerview != null && talkMsg != null && talkMsg.obj != null)
                            if(talkMsg.obj.size()!=0)
                            talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                    }
                }, 100);
                break;
            case R.id.ll_location:
                //选择文件发送
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // The picker is limited to the text/plain MIME type; the chosen file comes back
                // under REC_REQUESTCODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REC_REQUESTCODE);
                break;
            case R.id.rc_ic_camera:
                //调用系统相机
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                checkPermission();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Camera shots are named with the current milliseconds and stored in
                    // SAVED_IMAGE_DIR_PATH; onActivityResult reads this path back.
                    cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                    Intent i = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = new File(SAVED_IMAGE_DIR_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        imageUri = FileProvider.getUriForFile(this, "com.melsatia.org.dh.fileprovider", new File(cameraPath));
                        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        try {
                            startActivityForResult(i, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Before N a plain file URI is allowed, and the folder is created first so
                        // the camera app can write into it.
                        File rootFilePath = new File(SAVED_IMAGE_DIR_PATH);
                        if (!rootFilePath.exists())
                            rootFilePath.mkdirs();

                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                        try {
                            startActivityForResult(i, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rc_ic_pic:
                //调用相册
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // Opens the gallery's external images; the choice returns under
                // ALBUM_REQUEST_CODE.
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, ALBUM_REQUEST_CODE);
                break;
        }
    }

    /**
     * Joins each entry as key=value with no separator, so a map of a=1 and b=2 yields "a=1b=2" (or
     * "b=2a=1", since order follows the map's iteration). It returns null for a null or empty map,
     * or when any step throws, for example on a null value's toString. The error is logged only
     * when _param_log is true.
     */
    public String get_map_param(Map<String, Object> _condition_param, boolean _param_log) {
        String _params = null;
        try {
            StringBuffer _params_buffer = new StringBuffer();
            if (_condition_param != null && _condition_param.size() > 0) {
                for (String _key : _condition_param.keySet()) {
                    _params_buffer.append(_key + "=" + _condition_param.get(_key).toString());
                }

                if (_params_buffer.length() != 0) {
                    _params = _params_buffer.substring(0, _params_buffer.length());
                }
            }
        } catch (Exception e) {
            if (_param_log == true) {
                Log.e("qqkj_frame", "参数拼接返回如下错误...");
                Log.e("qqkj_frame", e.getMessage());
            }
        }

        return _params;
    }

    /**
     * 发送消息
     *
     * @param msgType 消息类型，0为文字消息，1为图片消息，2为语音消息，3为文件消息
     * @param msg     消息内容
     */
    private void sendMessageToUser(final String msg, final int msgType, final String date, final String filePath, final int voiceLength) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject _obj = new JsonObject();
                _obj.addProperty("msg_type", msgType);
                _obj.addProperty("sendee", userId);
                _obj.addProperty("user_id", CommonUtil.userInfo.user_id);
                _obj.addProperty("saying", msg);
                _obj.addProperty("send_date", date);
                String _domain = CommonUtil.userInfo.kinder_domain;
                // This query-string URL is only logged; the request itself posts the same fields
                // as form parameters.
                String _url = GlobalGettersKt.get_kinder_http() + _domain + "/api/user/saveUserChat?userChatObj=" + _obj.toString() + "&branch_id=" + CommonUtil.branchId;
                Log.e("chat_msg_url", _url);
                try {
                    final HashMap<String, Object> mapParam = new HashMap<>();
                    mapParam.put("userChatObj", _obj.toString());
                    mapParam.put("branch_id", CommonUtil.branchId);

                    final HashMap<String, Object> mapParams = new HashMap<>();
                    // A failed request hands back the parse object itself rather than throwing.
                    if (new RequestUtil()._post_object(GlobalGettersKt.get_kinder_http() + _domain + "/api/user/saveUserChat", mapParam, mapParams) == mapParams)
                        throw new IOException("saveUserChat failed");
                    android.util.Log.e("obj", "aa");
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("消息保存到服务器失败");
                        }
                    });
                } finally {
                    // Running in finally means the chat message goes out even when the server save
                    // failed or threw.
                    try {
                        //根据消息类型创建消息体
                        EMMessage msg1 = null;
                        // Any type outside 0 to 3 is sent as a text message.
                        switch (msgType) {
                            case 0:
                                msg1 = EMMessage.createTxtSendMessage(msg, chatId);
                                break;
                            case 1:
                                msg1 = EMMessage.createImageSendMessage(filePath, false, chatId);
                                break;
                            case 2:
                                msg1 = EMMessage.createVoiceSendMessage(filePath, voiceLength,
                                        chatId);
                                break;
                            case 3:
                                msg1 = EMMessage.createFileSendMessage(filePath, chatId);
                                break;
                            default:
                                msg1 = EMMessage.createTxtSendMessage(msg, chatId);
                                break;
                        }
                        android.util.Log.e("chatId", chatId);
                        // Push-notification extension attributes for the recipient; a JSON error
                        // here only leaves the object partly filled.
                        JSONObject _apns_obj = new JSONObject();
                        try {
                            _apns_obj.put("em_push_name", "学前教育管理平台软件消息提示");
                            _apns_obj.put("em_push_content", "您有一条未读消息");
                        } catch (Exception e) {

                        }
                        msg1.setAttribute("em_apns_ext", _apns_obj);
                        msg1.setAttribute("em_force_notification", true);
                        //附加发送者信息
                        msg1.setAttribute("ChatUnId", CommonUtil.userInfo.un_id);
                        msg1.setAttribute("ChatUserNick", CommonUtil.userInfo.name);
                        msg1.setAttribute("ChatUserPic", CommonUtil.userInfo.pic_url);
                        msg1.setAttribute("ChatUser_id", CommonUtil.userInfo.user_id);

                        msg1.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.e(TAG, "msg_success");
                                // A confirmed send reloads page 1 so the list shows the stored
                                // message.
                                refreshMessage(0);
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "fail:" + i);
                                // On a send error it tries a fresh EMClient login for the current
                                // user; the failed message is not resent.
                                EMClient.getInstance().login(CommonUtil.userInfo.un_id, "CHAT_PASSWORD_PLACEHOLDER", null);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                        //发送消息
                        EMClient.getInstance().chatManager().sendMessage(msg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新聊天消息页码
     *
     * @param msgType 消息类型，0为初始化，1为下拉
     */

    private void refreshMessage(
                                int msgType) {
        // Type 0 requests page 1; any other value moves one page further.
        if (msgType == 0) {
            pageNo = 1;
        } else {

            pageNo++;
        }
        // pageNo is static and read when the runnable runs, not when this method is called, so a
        // later call made before then changes which page this request asks for.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String _url = CommonUtil.getUrl() + "/api/user/selectUserChat?user_id=" + CommonUtil.userInfo.user_id + "&sendee=" + userId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
                final String response = NetWorkUtils.request(_url, "");
                try {
                    // Only a response that passes checkRequest reaches update_data on the UI
                    // thread; any other response is dropped without notice.
                    if (NetWorkUtils.checkRequest(response)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                update_data(response);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces talkMsg with the parsed page instead of merging it with earlier data. An empty page
     * lowers pageNo, so if page 4 is empty the counter returns to 3 and the next pull asks for
     * page 4 again.
     */
    private synchronized void update_data(String response) {
        Log.e(TAG, response);
        Gson gson = new Gson();
        talkMsg = gson.fromJson(response, PersonChatModel.class);
        if (talkMsg != null && talkMsg.obj != null) {
            if(talkMsg.obj.size()==0){
                pageNo--;
            }
            Log.e(TAG, talkMsg.toString());
        } else {
            // A response that parses to nothing, or has no obj list, leaves the adapter as it was.
            return;
        }
        // After onDestroy has cleared the static views, the parsed data is kept but nothing is
        // drawn.
        if (mTalkingAdapter == null || talking_recyclerview == null) {
            return;
        }
        mTalkingAdapter.setData(talkMsg);
        mTalkingAdapter.notifyDataSetChanged();
        if(talkMsg!= null && talkMsg.obj != null) {
            if (talkMsg.obj.size() != 0)
                talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
        }
    }

    /**
     * 发送和接收消息通知
     */
    private static class MsgHandler extends Handler {
        Context context;

        MsgHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // COMMON_REQUEST and FRIST_INIT replace talkMsg with msg.obj, and FRIST_INIT also
            // scrolls to the end. ADD_DATA only redraws the current talkMsg.
            switch (msg.what) {
                case TOAST_REQUEST:
                    //用Toast给出提示框
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case COMMON_REQUEST:
                    talkMsg = (PersonChatModel) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                case ADD_DATA:
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                case FRIST_INIT:
                    talkMsg = (PersonChatModel) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    if(talkMsg!= null && talkMsg.obj != null)
                        if(talkMsg.obj.size() != 0)
                        talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                    break;
                case REFRESH_POSITION:
                    //刷新指定条目
                    int position = (Integer) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyItemChanged(talkMsg.obj.size()-1-position,UPDATE_UPLOAD_PROCESS);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for RESULT_OK; a cancelled picker or camera does nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_REQUEST_CODE) {
                // Both branches hand the captured file to PictureSendActivity; from Android N its
                // content URI is passed as well. The reply comes back under PICTRUE_REQUEST_CODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent = new Intent(PersonTalkingActivity.this, PictureSendActivity.class);
                    intent.putExtra("imageUri", imageUri);
                    intent.putExtra("imgPath", cameraPath);
                    startActivityForResult(intent,PICTRUE_REQUEST_CODE);
                } else {
                    android.util.Log.e(TAG, "path=" + cameraPath);
                    String path = cameraPath;
                    Intent intent = new Intent(PersonTalkingActivity.this, PictureSendActivity.class);
                    intent.putExtra("imgPath", path);
                    startActivityForResult(intent,PICTRUE_REQUEST_CODE);
                }
            } else if (requestCode == ALBUM_REQUEST_CODE) {
                //处理相册图片
                try {
                    // The album URI is turned into a file path by getAbsolutePath; a path that
                    // could not be resolved is still forwarded as null. Any exception here is only
                    // printed.
                    Uri uri = data.getData();
                    android.util.Log.e(TAG, "uri=" + uri);
                    String path = getAbsolutePath(this, uri);
                    android.util.Log.e(TAG, "path=" + path);
                    Intent intent = new Intent(PersonTalkingActivity.this, PictureSendActivity.class);
                    intent.putExtra("imgPath", path);
                    startActivityForResult(intent,PICTRUE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REC_REQUESTCODE) {
                Uri fileUri = data.getData(); //得到uri，后面就是将uri转化成file的过程。
                String fileNamestr = ContentUriUtil.getPath(this, fileUri);  // uri prase
                android.util.Log.e(TAG, "path" + fileUri.toString());
                // Stops with a toast when the URI could not be mapped to a file path.
                if (fileNamestr == null) {
                    Toast.makeText(this, "文件路径解析失败！", Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = new File(fileNamestr);  //得到file
                android.util.Log.e(TAG, "filepath=" + file.getAbsolutePath());    //得到文件路径
                String path = file.getAbsolutePath();
                String _domain = CommonUtil.userInfo.kinder_domain;
                String[] _str_temps = _domain.split("\\.");
                Date date = new Date();
                String name = new File(path).getName();
                // Unlike the voice and image paths, the key ends with the file's own name rather
                // than a timestamp, so two files with the same name in the same month get the same
                // key.
                final String key = _domain + "/upload/" + (date.getYear() + 1900) + "/" + (date.getMonth() + 1) + "/" + name;
                String nameString = new File(path).getName();
                final String absolutePath = path;
                box.hideFaceLayout();
                final String format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis()));
                final Message msg = Message.obtain();
                msg.obj = talkMsg;
                msg.what = FRIST_INIT;
                // Redraws the list and scrolls to the end before the upload starts.
                msgHandler.sendMessage(msg);
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(absolutePath, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Nothing happens when the upload fails. On success the file is
                                // sent as type 3 with its local path, and history is reloaded.
                                if (info.isOK()) {
                                    try {
                                        file_url = response.getString("key");
                                        file_path = "http://res.files.example/" + file_url;
                                        android.util.Log.e("file_url", file_url);
                                        android.util.Log.e("file_path", file_path);
                                        Message msg = new Message();
                                        msg.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(msg);
                                        sendMessageToUser(file_path, 3, format, fileNamestr, 0);
                                        refreshMessage(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false, progressHandler, null, null));
                    }
                });

            } else if (requestCode == PICTRUE_REQUEST_CODE) {
                // PictureSendActivity returns the chosen path and whether the original should be
                // sent; a missing path ends processing.
                String path = data.getStringExtra("imgPath");
                boolean isOrigin = data.getBooleanExtra("isOrigin", false);
                if (path == null)
                    return;
                android.util.Log.e(TAG, isOrigin + "");
                String fileNamestr = null;
                // Unless the original was requested, a compressed copy is uploaded.
                if (!isOrigin) {
                    fileNamestr = compressPictures(path);
                } else {
                    fileNamestr = path;
                }
                String _domain = CommonUtil.userInfo.kinder_domain;
                int length = _domain.split("\\.").length;
                Date date = new Date();
                long today_time = date.getTime();
                final String key = _domain + "/upload/" + (date.getYear() + 1900) + "/" + (date.getMonth() + 1) + "/" + today_time;
                File fileNameFile = new File(fileNamestr);
                String fileNameString = fileNameFile.getName();
                String[] fileNamem = fileNameString.split("\\.");
                // The extension comes from the uploaded file's name. A compressed copy of
                // "IMG.png" is "IMG.pngtemp.jpg", which splits into IMG, pngtemp and jpg and gives
                // ".jpg".
                final String name = "." + fileNamem[(fileNamem.length - 1)];
                final String format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis()));
                final Message msg = Message.obtain();
                msg.obj = talkMsg;
                msg.what = FRIST_INIT;
                msgHandler.sendMessage(msg);
                final String finalPath = fileNamestr;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(finalPath, key+name, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        file_url = response.getString("key");
                                        file_path = "http://res.files.example/" + file_url;

                                        android.util.Log.e("file_url", file_url);
                                        android.util.Log.e("file_path", file_path);
                                        // The remote URL is saved on the server, and the EMClient
                                        // image message is built from path, the picked image,
                                        // rather than from the compressed copy.
                                        sendMessageToUser(file_path, 1, format, path, 0);
                                        Message msg = new Message();
                                        msg.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }, new UploadOptions(null, null, false, progressHandler, null, null));
                    }
                });
            }
        } else if (resultCode == REQUEST_PERMISSION_SETTING) {
            checkPermission();
        }
    }

    //安卓4.4及以上获取图片的方法
    @TargetApi(19)
    public String getAbsolutePath(final Context context,
                                  final Uri uri) {

        // A null URI gives null. A URI with no scheme or a file scheme gives its path. A content
        // URI gives the MediaStore DATA column from the first row. Any other scheme gives null.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        android.util.Log.e(TAG, scheme);
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or column was found.
                cursor.close();
            }
        }
        return data;
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    private String compressPictures(String imgPath) {
        String fileNamestr;
        Bitmap bmp;    //声明一个Bitmap对象，准备解析图片
        BitmapFactory.Options opts = new BitmapFactory.Options();   //实例化一个BitmapFactory.Options
        // Decodes at half width and half height, a quarter of the pixels: a 4000x3000 image
        // becomes 2000x1500.
        opts.inSampleSize = 2;      //减小分辨率为原来1/2
        bmp = BitmapFactory.decodeFile(imgPath, opts);      //读取、解析图片，生成bitmap
        FileOutputStream fos = null;
        try {
            //创建压缩后图片的输出流
            fos = new FileOutputStream(imgPath + "temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (bmp != null) {
                bmp.recycle();
            }
            // If the output file cannot be opened, the original path is returned so the caller
            // uploads the uncompressed image.
            return imgPath;
        }
        if (bmp != null) {
            try {
                // JPEG quality 70; a failed decode skips the write but still closes the stream and
                // returns the temp path.
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            bmp.recycle();
        }

        fileNamestr = imgPath + "temp.jpg";
        return fileNamestr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that initChatListener registered.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        // A newer instance may already have replaced the static handler. Only the instance that
        // still owns it clears its pending messages, points it at the application context and
        // drops the static views.
        if (msgHandler != null && msgHandler.context == this) {
            msgHandler.removeCallbacksAndMessages(null);
            msgHandler.context = getApplicationContext();
            mTalkingAdapter = null;
            talking_recyclerview = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For each denied permission, it opens the app's settings page when the system says no
        // rationale should be shown; otherwise it asks again through checkPermission. The settings
        // page returns under REQUEST_PERMISSION_SETTING.
        if (requestCode == PHOTO_PERMISSION) {//是读取手机权限
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//拒绝，查看是否点击了， 不在弹出
                    //false 第一次，true 点击了cancel。当禁止重新给权限的时候，会跳转到系统的权限设置框
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("点击权限，并打开全部权限");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        checkPermission();
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            }

        }
    }

    private void checkPermission() {
        // If any of storage, camera or microphone is missing, all three are requested together
        // under PHOTO_PERMISSION; when all are granted, this does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PHOTO_PERMISSION);
        }
    }

    @Override
    public void finish() {
        // Marks the conversation read on every exit path that goes through finish, matching the
        // mark made in onCreate.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        isFinish = true;
        super.finish();
    }
}
