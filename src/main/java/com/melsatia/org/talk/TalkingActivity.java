/*
 * Runs the chat screen for one discussion, whose TalkInfo arrives in the launching intent. Message
 * pages come from an HTTP endpoint on a pool thread and go to MsgHandler, which stores them in the
 * static talkMsg and rebinds TalkingAdapter on the main thread. An OkHttp WebSocket joins a room
 * named from kinder_name plus the discussion id, and it reloads the first page when another client
 * pushes a type-2 frame. Text, picture, file and voice sends first put a local entry at index 0 of
 * talkMsg's list. Media are then uploaded with the token fetched in initBundle, saved over HTTP
 * and broadcast on the socket. initBundle must run before initView, and initView must create
 * msgHandler before get_message is called.
 */
package com.melsatia.org.talk;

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
import android.provider.MediaStore.Images.ImageColumns;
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
import com.melsatia.org.util.AndroidBug54971Workaround;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.ContentUriUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.TalkInfo;
import com.melsatia.org.util.model.TalkMsg;
import com.melsatia.org.util.model.TalkingInfo;
import com.melsatia.org.util.model.TalkingMsg;
import com.melsatia.org.util.voice.AudioRecoderDialog;
import com.melsatia.org.util.voice.AudioRecoderUtils;
import com.melsatia.org.util.widget.SpaceItemDecoration;
import com.melsatia.org.util.widget.newface.MessageInputLayout;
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
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;
import hzkj.hzkj_data_library.base.properties.GlobalPropertiesKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

/**
 * Implements OnAudioStatusUpdateListener so that AudioRecoderUtils can call onUpdate while
 * recording and onStop(String) with the finished file.
 */
public class TalkingActivity extends BaseActivity implements View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener {
    private static final String TAG = "TalkingActivity";
    private TalkingInfo talkingInfo;
    /**
     * Holds the page last stored by MsgHandler, or null before the first response. Because it is
     * static it outlives this activity, so a new instance starts with the previous page until
     * get_message(2) replaces it. Local sends insert at index 0 of its list, and every such insert
     * is guarded against null.
     */
    private static TalkMsg talkMsg;
    private TextView tv_title;
    private ImageView talking_back,talking_detail;
    private MessageInputLayout box;
    /**
     * Static so that the static get_message and MsgHandler can reach it. onDestroy sets it to
     * null, and the handler checks the adapter before touching it.
     */
    private static RecyclerView talking_recyclerview;
    private static TalkingAdapter mTalkingAdapter;
    private RefreshLayout talking_refresh_layout;
    /**
     * The current page width. get_message widens it by 10 for older messages instead of moving
     * pageNo, and type 2 resets it to 10.
     */
    private static int pageSize = 10;
    private static int pageNo = 1;
    private static TalkInfo info;
    private LinearLayout inputLayout;
    private static Timer mTimer = null;
    private static long msgCount=1;
    private static MsgHandler msgHandler;
    /**
     * Values of Message.what that MsgHandler.handleMessage switches on. FRIST_INIT both loads
     * fetched pages and redraws after local inserts.
     */
    private static final int TOAST_REQUEST=1;
    private static final int COMMON_REQUEST=2;
    private static final int ADD_DATA=3;
    private static final int FRIST_INIT=4;

    private static final int MESSAGE_PROGRESS_OVER=5;
    private static final int REFRESH_POSITION=7;
    private static final int UPDATE_UPLOAD_PROCESS=8;
    /**
     * Set asynchronously by initBundle from the uptoken endpoint. It stays null if that request
     * fails or has not finished, and every UploadManager.put call reads it.
     */
    private String token;
    /**
     * Request codes for startActivityForResult. onActivityResult tells them apart only after
     * resultCode is RESULT_OK.
     */
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CROP_REQUEST=2;

    public static final int CAMERA_REQUEST_CODE = 3;
    private static final int PICTRUE_REQUEST_CODE = 9;
    String cameraPath;
    /**
     * Camera captures go here, named by the current millisecond time plus ".png". The directory is
     * created on demand in onClick.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath()+"/chatapp/camera/";
    /**
     * Only set on API 24 and above, where the camera gets a FileProvider content URI. It is passed
     * on to PictureSendActivity.
     */
    private Uri imageUri;

    /**
     * Overwritten by every upload completion: file_url is the returned key and file_path the
     * public address built from it. Uploads running at the same time share these two fields.
     */
    private String file_path;
    private String file_url;

