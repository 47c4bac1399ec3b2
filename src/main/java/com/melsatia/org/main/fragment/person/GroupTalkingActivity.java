/*
 * Runs a group chat screen: it loads pages of group history from the app server, shows them in a
 * RecyclerView, and sends text, voice, image and file messages. Every send goes through
 * sendMessageToUser, which first saves the message to the server and then, whatever that result,
 * sends it through EMClient as a group message. Voice, images and files are first uploaded with
 * UploadManager, using a token fetched in initBundle. Incoming chat messages, send success and
 * upload progress all call refreshMessage, which fetches a page off the main thread and hands it
 * to update_data on the UI thread. The adapter, list view, handler and current page model are
 * static, so they are shared with any other instance of this activity.
 */
package com.melsatia.org.main.fragment.person;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.main.model.PersonChatModel;
import com.melsatia.org.talk.PictureSendActivity;
import com.melsatia.org.util.AndroidBug54971Workaround;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.ContentUriUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.voice.AudioRecoderDialog;
import com.melsatia.org.util.voice.AudioRecoderUtils;
import com.melsatia.org.util.widget.SpaceItemDecoration;
import com.melsatia.org.util.widget.newface.MessageInputLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 群聊
 */
public class GroupTalkingActivity extends BaseActivity implements View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener {
    /**
     * Built once, when the class loads, from the external storage root. Camera shots are written
     * here as a millisecond timestamp plus .png, and the directory is created on demand before
     * each capture.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/chatapp/camera/";// 拍照路径

    private static final String TAG = "TalkingActivity";
    private static final int COMMON_REQUEST = 0x2;
    public static final int ALBUM_REQUEST_CODE = 0x1;// 相册
    public static final int CROP_REQUEST = 2;// 剪切
    public static final int CAMERA_REQUEST_CODE = 3;// 拍照
    private static final int PICTRUE_REQUEST_CODE = 9;
    private static final int PHOTO_PERMISSION = 10;
    private static final int REQUEST_PERMISSION_SETTING = 11;
    /**
     * Static, so it outlives the instance that set it. onDestroy nulls it, and update_data returns
     * early when it is null, so late network results do not touch a destroyed screen.
     */
    private static GroupTalkingAdapter mTalkingAdapter;

    /**
     * Latest page model from the server, shared by update_data, MsgHandler and the scroll helpers.
     * The size of its obj list is used to find the last row when scrolling, so every scroll checks
     * it for null and empty first.
     */
    private static PersonChatModel talkMsg;
    /**
     * Created in initView with this activity as its context. onDestroy clears its pending messages
     * and swaps that context to the application context, but only while it still points at this
     * instance.
     */
    private static MsgHandler msgHandler;
    private static RecyclerView talking_recyclerview;
    /**
     * These are message what values for MsgHandler. They are separate from the activity request
     * codes above, so TOAST_REQUEST and ALBUM_REQUEST_CODE both being 1 causes no clash.
     */
    private static final int TOAST_REQUEST = 0x1;
    private static final int ADD_DATA = 0x3;
    private static final int FRIST_INIT = 0x4;
    private static final int MESSAGE_PROGRESS_OVER = 0x5;
    private static final int REC_REQUESTCODE = 0x6;
    private static final int REFRESH_POSITION = 0x7;
    private static final int UPDATE_UPLOAD_PROCESS = 0x8;

    private ImageView talking_back;
    private ImageView talking_detail;

    private boolean isOpen = false;
    /**
     * Length of the last voice recording in whole seconds. onUpdate sets it, and onStop reads it
     * when the voice message is sent.
     */
    private long voiceTime = 0;

    private LinearLayout inputLayout;

    private AudioRecoderDialog recoderDialog;
    private AudioRecoderUtils recoderUtils;
    /**
     * Upload token. It stays null until the background request in initBundle finishes, and onStop
     * refuses to send voice while it is null.
     */
    private String token;
    private String file_url;
    private String file_path;
    private RefreshLayout talking_refresh_layout;

    /**
     * Page number used by refreshMessage. It is static and is changed from several callbacks, so
     * every instance and every refresh path shares it.
     */
    private static int pageNo = 1;
    private static int pageSize = 30;

    public String chatId = "";
    public String userId = "";
    public String chatName = "";
    public String chatPic = "";

    private static long msgCount = 1;

    private TextView tv_title;
    private boolean isFinish = false;

    private EMMessageListener msgListener;
    private static Timer mTimer;

    private List<EMMessage> _message_list = new ArrayList<>();
    private EMConversation conversation = null;
    private MessageInputLayout box;

    @Override
    public void onUpdate(double db, long time) {
        Log.e("voiceTime", time + "");
        voiceTime = time / 1000;
        recoderDialog.setLevel((int) db);
        recoderDialog.setTime(System.currentTimeMillis() - start);
    }

    long start;

    @Override
    public void onStop(final String filePath) {
        // The recorder has finished with a file. This hides the panels, reposts the current page
        // through FRIST_INIT so the list redraws and scrolls to the end, then uploads the file and
        // sends it as a voice message.
        box.hideFaceLayout();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String send_date = sdf.format(new Date(System.currentTimeMillis()));

        Message message = Message.obtain();
        message.obj = talkMsg;
        message.what = FRIST_INIT;
        msgHandler.sendMessage(message);

        String qiniu_url = CommonUtil.userInfo.kinder_domain;
        String[] qiniu_temp = qiniu_url.split("\\.");

        Date now_qiniu = new Date();
        long qiniu_time = now_qiniu.getTime();

        // The key is domain/upload/year/month/millis. getYear() counts from 1900 and getMonth()
        // from 0, hence the offsets, and the millisecond timestamp keeps keys apart between sends.
        final String key = qiniu_url + "/upload/" + (now_qiniu.getYear() + 1900)
                + "/" + (now_qiniu.getMonth() + 1) + "/" + qiniu_time;

        // The extension is the text after the last dot of the file name, so clip.wav gives .wav. A
        // name without a dot gives the whole name after a dot, so clip gives .clip.
        String[] ext_s = new File(filePath).getName().split("\\.");
        final String ext = "." + ext_s[ext_s.length - 1];
        final String msgTime = send_date;
        // The token check comes after FRIST_INIT is posted, so the list still refreshes when the
        // send is refused.
        if (token == null) {
            showToast("语音发送失败，请稍后重试");
            return;
        }

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                UploadManager mUploadManager = new UploadManager();
                mUploadManager.put(filePath, key + ext, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                        // On success, the key from the response becomes a URL under the fixed
                        // resource host. That URL is what the server stores, while the chat
                        // message carries the local file path.
                        if (info.isOK()) {
                            try {
                                file_url = response.getString("key");
                                file_path = "http://res.chatapp.example/" + file_url;

                                Log.e("file_url", file_url);
                                Log.e("file_path", file_path);

                                Message msg_over_progress = new Message();
                                msg_over_progress.what = MESSAGE_PROGRESS_OVER;
                                msgHandler.sendMessage(msg_over_progress);
                                Log.e("filefile", filePath);
                                // Type 2 selects the voice branch of sendMessageToUser, which
                                // needs the local file and its length in seconds.
                                sendMessageToUser(file_path, 2, msgTime, filePath, (int) voiceTime);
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
     * Shared by every upload on this screen. percent is a 0 to 1 fraction scaled to 0 to 100. Once
     * it reaches 100, the list is reloaded one second later, unless the activity is finishing at
     * that moment.
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            Double d = percent * 100;
            if (d >= 100 && !isFinishing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessage(0);// 延迟刷新聊天界面
                    }
                }, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talking);
        key_type = 1;
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));

        // initBundle must run first. It fills chatId, which is used just below and by every chat
        // SDK call, and chatName, which initView puts in the title. It also starts the token
        // request.
        initBundle();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        // initView creates the views, the handler and the adapter. The keyboard listener, the
        // click listeners and refreshMessage all rely on these, so it must come before them.
        initView();
        // 监听软键盘状态改变
        initSoftListen();
        initListener();

        // Asks for storage, camera and microphone permissions up front, before the camera or
        // recorder is first used.
        checkPermission();