    private AudioRecoderUtils recoderUtils;
    private AudioRecoderDialog recoderDialog;
    private WebSocketListener listener;
    private WebSocket mWebSocketClient;
    private static final int REC_REQUESTCODE = 6;
    /**
     * Remembers whether the keyboard was judged open, so the scroll in initSoftListen runs once
     * per open or close rather than on every layout pass.
     */
    private  boolean isOpen=false;
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talking);
        key_type=1;
        AndroidBug54971Workaround.assistActivity(findViewById(R.id.content));
        initBundle();
        initView();
        initSoftListen();
        initListener();
        initData();
        checkPermission();
        // initWebSocket only queues a Runnable, so the connection opens later on a pool thread.
        // Until onOpen runs, mWebSocketClient stays null.
        try {
            initWebSocket();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Loads the first page of 10 messages. The result reaches the adapter through FRIST_INIT.
        get_message(2);
    }

    /**
     * Infers the soft keyboard from layout size. When the root view is more than 200dp taller than
     * inputLayout, the keyboard counts as open. For example, at density 2.625 the threshold is
     * 525px, so a root of 2200px over an input layout of 1500px (difference 700) counts as open.
     * On each change of state it scrolls to the last adapter row.
     */
    private void initSoftListen() {
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = inputLayout.getRootView().getHeight() - inputLayout.getHeight();
                if (heightDiff > dpToPx(TalkingActivity.this,200)){
                    if (!isOpen) {
                        isOpen=true;
                        L.i(TAG, "软键盘弹出");
                        if (talkMsg != null) {
                            // list.size()-1 is the last adapter row. MsgHandler scrolls to the
                            // same position after loading.
                            talking_recyclerview.scrollToPosition(talkMsg.msg.obj.list.size() - 1);
                        }
                        // Clears any padding on the input box when the keyboard appears.
                        box.setPadding(0,0,0,0);
                    }
                } else{
                    if (isOpen) {
                        isOpen=false;
                        L.i(TAG, "软键盘收回");
                        if (talkMsg != null) {
                            talking_recyclerview.scrollToPosition(talkMsg.msg.obj.list.size() - 1);
                        }
                    }
                }
            }
        });
    }
    /**
     * TypedValue.applyDimension multiplies dp by the display density, so 200dp at density 3 gives
     * 600px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit in the window flags, leaving the other
     * bits as they are, and writes the attributes back.
     */
    private void setTranslucentStatus(boolean on) {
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
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject loginObj = new JsonObject();
                loginObj.addProperty("type", "1");
                loginObj.addProperty("sender", CommonUtil.userInfo.user_id);
                loginObj.addProperty("rooms",CommonUtil.userInfo.kinder_name+info.id);

                L.i(TAG, loginObj.toString());
                if(mWebSocketClient == null){
                    return;
                }
                mWebSocketClient.send(loginObj.toString());
            }
        });
    }

    /**
     * Builds the OkHttp client and request on a pool thread, using the chat socket address from
     * GlobalPropertiesKt. The listener below is the only place mWebSocketClient is assigned. Every
     * send therefore checks it for null, and sends made before the connection opens are skipped.
     */
    private void initWebSocket() throws URISyntaxException {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient().newBuilder().build();

                Request request = new Request.Builder()
                        .url(GlobalPropertiesKt._get_hz_interface("_chat_socket_url"))
                        .build();


                listener = new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Publishes the socket for the whole activity. onResume, onStop, onDestroy
                        // and sendMessage all depend on this assignment.
                        mWebSocketClient = webSocket;
                        System.out.println("client onOpen");
                        System.out.println("client request header:" + response.request().headers());
                        System.out.println("client response header:" + response.headers());
                        System.out.println("client response:" + response);
                        // Sends the room frame from a pool thread, with the same fields onResume
                        // uses.
                        CcThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject loginObj = new JsonObject();
                                loginObj.addProperty("type", "1");
                                loginObj.addProperty("sender", CommonUtil.userInfo.user_id);
                                loginObj.addProperty("rooms",CommonUtil.userInfo.kinder_name+info.id);
                                L.i(TAG,CommonUtil.userInfo.kinder_name+info.id);
                                if(mWebSocketClient == null){
                                    return;
                                }
                                mWebSocketClient.send(loginObj.toString());
                            }
                        });
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        System.out.println("client onMessage");
                        System.out.println("message:" + text);
                        if(text == null){
                            return;
                        }
                        TalkingMsg message = new Gson().fromJson(text, TalkingMsg.class);
                        L.i(TAG,message.toString());
                        if (message.sender.equals(CommonUtil.userInfo.user_id)) {
                            if (message.msgType == 1) {
                                return;
                            } else if (message.msgType == 0) {
                                return;
                            } else if (message.msgType == 2) {
                                return;
                            }
                        }

                        if(message.type==2)
                            get_message(2);


                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        System.out.println("client onMessage");
                        System.out.println("message:" + bytes);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        System.out.println("client onClosing");
                        System.out.println("code:" + code + " reason:" + reason);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        System.out.println("client onClosed");
                        System.out.println("code:" + code + " reason:" + reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        System.out.println("client onFailure");
                        System.out.println("throwable:" + t);
                        System.out.println("response:" + response);
                    }
                };
                client.newWebSocket(request, listener);
            }
        });
    }

    /**
     * Reads info synchronously because initView and the socket code need it at once. The upload
     * token is then fetched in the background. A failed request or a missing "uptoken" field is
     * swallowed, which leaves token null.
     */
    private void initBundle() {
        info=(TalkInfo)getIntent().getSerializableExtra("talk_info");
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String req_url_uploadToken=CommonUtil.getUrl() + "/uptoken";
                try {
                    String res=NetWorkUtils.request(req_url_uploadToken,"");
                    JSONObject jsonObject=new JSONObject(res);
                    token=jsonObject.getString("uptoken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the recorder dialog and recorder, msgHandler and the list views. The adapter starts
     * with the static talkMsg, which is null on a first launch and holds the previous page on
     * later launches.
     */
    private void initView() {
        View.inflate(this, R.layout.layout_recoder_dialog, null);
        recoderDialog = new AudioRecoderDialog(this);
        recoderDialog.setShowAlpha(0.98f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        recoderUtils=new AudioRecoderUtils();
        recoderUtils.setOnAudioStatusUpdateListener(this);
        msgHandler=new MsgHandler(this);
        inputLayout=findViewById(R.id.inputLayout);
        tv_title =(TextView) findViewById(R.id.tv_title);
        tv_title.setText(info.title);
        box = (MessageInputLayout) findViewById(R.id.messageInputLayout);
        talking_back=(ImageView)findViewById(R.id.talking_back);
        talking_detail=(ImageView)findViewById(R.id.talking_detail);
        talking_recyclerview=(RecyclerView)findViewById(R.id.talking_recyclerview);
        talking_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // SpaceItemDecoration(30) adds spacing between rows. The value is passed straight to that
        // decoration.
        talking_recyclerview.addItemDecoration(new SpaceItemDecoration(30));
        mTalkingAdapter = new TalkingAdapter(this, talkMsg);
        talking_recyclerview.setAdapter(mTalkingAdapter);

        talking_refresh_layout=(RefreshLayout)findViewById(R.id.talking_refresh_layout);
        // Load-more is disabled here, so in practice only pull-to-refresh (get_message(1)) reaches
        // the paging code. finishRefresh(1500) closes the indicator after 1.5 seconds, whether or
        // not the request has returned.
        talking_refresh_layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        talking_refresh_layout.setEnableAutoLoadMore(true);
        talking_refresh_layout.setEnableLoadMore(false);//是否启用上拉加载
        talking_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1500);
                get_message(1);

            }
        });
        talking_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                refreshlayout.finishLoadMore();
                get_message(0);
            }
        });



    }
    /**
     * Every click below goes to onClick, which picks its branch by view id.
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
        // A downward drag of more than 200px from the touch-down point hides the face panel and
        // the keyboard. Returning false leaves the touch to the RecyclerView so it still scrolls.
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
                            //手指按下垂直滑动的距离超过200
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

        // Press-and-hold recording. ACTION_DOWN records the start time used by onUpdate, starts
        // the recorder and shows the dialog. ACTION_UP stops the recorder, and the recorder then
        // reports the file through onStop(String). checkPermission only asks for access and does
        // not block the recording. Returning false lets the button handle the touch as usual.
        box.btn_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //开始录音
                    checkPermission();
                    start=System.currentTimeMillis();
                    recoderUtils.startRecord();
                    recoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //结束录音

                    recoderUtils.stopRecord();

                    recoderDialog.dismiss();
                    L.i(TAG,""+(System.currentTimeMillis()-start));

                }
                return false;
            }
        });


    }
    /**
     * Fetches a page on a pool thread and posts it as FRIST_INIT, which replaces talkMsg
     * completely. Type 2 resets to page 1 with width 10. Types 0 and 1 keep pageNo at 1 and widen
     * pageSize instead. With totalRow 35 the width goes 10 to 20 (25 > 10), then to 30 (15 > 10),
     * then to 35 because the remaining 5 is not over 10. Exceptions from parsing are swallowed.
     */
    private static void get_message(final int type){

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();

                if(type==0) {
                    // For type 0 this toast ends the request before talkMsg is touched.
                    if (pageNo<=1){
                        message.what = TOAST_REQUEST;

                        message.obj="已经是最后一页了";
                        msgHandler.sendMessage(message);
                        return;
                    }

                    if (talkMsg.msg.obj.totalRow-pageSize>10)
                        pageSize+=10;
                    else{
                        pageNo=1;
                        pageSize=talkMsg.msg.obj.totalRow;
                    }

                    L.i(TAG,pageSize+"");
                }else  if (type==1){
                    // A refresh before any page has loaded returns silently, without a toast.
                    if (talkMsg==null) return;
                    // Refresh stops with a toast once pageNo has reached totalPage.
                    if (pageNo>=talkMsg.msg.obj.totalPage){
                        message.what = TOAST_REQUEST;
                        message.obj="没有更多页了";
                        msgHandler.sendMessage(message);
                        return;
                    }
                    if (talkMsg.msg.obj.totalRow-pageSize>10)
                        pageSize+=10;
                    else{
                        pageNo=1;
                        pageSize=talkMsg.msg.obj.totalRow;
                    }


                    L.i(TAG,pageSize+"");
                }else  if (type==2) {
                    pageNo=1;
                    pageSize=10;
                }

                // The request carries act_id, pageNo and pageSize as query parameters on the
                // user's domain. Only responses that pass NetWorkUtils.checkRequest are posted.
                String domain=CommonUtil.userInfo.kinder_domain;
                String response=NetWorkUtils.request(GlobalGettersKt.get_kinder_http()+domain+"/api/discuss/selectDiscSpeakList?act_id="+info.id+"&pageNo="+pageNo+"&pageSize="+pageSize,"");
                try {
                    if (NetWorkUtils.checkRequest(response)) {
                        message.what=FRIST_INIT;
                        message.obj=new Gson().fromJson(response,TalkMsg.class);
                        msgHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Static, so it keeps no implicit reference to the activity. It holds a Context field that
     * onDestroy can point at the application context. It is built with the no-argument Handler
     * constructor in initView on the main thread, so handleMessage runs there too.
     */
    private static class MsgHandler extends Handler {
        Context context;

        MsgHandler(Context context) {
            this.context =  context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy has set the adapter to null, any late messages are ignored.
            if (mTalkingAdapter==null) return;


            switch (msg.what){
                case TOAST_REQUEST:
                    Toast.makeText(context,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case COMMON_REQUEST:
                    talkMsg=(TalkMsg)msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                // For fetched pages msg.obj is a new parse; for local sends it is the same talkMsg
                // object after an insert. Either way the adapter is rebound and, when the list is
                // not empty, scrolled to its last row.
                case FRIST_INIT:
                    talkMsg=(TalkMsg)msg.obj;
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();

                    if (talkMsg!=null&&talkMsg.msg!=null&&talkMsg.msg.obj!=null&&talkMsg.msg.obj.list!=null&&talkMsg.msg.obj.list.size()!=0)
                        talking_recyclerview.smoothScrollToPosition(talkMsg.msg.obj.list.size()-1);


                    break;
                case ADD_DATA:
                    mTalkingAdapter.setData(talkMsg);
                    mTalkingAdapter.notifyDataSetChanged();
                    break;
                // msg.obj is the list index that progressHandler matched. The adapter position is
                // mirrored as size-1-index, so with 5 entries index 0 becomes position 4. Payload
                // 8 is passed to notifyItemChanged with that row.
                case REFRESH_POSITION:
                    int position=(int)msg.obj;
                    mTalkingAdapter.setData(talkMsg);

                    mTalkingAdapter.notifyItemChanged(talkMsg.msg.obj.list.size()-1-position,8);
                    break;

            }
        }

    }
    /**
     * Builds an intent for this app's system details page. On API 9 and above it uses the
     * details-settings action with a package URI; on API 8 and below it uses the settings
     * component and a package-name extra.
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
            case R.id.talking_detail:
                Intent intent=new Intent(this,TalkInfoActivity.class);
                intent.putExtra("talk_info",info);
                startActivity(intent);
                break;
            case R.id.talking_back:
                finish();
                break;
            case R.id.btn_send:
                // Builds the local entry for a text message with msgType "10" and a "yyyy-MM-dd
                // HH:mm" time. Integer.parseInt throws if user_id is not numeric.
                TalkMsg.MsgBean.ObjBean.ListBean listBean=new TalkMsg.MsgBean.ObjBean.ListBean();
                listBean.user_id=Integer.parseInt(CommonUtil.userInfo.user_id);
                listBean.saying=box.et_sendmessage.getText().toString();
                listBean.sayer_name=CommonUtil.userInfo.name;
                listBean.pic_url=CommonUtil.userInfo.pic_url;
                listBean.msgType="10";
                listBean.create_date=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                // The entry goes to index 0, the end that the adapter shows as its last row, and
                // FRIST_INIT redraws and scrolls to it. The box is cleared only after sendMessage
                // has read the text again.
                if (talkMsg!=null) talkMsg.msg.obj.list.add(0,listBean);
                Message message=new Message();
                message.obj=talkMsg;
                message.what=FRIST_INIT;
                msgHandler.sendMessage(message);
                sendMessage(box.et_sendmessage.getText().toString(),0);
                box.et_sendmessage.setText("");
                break;
            case R.id.rc_ic_camera:
                checkPermission();
                // The camera is used only when external storage is mounted. The target file is
                // named by the current millisecond time.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis()
                            + ".png";
                    Intent intent1 = new Intent();
                    if (Build.VERSION.SDK_INT >= 24) {

                        File file = new File(SAVED_IMAGE_DIR_PATH);
                        if (!file.exists()){//如果文件夹不存在
                            file.mkdirs();//创建文件夹
                        }
                        imageUri = FileProvider.getUriForFile(this, "com.melsatia.org.dh.fileprovider", new File(cameraPath));
                        intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        //为拍摄的图片指定一个存储的路径
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        try {
                            startActivityForResult(intent1, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(SAVED_IMAGE_DIR_PATH);
                        if (!file.exists()){//如果文件夹不存在
                            file.mkdirs();//创建文件夹
                        }
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                        try {
                            //启动拍照Activity
                            startActivityForResult(intent1, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                            Toast.LENGTH_LONG).show();
                }

                break;
            // The album picker's result returns under ALBUM_REQUEST_CODE and is resolved to a path
            // by getAbsolutePath.
            case R.id.rc_ic_pic:
                Intent pictureIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pictureIntent, ALBUM_REQUEST_CODE);

                break;
            case R.id.ll_location:

                // Opens a picker for text/plain documents. The result comes back under
                // REC_REQUESTCODE and is uploaded as a file message.
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("text/plain");
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent2, REC_REQUESTCODE);

                break;
            // Toggles the more panel. If the voice button is showing, it first switches back to
            // the text field. The 100ms delay lets the layout change before the list scrolls to
            // its last row.
            case R.id.iv_more:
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
                    public void run() {
                        if (talking_recyclerview!=null&&talkMsg!=null&&talkMsg.msg!=null&&talkMsg.msg.obj!=null&&talkMsg.msg.obj.list!=null&&talkMsg.msg.obj.list.size()!=0)
                            talking_recyclerview.smoothScrollToPosition(talkMsg.msg.obj.list.size()-1);
                    }
                }, 100);
                break;
            // Toggles the face panel and uses the same delayed scroll as the more panel.
            case R.id.iv_face:
                if (box.faceLayout.getVisibility() == View.VISIBLE) {
                    box.hideFaceLayout();
                } else {
                    box.showFaceLayout();
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (talking_recyclerview!=null&&talkMsg!=null&&talkMsg.msg!=null&&talkMsg.msg.obj!=null&&talkMsg.msg.obj.list!=null&&talkMsg.msg.obj.list.size()!=0)
                            talking_recyclerview.smoothScrollToPosition(talkMsg.msg.obj.list.size()-1);
                    }
                }, 100);
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if(mWebSocketClient == null){
            return;
        }
        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("type", "5");
        loginObj.addProperty("sender", CommonUtil.userInfo.user_id);
        loginObj.addProperty("rooms",CommonUtil.userInfo.kinder_name+info.id);
        L.i(TAG,loginObj.toString());
        if(mWebSocketClient!=null){
            mWebSocketClient.send(loginObj.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgHandler!=null&&msgHandler.context==this){
            msgHandler.removeCallbacksAndMessages(null);
            msgHandler.context=getApplicationContext();
            mTalkingAdapter=null;
            talking_recyclerview=null;
        }
        if(mWebSocketClient == null){
            return;
        }
        mWebSocketClient.close(1000, null);
    }

    private void initData() {
    }

    private void refreshMessage() {
    }
    private static final int PHOTO_PERMISSION = 10;
    private static final int REQUEST_PERMISSION_SETTING = 11;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==PHOTO_PERMISSION) {//授权请求回调
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//用户点击了拒绝授权
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("点击权限，并打开全部权限");
                        //如果用户点击了拒绝授权，走这个流程
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);//注意就是"package",不用改成自己的包名
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        checkPermission();//如果用户没有选择不再提醒的话，再次申请权限
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    /**
     * Requests storage, camera and audio together when any one of them is missing. The result
     * arrives later in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(TalkingActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||ContextCompat.checkSelfPermission(TalkingActivity.this,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ||ContextCompat.checkSelfPermission(TalkingActivity.this,
                android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ) {
            // 申请多个权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.RECORD_AUDIO,
                    }, PHOTO_PERMISSION);
        }
    }

    /**
     * Sends one message by two paths. On a pool thread it posts a dsObj JSON string to the
     * saveDiscSpeak endpoint. On the calling thread it sends a type-2 socket frame. The call sites
     * pass msgType 0 for text, 1 for pictures, 2 for voice and 3 for files. create_date is the
     * millisecond time as a string.
     */
    private void sendMessage(String msg,int msgType){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("msg_type",msgType);
                jsonObject.addProperty("act_id",info.id);
                jsonObject.addProperty("user_id", CommonUtil.userInfo.user_id);
                jsonObject.addProperty("saying",msg);
                jsonObject.addProperty("create_date",""+System.currentTimeMillis());

                String req_url=CommonUtil.getUrl()+"/api/discuss/saveDiscSpeak";
                HashMap<String,Object> hashMap=new HashMap<>();
                hashMap.put("dsObj",jsonObject.toString());
                HashMap<String,String> keyMap=new HashMap<>();
                new RequestUtil()._post_object(req_url,hashMap,keyMap);
                Log.e("obj","aa");
            }
        });
        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("type", "2");
        loginObj.addProperty("sender", CommonUtil.userInfo.user_id);
        loginObj.addProperty("niceName",CommonUtil.userInfo.name);
        loginObj.addProperty("body", msg);
        loginObj.addProperty("msgType", msgType);
        loginObj.addProperty("rooms", CommonUtil.userInfo.kinder_name+info.id);


        // Without an open socket the frame is skipped and only the HTTP save happens. Exceptions
        // from send are swallowed.
        if(mWebSocketClient!=null){
            try {
                mWebSocketClient.send(loginObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }
   @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // From API 24 the content URI is passed along with the path; older versions pass the
            // path alone.
            if (requestCode == CAMERA_REQUEST_CODE) {
                if(Build.VERSION.SDK_INT >= 24){
                    Intent intent=new Intent(this,PictureSendActivity.class);
                    intent.putExtra("imageUri",imageUri);
                    intent.putExtra("imgPath",cameraPath);
                    startActivityForResult(intent,PICTRUE_REQUEST_CODE);
                }else {
                    L.i(TAG,"path="+cameraPath);
                    String path=cameraPath;
                    Intent intent=new Intent(this,PictureSendActivity.class);
                    intent.putExtra("imgPath",path);
                    startActivityForResult(intent,PICTRUE_REQUEST_CODE);
                }



            } else if (requestCode == ALBUM_REQUEST_CODE) {//相册图片
                 // Resolves the picked URI to a file path. Any exception is swallowed, so nothing
                 // is sent in that case.
                 try {
                    Uri uri = data.getData();
                    L.i(TAG,"uri="+uri);
                    String path =getAbsolutePath(this,uri);
                    L.i(TAG,"path="+path);
                    Intent intent=new Intent(this,PictureSendActivity.class);
                    intent.putExtra("imgPath",path);
                    startActivityForResult(intent,PICTRUE_REQUEST_CODE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == REC_REQUESTCODE) {
                //上传文件

                Uri uri = data.getData();
                // ContentUriUtil turns the document URI into a file path. A null path shows a
                // toast and stops, before anything is added to the list.
                String absFilePath = ContentUriUtil.getPath(this, uri);
                L.i(TAG,"path"+uri.toString());
                if (absFilePath == null) {
                    Toast.makeText(this,"文件路径解析失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(absFilePath);
                L.i(TAG,"filepath="+file.getAbsolutePath());
                String filePath=file.getAbsolutePath();

                String domain= CommonUtil.userInfo.kinder_domain;

                domain.split("\\.");
                Date date = new Date();
                String fileName=""+new File(filePath).getName();
                // Builds the storage key as domain/upload/year/month/name. Date.getYear() counts
                // from 1900 and getMonth() from 0, hence the +1900 and +1; the month is not
                // zero-padded, so March gives "3". File keys keep the original file name, unlike
                // picture and voice keys, which use the millisecond time.
                String key=domain+"/upload/"+(date.getYear()+1900)+"/"+(date.getMonth()+1)+"/"+fileName;
                String fileNamesub=new File(filePath).getName();

                box.hideFaceLayout();
                TalkMsg.MsgBean.ObjBean.ListBean listBean=new TalkMsg.MsgBean.ObjBean.ListBean();
                listBean.user_id=Integer.parseInt(CommonUtil.userInfo.user_id);
                listBean.saying=""+absFilePath;
                listBean.sayer_name=CommonUtil.userInfo.name;
                listBean.pic_url=CommonUtil.userInfo.pic_url;
                listBean.msgType="12";
                listBean.progress=0;
                // upLoadKey is how progressHandler finds this entry again to update its progress.
                listBean.upLoadKey=key;
                listBean.create_date=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                if (talkMsg!=null) talkMsg.msg.obj.list.add(0,listBean);
                Message message=new Message();
                message.obj=talkMsg;
                message.what=FRIST_INIT;
                msgHandler.sendMessage(message);

                String finalKey = key;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                        UploadManager uploadManager = new UploadManager();
                        // Uploads with the shared token and progressHandler. On success it builds
                        // the public address from the returned key, posts MESSAGE_PROGRESS_OVER,
                        // sends msgType 3 and reloads the first page. A failed result does nothing
                        // here.
                        uploadManager.put(filePath, finalKey, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        if (info.isOK()) {
                                            try {
                                                file_url = res.getString("key");
                                                file_path="http://res.chatapp.example/"+file_url;

                                                L.i("file_url",file_url);
                                                L.i("file_path",file_path);

                                                Message message=new Message();
                                                message.what=MESSAGE_PROGRESS_OVER;

                                                msgHandler.sendMessage(message);
                                                sendMessage(file_path,3);
                                                get_message(2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new UploadOptions(null, null, false, progressHandler, null, null));


                }
                });


            } else if (requestCode == PICTRUE_REQUEST_CODE) {


                 // A missing imgPath ends handling. Unless the user chose the original, the
                 // picture is recompressed first, which changes the path.
                 String imgPath= data.getStringExtra("imgPath");
                boolean isOrigin=data.getBooleanExtra("isOrigin",false);

                if (imgPath==null){
                    return;
                }
                L.i(TAG,isOrigin+"");
                if(!isOrigin){
                    imgPath=compressPictures(imgPath);
                }
                String domain=CommonUtil.userInfo.kinder_domain;
                domain.split("\\.");
                Date date = new Date();
                // The key's file name is the millisecond time, and its suffix comes from the last
                // dot segment of the file name. A compressed "a.png" becomes "a.pngtemp.jpg",
                // giving ".jpg". A name with no dot gives "." plus the whole name.
                String fileName=""+date.getTime();
                String key=domain+"/upload/"+(date.getYear()+1900)+"/"+(date.getMonth()+1)+"/"+fileName;
                String fileNamesub=new File(imgPath).getName();
                String[] strings=fileNamesub.split("\\.");
                String suffix="."+strings[strings.length-1];
                key=key+suffix;


                box.hideFaceLayout();
                TalkMsg.MsgBean.ObjBean.ListBean listBean=new TalkMsg.MsgBean.ObjBean.ListBean();
                listBean.user_id=Integer.parseInt(CommonUtil.userInfo.user_id);
                listBean.saying="file://"+imgPath;
                listBean.sayer_name=CommonUtil.userInfo.name;
                listBean.pic_url=CommonUtil.userInfo.pic_url;
                listBean.msgType="9";
                listBean.progress=0;
                listBean.upLoadKey=key;
                listBean.create_date=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                if (talkMsg!=null) talkMsg.msg.obj.list.add(0,listBean);
                Message message=new Message();
                message.obj=talkMsg;
                message.what=FRIST_INIT;

                msgHandler.sendMessage(message);
                String finalImgPath = imgPath;
                String finalKey = key;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = new UploadManager();
                        // On success it sends msgType 1 with the public address, then posts
                        // MESSAGE_PROGRESS_OVER. Unlike file uploads, it does not reload the page.
                        uploadManager.put(finalImgPath, finalKey, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        if (info.isOK()) {


                                            try {
                                                file_url = res.getString("key");
                                                file_path="http://res.chatapp.example/"+file_url;

                                                L.i("file_url",file_url);
                                                L.i("file_path",file_path);
                                                sendMessage(file_path,1);

                                                Message message=new Message();
                                                message.what=MESSAGE_PROGRESS_OVER;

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
        }else if (resultCode == REQUEST_PERMISSION_SETTING) {
            checkPermission();

        }

    }


    /**
     * One callback shared by every upload. percent is a fraction, so 0.456 becomes progress 45
     * after truncation. Each list entry whose upLoadKey equals the upload key gets the new value,
     * and a REFRESH_POSITION message carries its index to the main thread. If a reload has
     * replaced talkMsg by then, no entry matches.
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            double percentjd=percent*100.0;
            if (talkMsg==null) return;
            for (int i = 0; i < talkMsg.msg.obj.list.size(); i++) {
                TalkMsg.MsgBean.ObjBean.ListBean listBean=talkMsg.msg.obj.list.get(i);
                if (listBean.upLoadKey!=null&&listBean.upLoadKey.equals(key)){
                    listBean.progress=(int)percentjd;
                    L.i(TAG,listBean.progress+"");
                    Message message=new Message();
                    message.obj=i;
                    message.what=REFRESH_POSITION;
                    msgHandler.sendMessage(message);
                }
            }

        }
    };

    /**
     * Returns null for a null URI. For no scheme or a file scheme it returns the URI path. For a
     * content URI it reads the DATA column of the first row, or returns null if there is no row or
     * no such column. The cursor is closed after reading.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        L.i(TAG, scheme);
        String data = null;
        if (scheme == null)

            data = uri.getPath();

        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
   /**
    * Decodes at inSampleSize 2, halving each side (4000x3000 becomes 2000x1500), and writes JPEG
    * at quality 70 to the original path plus "temp.jpg". If that file cannot be opened, the
    * original path is returned unchanged.
    */
   private String compressPictures(String imgPath){


        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize=2;

        Bitmap bitmap=BitmapFactory.decodeFile(imgPath,options);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgPath+"temp.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return imgPath;
        }
        if (bitmap != null){
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG,70,fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgPath+"temp.jpg";
   }


    @Override
    public void onUpdate(double db, long time) {
        recoderDialog.setLevel((int)db);
        recoderDialog.setTime(System.currentTimeMillis()-start);
    }


    /**
     * Set when the voice button is pressed. It is read by onUpdate and by the ACTION_UP log.
     */
    long start;
    @Override
    public void onStop(final String filePath) {
        box.hideFaceLayout();
        TalkMsg.MsgBean.ObjBean.ListBean listBean=new TalkMsg.MsgBean.ObjBean.ListBean();
        listBean.user_id=Integer.parseInt(CommonUtil.userInfo.user_id);
        listBean.saying=filePath;
        listBean.sayer_name=CommonUtil.userInfo.name;
        listBean.pic_url=CommonUtil.userInfo.pic_url;
        listBean.msgType="11";
        listBean.create_date=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        if (talkMsg!=null) talkMsg.msg.obj.list.add(0,listBean);
        Message message=new Message();
        message.obj=talkMsg;
        message.what=FRIST_INIT;
        msgHandler.sendMessage(message);
        String domain=CommonUtil.userInfo.kinder_domain;
        domain.split("\\.");
        Date date = new Date();
        String fileName=""+date.getTime();
        String key=domain+"/upload/"+(date.getYear()+1900)+"/"+(date.getMonth()+1)+"/"+fileName;
        String fileNamesub=new File(filePath).getName();
        String[] strings=fileNamesub.split("\\.");
        String suffix="."+strings[strings.length-1];
        key=key+suffix;


        String finalKey = key;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                UploadManager uploadManager = new UploadManager();
                // On success it posts MESSAGE_PROGRESS_OVER and sends msgType 2 with the public
                // address. On failure it only logs.
                uploadManager.put(filePath, finalKey, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {


                                    try {
                                        file_url = res.getString("key");
                                        file_path="http://res.chatapp.example/"+file_url;

                                        L.i("file_url",file_url);
                                        L.i("file_path",file_path);

                                        Message message=new Message();
                                        message.what=MESSAGE_PROGRESS_OVER;

                                        msgHandler.sendMessage(message);
                                        sendMessage(file_path,2);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    L.i(TAG,"上传失败");
                                }
                            }
                        }, new UploadOptions(null, null, false, progressHandler, null, null));

            }
        });


    }
}