        // 收到消息
        initChatListener();
        // Initial load of page 1, shown once update_data runs on the UI thread.
        refreshMessage(0);
    }

    private void initChatListener() {
        // Only onMessageReceived reacts. It reloads page 1 from the server instead of appending
        // the received messages, so the server history is what the list shows.
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                refreshMessage(0);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {

            }

        };
        // Registered here and removed in onDestroy, so the SDK stops calling into this activity
        // once it is destroyed.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    private void initSoftListen() {
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 通过键盘占用的高度判断是否打开
                int heightDiff = inputLayout.getRootView().getHeight() - inputLayout.getHeight();
                // A gap of more than 200 dp between the root view and the input layout is taken as
                // an open keyboard; at density 3.0 that is 600 px. The isOpen flag makes each open
                // or close act once, not on every layout pass, and both cases scroll to the last
                // row.
                if (heightDiff > dpToPx(GroupTalkingActivity.this, 200)) {
                    if (!isOpen) {
                        isOpen = true;//打开
                        Log.e("TalkingActivity", "软键盘弹出");
                        if (talkMsg != null) {
                            if (talkMsg.obj != null) {
                                if (talkMsg.obj.size() > 0) {
                                    talking_recyclerview.scrollToPosition(talkMsg.obj.size() - 1);
                                }
                            }
                        }
                        box.setPadding(0, 0, 0, 0);
                    }
                } else {
                    if (isOpen) {
                        isOpen = false;
                        Log.e("TalkingActivity", "软键盘收回");
                        if (talkMsg != null) {
                            if (talkMsg.obj != null) {
                                if (talkMsg.obj.size() > 0) {
                                    talking_recyclerview.scrollToPosition(talkMsg.obj.size() - 1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the display density, so 200 dp at density 2.75 gives 550 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * 设置透明状态栏
     *
     * @param on ：true设置透明，false取消透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent status flag, leaving the other window flags as they
        // are.
        Window win = getWindow();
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
        isFinish = false;
    }

    private void initBundle() {
        // user_id is sent to the server as org_id and used for the history queries. chat_id names
        // the SDK conversation and is the target of every message.
        chatId = getIntent().getStringExtra("chat_id");
        userId = getIntent().getStringExtra("user_id");
        chatName = getIntent().getStringExtra("name");
        chatPic = getIntent().getStringExtra("pic");

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Fetches the upload token off the main thread. Failures are only printed, which
                // leaves token null.
                String uri = CommonUtil.getUrl() + "/uptoken";
                String content = "";
                try {
                    String response = NetWorkUtils.request(uri, content);
                    JSONObject jsonObject = new JSONObject(response);
                    token = jsonObject.getString("uptoken");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {

        View contentView = View.inflate(this, R.layout.layout_recoder_dialog, null);
        recoderDialog = new AudioRecoderDialog(this);
        recoderDialog.setShowAlpha(0.98f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置状态栏透明
            setTranslucentStatus(true);
        }

        recoderUtils = new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);

        msgHandler = new MsgHandler(this);

        inputLayout = findViewById(R.id.inputLayout);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(chatName);

        box = findViewById(R.id.messageInputLayout);

        talking_back = findViewById(R.id.talking_back);
        talking_back.setOnClickListener(this);

        talking_detail = findViewById(R.id.talking_detail);
        talking_detail.setOnClickListener(this);

        // 消息控件
        talking_recyclerview = findViewById(R.id.talking_recyclerview);
        talking_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        talking_recyclerview.addItemDecoration(new SpaceItemDecoration(30));

        // The adapter starts with whatever talkMsg holds. Because the field is static, that may be
        // a page left by an earlier instance, until refreshMessage(0) replaces it.
        mTalkingAdapter = new GroupTalkingAdapter(this, talkMsg, "");
        talking_recyclerview.setAdapter(mTalkingAdapter);

        talking_refresh_layout = findViewById(R.id.talking_refresh_layout);
        talking_refresh_layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        talking_refresh_layout.setEnableAutoLoadMore(true);
        // Loading more at the bottom is switched off. Further pages come from pull-to-refresh at
        // the top.
        talking_refresh_layout.setEnableLoadMore(false);

        talking_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) closes the header after 1.5 s, whether or not the request is
                // done. refreshMessage(1) moves on to the next page.
                refreshlayout.finishRefresh(1500);
                refreshMessage(1);
            }
        });
        talking_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    private void initListener() {
        box.btn_send.setOnClickListener(this);
        box.rc_ic_camera.setOnClickListener(this);
        box.rc_ic_pic.setOnClickListener(this);
        box.ll_location.setOnClickListener(this);
        box.iv_more.setOnClickListener(this);
        box.iv_face.setOnClickListener(this);

        // A downward drag of more than 200 px from the touch-down point hides the face and more
        // panels and the keyboard. Returning false lets the list still scroll.
        talking_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() - startY > 200) {
                            box.hideFaceLayout();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        box.btn_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Users who have not joined chat get a toast, and recording never starts.
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //获取权限
                    checkPermission();
                    // start is read by onUpdate to show the elapsed time in the dialog.
                    start = System.currentTimeMillis();
                    recoderUtils.startRecord();
                    recoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing the button stops recording and closes the dialog. This activity
                    // was registered in initView as the recorder's status listener.
                    recoderUtils.stopRecord();
                    recoderDialog.dismiss();
                    Log.e(TAG, "" + (System.currentTimeMillis() - start));
                }
                return false;
            }
        });
    }

    /**
     * From SDK 9, this opens the app's details page in system settings through a package Uri.
     * Older versions fall back to the InstalledAppDetails activity, so between them the two tests
     * cover every SDK level.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talking_back:
                finish();
                break;
            case R.id.talking_detail:
                // The detail screen gets the server org id and the SDK group id under separate
                // keys.
                Intent intent = new Intent(GroupTalkingActivity.this, GroupTalkInfoActivity.class);
                intent.putExtra("_org_id", userId);
                intent.putExtra("_group_id", chatId);
                startActivity(intent);
                break;
            case R.id.btn_send:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // The send date is local time in yyyy-MM-dd-HH:mm:ss, the same format every
                // message type uses. Text is sent as type 0 with no file path or length, and the
                // box is cleared as soon as the send is queued.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                String send_date = sdf.format(new Date(System.currentTimeMillis()));
                sendMessageToUser(box.et_sendmessage.getText().toString(), 0, send_date, "", 0);
                box.et_sendmessage.setText("");
                break;
            case R.id.iv_face:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // Toggles the face panel. After 100 ms, which gives the layout time to change, the
                // list scrolls to its last row if a page is loaded.
                if (box.faceLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    box.showFaceLayout();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (talking_recyclerview != null && talkMsg != null && talkMsg.obj != null && talkMsg.obj.size() != 0) {
                            talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                        }
                    }
                }, 100);
                break;
            case R.id.iv_more:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                if (box.moreLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    // Opening the more panel first switches voice input back to the text box, so
                    // the edit field is visible under the panel.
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
                        if (talking_recyclerview != null && talkMsg != null && talkMsg.obj != null && talkMsg.obj.size() != 0) {
                            talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                        }
                    }
                }, 100);
                break;
            case R.id.ll_location:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                // Opens a picker for openable text/plain content. The result comes back under
                // REC_REQUESTCODE and is sent as a file message.
                Intent in_audio = new Intent(Intent.ACTION_GET_CONTENT);
                in_audio.setType("text/plain");
                in_audio.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(in_audio, REC_REQUESTCODE);
                break;
            case R.id.rc_ic_camera:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                checkPermission();
                // The photo path is fixed before launch and kept in cameraPath because the camera
                // returns no path; onActivityResult reads it back.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                    Intent intent_camera = new Intent();
                    // From Android N a file Uri may not be passed to another app, so the camera
                    // gets a FileProvider content Uri with read permission. Earlier versions
                    // accept Uri.fromFile.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File savedImage_dir = new File(SAVED_IMAGE_DIR_PATH);
                        if (!savedImage_dir.exists()) {
                            savedImage_dir.mkdirs();
                        }
                        imageUri = FileProvider.getUriForFile(this, "com.melsatia.org.dh.fileprovider", new File(cameraPath));
                        intent_camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        try {
                            startActivityForResult(intent_camera, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent_camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        File savedImage_dir = new File(SAVED_IMAGE_DIR_PATH);
                        if (!savedImage_dir.exists()) {
                            savedImage_dir.mkdirs();
                        }
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                        try {
                            startActivityForResult(intent_camera, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rc_ic_pic:
                if (!CommonUtil.hyChat) {
                    showToast("您的账号暂未加入聊天！");
                    return;
                }
                Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentAlbum, ALBUM_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, dropping the trailing &, so {a=1, b=2}
     * gives a=1&b=2 in keySet order. A null or empty map gives null. A null value throws inside
     * the try, which also gives null, and the error is logged only when _param_log is true.
     */
    public String get_map_param(Map<String, Object> _condition_param, boolean _param_log) {
        String s = null;
        try {
            StringBuffer sbu = new StringBuffer();
            if (_condition_param != null && _condition_param.size() > 0) {
                Set _keys = _condition_param.keySet();
                for (Object _key : _keys) {
                    sbu.append(_key + "=" + _condition_param.get(_key).toString() + "&");
                }
                if (sbu.length() != 0) {
                    s = sbu.substring(0, sbu.length() - 1);
                }
            }
        } catch (Exception ex) {
            if (_param_log) {
                Log.e("qqkj_frame", "参数拼接返回如下错误...");
                Log.e("qqkj_frame", ex.getMessage());
            }
        }
        return s;
    }

    /**
     * 发送消息
     *
     * @param msg 消息内容
     */
    private void sendMessageToUser(final String msg, final int msgType, final String msgTime, final String filePath, final int voiceTime) {
        // Runs on the thread pool. The message is first saved to the app server as a JSON object,
        // URL-encoded in the orgChatObj query parameter. Then, in finally, it is sent through
        // EMClient whether or not the save worked, so a failed save only shows a toast.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uri = CommonUtil.getUrl() + "/api/orgChat/saveOrgChat?";
                JsonObject result = new JsonObject();
                result.addProperty("msg_type", msgType);
                result.addProperty("org_id", userId);
                result.addProperty("user_id", CommonUtil.userInfo.user_id);
                result.addProperty("saying", msg);
                result.addProperty("send_date", msgTime);

                uri = uri + "orgChatObj=" + Uri.encode(result.toString());
                Log.e("chat_msg_url", uri);
                try {
                    String response = NetWorkUtils.request(uri, "");
                    Log.e("TalkingActivityresponse", response);
                    Log.e("TalkingActivitychatid", chatId);
                    if (!NetWorkUtils.checkRequest(response)) throw new IOException(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("消息保存到服务器失败");
                        }
                    });
                } finally {
                    try {
                        EMMessage message;
                        // msgType picks the SDK message kind: 0 is text, 1 is an image from
                        // filePath, 2 is voice with filePath and a length in seconds, and 3 is a
                        // file. Any other value falls back to text. For types 1 to 3, msg holds
                        // the uploaded URL for the server, while the SDK message is built from the
                        // local file.
                        switch (msgType) {
                            case 0:
                                message = EMMessage.createTxtSendMessage(msg, chatId);
                                break;
                            case 1:
                                message = EMMessage.createImageSendMessage(filePath, false, chatId);
                                break;
                            case 2:
                                /**
                                 * 语音消息
                                 */
                                message = EMMessage.createVoiceSendMessage(filePath, voiceTime, chatId);
                                break;
                            case 3:
                                /**
                                 * 其他类型文件
                                 */
                                message = EMMessage.createFileSendMessage(filePath, chatId);
                                break;
                            default:
                                message = EMMessage.createTxtSendMessage(msg, chatId);
                                break;
                        }
                        // Every message from this screen is a group message addressed to chatId.
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        Log.e("chatId", chatId);

                        // em_apns_ext and em_force_notification set the push title and text and
                        // force a notification. The Chat* attributes carry the sender and group
                        // details so receivers can show them.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("em_push_name", "学前教育管理平台软件佳消息提示");
                            jsonObject.put("em_push_content", "您有一条未读消息");
                        } catch (Exception e) {
                        }
                        message.setAttribute("em_apns_ext", jsonObject);
                        message.setAttribute("em_force_notification", true);
                        message.setAttribute("ChatUnId", CommonUtil.userInfo.un_id);
                        message.setAttribute("ChatUserNick", CommonUtil.userInfo.name);
                        message.setAttribute("ChatUserPic", CommonUtil.userInfo.pic_url);
                        message.setAttribute("ChatUser_id", CommonUtil.userInfo.user_id);
                        message.setAttribute("ChatGroupPic", chatPic);
                        message.setAttribute("ChatGroupNick", chatName);
                        message.setAttribute("ChatGroupId", userId);

                        // On success, page 1 is reloaded so the sent message appears. On error, it
                        // tries to log in again with the user's un_id; only an exception from that
                        // login closes the screen with a toast.
                        message.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.e(TAG, "msg_success");
                                refreshMessage(0);
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "fail:" + i);
                                try {
                                    EMClient.getInstance().login(CommonUtil.userInfo.un_id, "<chat-password>", null);
                                } catch (Exception e) {
                                    showToast("账号已在其他地方登陆!");
                                    finish();
                                }
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                        EMChatManager chatManager = EMClient.getInstance().chatManager();
                        chatManager.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新页码
     *
     * @param type 0为刷新，其他为加载下一页
     */
    private void refreshMessage(final int type) {
        // Type 0 resets to page 1, and any other value moves to the next page, so two pulls
        // starting from page 1 request page 3. The request runs on the pool, and update_data runs
        // on the UI thread only if checkRequest accepts the response.
        if (type == 0) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uri = CommonUtil.getUrl() + "/api/orgChat/selectOrgChat?org_id=" + userId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
                final String response = NetWorkUtils.request(uri, "");
                try {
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
     * 更新聊天数据
     */
    private synchronized void update_data(String response) {
        // Synchronized on the activity. The whole response is parsed into a PersonChatModel, which
        // becomes the shared talkMsg in either branch below, even when parsing yields null.
        Log.e("TalkingActivity", response);
        Gson gson = new Gson();
        PersonChatModel temp = gson.fromJson(response, PersonChatModel.class);
        if (talkMsg != null) {
            talkMsg = temp;
        } else {
            talkMsg = temp;
        }
        if (talkMsg == null) {
            return;
        }
        if (talkMsg.obj == null)
            return;
        // An empty page undoes the increment, so pulling past the oldest page leaves pageNo where
        // it was. An empty page 4 sets it back to 3, and the next pull asks for 4 again.
        if (talkMsg.obj.size() == 0) {
            pageNo--;
        }
        Log.e(TAG, talkMsg.toString());
        // After onDestroy the static adapter and list are null, so late responses stop here.
        if (mTalkingAdapter == null || talking_recyclerview == null) {
            return;
        }
        // When type is 1, the page goes through setMoreData; otherwise setData replaces the shown
        // data. Either way the list then scrolls to the last index of this page.
        if (type == 1) {
            mTalkingAdapter.setMoreData(talkMsg);
        } else {
            mTalkingAdapter.setData(talkMsg);
        }
        mTalkingAdapter.notifyDataSetChanged();
        if (talkMsg != null && talkMsg.obj != null && talkMsg.obj.size() != 0) {
            talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. Its context is swapped for the
     * application context in onDestroy.
     */
    private static class MsgHandler extends Handler {
        Context context;

        MsgHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // COMMON_REQUEST and FRIST_INIT take a new page from msg.obj, and ADD_DATA redraws the
            // current one. FRIST_INIT also scrolls to the last row, which is why the upload paths
            // post it before uploading.
            switch (msg.what) {
                case TOAST_REQUEST:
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
                    if (talkMsg != null && talkMsg.obj != null && talkMsg.obj.size() != 0) {
                        talking_recyclerview.smoothScrollToPosition(talkMsg.obj.size() - 1);
                    }
                    break;
                case REFRESH_POSITION:
                    // msg.obj counts from the end. With 10 items and start 2, item 7 is changed
                    // with UPDATE_UPLOAD_PROCESS as the payload, so the adapter can redraw just
                    // that row.
                    int start = (int) msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyItemChanged(talkMsg.obj.size() - 1 - start, UPDATE_UPLOAD_PROCESS);
                    break;
            }
        }
    }

    String cameraPath;
    private Uri imageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled here. Camera and album picks go to
        // PictureSendActivity first, and its result, under PICTRUE_REQUEST_CODE, does the upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intentAlbum = new Intent(GroupTalkingActivity.this, PictureSendActivity.class);
                    // From N the content Uri made in onClick is passed along with the file path.
                    intentAlbum.putExtra("imageUri", imageUri);
                    intentAlbum.putExtra("imgPath", cameraPath);
                    startActivityForResult(intentAlbum, PICTRUE_REQUEST_CODE);
                } else {
                    Log.e(TAG, "path=" + cameraPath);
                    Intent intentAlbum = new Intent(GroupTalkingActivity.this, PictureSendActivity.class);
                    intentAlbum.putExtra("imgPath", cameraPath);
                    startActivityForResult(intentAlbum, PICTRUE_REQUEST_CODE);
                }
            } else if (requestCode == ALBUM_REQUEST_CODE) {
                try {
                    Uri uri = data.getData();
                    Log.e(TAG, "uri=" + uri);
                    // The album Uri is turned into a file path by getAbsolutePath. Any exception
                    // here is printed and nothing is sent.
                    String path = getAbsolutePath(this, uri);
                    Log.e(TAG, "path=" + path);
                    Intent intentAlbum = new Intent(GroupTalkingActivity.this, PictureSendActivity.class);
                    intentAlbum.putExtra("imgPath", path);
                    startActivityForResult(intentAlbum, PICTRUE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REC_REQUESTCODE) {
                final Uri uri = data.getData();

                // ContentUriUtil resolves the picked Uri. A null path stops here with a toast.
                final String path = ContentUriUtil.getPath(this, uri);

                Log.e(TAG, "path" + uri.toString());

                if (path == null) {
                    Toast.makeText(this, "文件路径解析失败！", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(path);
                    Log.e(TAG, "filepath=" + file.getAbsolutePath());
                    final String absolutePath = file.getAbsolutePath();

                    String qiniu_url = CommonUtil.userInfo.kinder_domain;
                    String[] qiniu_temp = qiniu_url.split("\\.");

                    Date now_qiniu = new Date();
                    // This key ends with the file name, not a timestamp, so notes.txt sent twice
                    // in the same month gets the same key. No extension is appended.
                    final String key = qiniu_url + "/upload/" + (now_qiniu.getYear() + 1900)
                            + "/" + (now_qiniu.getMonth() + 1) + "/" + new File(absolutePath).getName();

                    String ext = new File(absolutePath).getName();

                    box.hideFaceLayout();
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                    final String msgTime = sdf.format(new Date(System.currentTimeMillis()));

                    Message message = Message.obtain();
                    message.obj = talkMsg;
                    message.what = FRIST_INIT;
                    msgHandler.sendMessage(message);

                    CcThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            UploadManager mUploadManager = new UploadManager();
                            mUploadManager.put(absolutePath, key, token, new UpCompletionHandler() {

                                @Override
                                public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        try {
                                            file_url = response.getString("key");
                                            file_path = "http://res.chatapp.example/" + file_url;

                                            Log.e("file_url", file_url);
                                            Log.e("file_path", file_path);
                                            Message msg_over_progress = new Message();
                                            msg_over_progress.what = MESSAGE_PROGRESS_OVER;
                                            msgHandler.sendMessage(msg_over_progress);
                                            // Type 3 sends the URL to the server and the local
                                            // path to the chat SDK, and then page 1 is reloaded.
                                            sendMessageToUser(file_path, 3, msgTime, path, 0);
                                            refreshMessage(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new UploadOptions(null, null, false, progressHandler, null, null));
                        }
                    });
                }
            } else if (requestCode == PICTRUE_REQUEST_CODE) {
                //获取图片的路径：
                final String imgPath = data.getStringExtra("imgPath");
                // PictureSendActivity returns the chosen path and whether to keep the original.
                // When the original is not kept, compressPictures makes a smaller copy to upload.
                final boolean isOrgin = data.getBooleanExtra("isOrigin", false);

                if (imgPath == null) {
                    return;
                }
                Log.e(TAG, isOrgin + "");
                String imagePath;
                if (!isOrgin) {
                    imagePath = compressPictures(imgPath);
                } else {
                    imagePath = imgPath;
                }

                String image = imagePath;
                String qiniu_url = CommonUtil.userInfo.kinder_domain;
                String[] qiniu_temp = qiniu_url.split("\\.");

                Date now_qiniu = new Date();
                long qiniu_time = now_qiniu.getTime();

                final String key = qiniu_url + "/upload/" + (now_qiniu.getYear() + 1900)
                        + "/" + (now_qiniu.getMonth() + 1) + "/" +
                        qiniu_time;
                String[] ext_s = new File(image).getName().split("\\.");
                final String ext = "." + ext_s[ext_s.length - 1];

                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                String send_date = sdf.format(new Date(System.currentTimeMillis()));
                final String msgTime = send_date;

                Message message = Message.obtain();
                message.obj = talkMsg;
                message.what = FRIST_INIT;
                msgHandler.sendMessage(message);

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager mUploadManager = new UploadManager();
                        // The upload uses image, which may be the compressed copy. The chat
                        // message gets imgPath, the file as it was chosen.
                        mUploadManager.put(image, key + ext, token, new UpCompletionHandler() {

                            @Override
                            public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        file_url = response.getString("key");
                                        file_path = "http://res.chatapp.example/" + file_url;
                                        Log.e("file_url", file_url);
                                        Log.e("file_path", file_path);
                                        sendMessageToUser(file_path, 1, msgTime, imgPath, 0);

                                        Message msg_over_progress = new Message();
                                        msg_over_progress.what = MESSAGE_PROGRESS_OVER;
                                        msgHandler.sendMessage(msg_over_progress);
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
            // This branch runs when resultCode equals REQUEST_PERMISSION_SETTING, and it asks for
            // the permissions again.
            checkPermission();
        }
    }

    /**
     * Returns a file path. File Uris and Uris without a scheme give their path, and content Uris
     * give the DATA column of the first row of a media query. Any other scheme, an empty cursor or
     * a null Uri gives null, and the cursor is closed after the read.
     */
    @SuppressLint("NewApi")
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        Log.e(TAG, scheme);
        String data = null;
        if (null == scheme) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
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
                cursor.close();
            }
        }
        return data;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Decodes at half width and half height: inSampleSize 2 loads 4000×3000 as 2000×1500. It then
     * writes a JPEG at quality 70 beside the source with temp.jpg appended, so a.png becomes
     * a.pngtemp.jpg. If decoding, opening, compressing or closing fails, the original path is
     * returned.
     */
    private String compressPictures(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        FileOutputStream fos = null;
        boolean compressed = false;

        try {
            fos = new FileOutputStream(imagePath + "temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap != null && fos != null) {
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // The bitmap is recycled right after it is written, which frees its pixels before
        // returning.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                compressed = false;
                e.printStackTrace();
            }
        }
        return compressed ? imagePath + "temp.jpg" : imagePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed first. The statics are cleared only if the handler's context is
        // still this instance, so destroying an older instance does not clear the views a newer
        // one has set up.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        if (msgHandler != null && msgHandler.context == this) {
            msgHandler.removeCallbacksAndMessages(null);
            msgHandler.context = getApplicationContext();
            mTalkingAdapter = null;
            talking_recyclerview = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PHOTO_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PERMISSION_DENIED. If the system will no longer show a rationale, the user
                // is sent to the app settings page; otherwise the permissions are asked for again.
                // super runs once for each result, inside the loop.
                if (grantResults[i] == -1) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("点击权限，并打开全部权限");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                        intent.setData(uri);
                        this.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        checkPermission();
                    }

                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void checkPermission() {
        // Requests all three permissions together if any one is missing. The answer arrives in
        // onRequestPermissionsResult under PHOTO_PERMISSION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, PHOTO_PERMISSION);
        }
    }

    @Override
    public void finish() {
        // Every exit through finish marks the conversation read, as onCreate does on entry. This
        // includes the back button and a failed re-login after a send error.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        isFinish = true;
        super.finish();
    }
}
