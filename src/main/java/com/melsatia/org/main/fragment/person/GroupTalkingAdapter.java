/*
 * Renders the chat messages held in a PersonChatModel as a RecyclerView list, drawing the model's
 * obj list in reverse so that adapter position 0 is the list's last element. getItemViewType picks
 * a row kind from whether the sender's user_id matches CommonUtil.userInfo.user_id and from
 * msg_type. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * time header, avatar, name and content. File rows look up their size on a worker and post it back
 * through a Handler. Voice rows keep their MediaPlayer on the holder. Every method reads talkMsg
 * through the same reversed index, so callers must swap or extend the data through
 * setData/setMoreData and then notify the adapter.
 */
package com.melsatia.org.main.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsatia.org.dh.R;
import com.melsatia.org.main.model.ChatModel;
import com.melsatia.org.main.model.PersonChatModel;
import com.melsatia.org.talk.PhotoViewActivity;
import com.melsatia.org.util.CcImageLoaderUtil;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.file.OpenFiles;
import com.melsatia.org.util.image.CcCircleImageView;
import com.melsatia.org.util.image.GlideRoundTransform;
import com.melsatia.org.util.image.ProcessImageView;
import com.melsatia.org.util.voice.VoiceUtils;
import com.melsatia.org.util.widget.newface.FaceConversionUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adapter is untyped, so each bind branch casts the generic holder to the class that
 * onCreateViewHolder created for the same view-type code. A mismatch between the two switches
 * shows up as a ClassCastException at bind time.
 */
public class GroupTalkingAdapter extends RecyclerView.Adapter {
    private String send_head;
    private Context context;
    /**
     * Used as the log tag for the L.i calls in this adapter.
     */
    private static final String TAG = "TalkingAdapter";
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. Each
     * code must appear in all three switches with the same meaning, because the holder built for a
     * code is cast back by that code when it is bound.
     */
    private final static int TYPE_MESSAGE_ME = 1;
    private final static int TYPE_IMG_OTHER = 3;
    private final static int TYPE_MESSAGE_OTHER = 2;
    private final static int TYPE_FILE_OTHER = 4;
    private final static int TYPE_VOICE_OTHER = 5;
    private final static int TYPE_IMG_ME = 6;
    private final static int TYPE_FILE_ME = 7;
    private final static int TYPE_TEMP_FILE_ME = 12;
    private final static int TYPE_VOICE_ME = 8;
    private final static int TYPE_TEMP_IMG_ME = 9;
    private final static int TYPE_TEMP_MESSAGE_ME = 10;
    private final static int TYPE_TEMP_VOICE_ME = 11;
    /**
     * A partial-refresh payload code, not a view type, even though its value 8 equals
     * TYPE_VOICE_ME. It is only compared against Integer payloads in the three-argument
     * onBindViewHolder.
     */
    private final static int UPDATE_UPLOAD_PROCESS = 8;
    /**
     * Static, so one value is shared by every adapter instance. The own-message branches overwrite
     * these while binding, and TYPE_IMG_ME reads myName back right away for the sender label.
     */
    private static String myHead;
    private static String myName;
    /**
     * The whole conversation. getItemCount, getItemViewType and both bind methods index
     * talkMsg.obj from its end, so this object and its obj list are the single source for
     * positions.
     */
    private PersonChatModel talkMsg;

    /**
     * Keeps the context for inflating layouts, loading images and starting activities from click
     * handlers. talkMsg may be null, in which case getItemCount reports 0.
     */
    public GroupTalkingAdapter(Context context, PersonChatModel talkMsg, String send_head) {
        this.send_head = send_head;
        this.context = context;
        this.talkMsg = talkMsg;
    }

    /**
     * Replaces the model reference without notifying the RecyclerView, so the caller has to issue
     * a notify call afterwards for the rows to redraw.
     */
    public void setData(PersonChatModel talkMsg) {
        this.talkMsg = talkMsg;
    }

    /**
     * Appends the new messages to the end of the existing obj list. Because positions are read
     * from the end, appended items become the lowest positions. For example, with 10 items plus 5
     * appended, the new last element sits at position 0 and the old position 0 moves to position
     * 5. talkMsg and its obj must already be non-null, and no notify call is made here.
     */
    public void setMoreData(PersonChatModel talkMsg) {
        this.talkMsg.obj.addAll(talkMsg.obj);
    }

    /**
     * Maps each view-type code to a layout and a holder class. The two types for the message being
     * sent and for voice reuse the plain text and voice layouts and holders. The image and file
     * upload types get their own layouts, with a progress image or an upload file view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no model there is no holder to create. getItemCount returns 0 in that case, so the
        // RecyclerView is not expected to ask for holders.
        if (talkMsg == null)
            return null;
        switch (viewType) {
            case TYPE_MESSAGE_ME:
                return new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me, parent, false));
            case TYPE_MESSAGE_OTHER:
                return new OtherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other, parent, false));
            case TYPE_IMG_OTHER:
                return new OtherImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_img, parent, false));
            case TYPE_FILE_OTHER:
                return new OtherFileHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_file, parent, false));
            case TYPE_VOICE_OTHER:
                return new OtherVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_voice, parent, false));
            case TYPE_IMG_ME:
                return new MeImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_img, parent, false));
            case TYPE_FILE_ME:
                return new MeFileHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_file, parent, false));
            case TYPE_VOICE_ME:
                return new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_voice, parent, false));
            case TYPE_TEMP_IMG_ME:
                return new MeImgUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_img_upload, parent, false));
            // Text being sent uses the same layout and holder as a finished own text message, so
            // the two bind branches can share field names.
            case TYPE_TEMP_MESSAGE_ME:
                return new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me, parent, false));
            // Voice being sent reuses the finished own-voice layout and holder, including its
            // player field.
            case TYPE_TEMP_VOICE_ME:
                return new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_voice, parent, false));
            case TYPE_TEMP_FILE_ME:
                return new MeFileUploadHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_file_upload, parent, false));
        }
        // Any code not listed above falls through to null.
        return null;
    }

    /**
     * Entry point for partial refreshes. When a caller notifies an item with a payload, only the
     * parts named by the payload are updated instead of rebinding the whole row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List payloads) {
        // 没有局部刷新的内容时整体绑定
        if (payloads == null || payloads.size() < 1) {
            // An empty or null payload list means a normal full rebind, delegated to the
            // two-argument overload.
            onBindViewHolder(holder, position);
        } else {
            // Same reversed mapping as everywhere else: position p reads obj[size - 1 - p].
            ChatModel msgDetail = talkMsg.obj.get(talkMsg.obj.size()-1-position);
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_TEMP_IMG_ME:
                    for (Object payload : payloads) {
                        if (payload instanceof Integer) {
                            int status = (Integer) payload;
                            // An Integer payload equal to UPDATE_UPLOAD_PROCESS pushes only the
                            // model's current progress into the ProcessImageView. The avatar, time
                            // and picture are not reloaded on every progress tick; the caller sets
                            // msgDetail.progress before notifying.
                            if (status == UPDATE_UPLOAD_PROCESS) {
                                L.i(TAG, "" + position);
                                MeImgUploadViewHolder meImgUploadViewHolder = (MeImgUploadViewHolder) holder;
                                meImgUploadViewHolder.ivImgMe.setProgress(msgDetail.progress);
                            }
                        }
                    }
                    break;
                case TYPE_TEMP_FILE_ME:
                    for (Object payload : payloads) {
                        if (payload instanceof Integer) {
                            int status = (Integer) payload;
                            if (status == UPDATE_UPLOAD_PROCESS) {
                                L.i(TAG, "" + position);
                                MeFileUploadHolder meFileHolder = (MeFileUploadHolder) holder;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Full bind: resolves the message for this position, asks getItemViewType for its kind and
     * runs the matching branch. Each branch fills the time header, the avatar, the name and the
     * content, and reinstalls click listeners so a recycled holder never keeps the previous
     * message's actions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //我自己发的在右边
        if (talkMsg == null)
            return;
        // Positions run opposite to the list. With 4 messages, position 0 reads obj[3] and
        // position 3 reads obj[0]. This expression is repeated in getItemViewType and the partial
        // bind, so all three must stay in step.
        final ChatModel msgDetail = talkMsg.obj.get(talkMsg.obj.size()-1-position);
        int model = getItemViewType(position);
        switch (model) {
            case TYPE_MESSAGE_ME://自己的文字
                //文字消息类型
                myHead = CommonUtil.userInfo.pic_url;
                // Records the sender name in the shared static; this branch itself reads
                // msgDetail.user_name directly below.
                myName = msgDetail.user_name;

                MeViewHolder meViewHolder = (MeViewHolder) holder;
                // The first row has no earlier row to compare with, so its send time is always
                // shown.
                if (position == 0) {
                    ((MeViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeViewHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        // size - 1 - position + 1 is the obj index of the row drawn just above, at
                        // position - 1, so each row compares its time with its on-screen
                        // predecessor.
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        // The header is shown only when more than three minutes, 180000 ms, passed
                        // since the row above. 10:00:00 then 10:04:00 gives 240000 and shows the
                        // time. 10:00:00 then 10:03:00 gives exactly 180000 and hides it.
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            meViewHolder.tvTime.setVisibility(View.VISIBLE);
                            meViewHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            meViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A send_date that does not match "yyyy-MM-dd HH:mm:ss" lands here, and
                        // tvTime keeps whatever visibility and text the recycled holder last had.
                        e.printStackTrace();
                    }
                }

                // Own rows always take the avatar from the logged-in user's profile, not from the
                // message, with talking_default_head as the placeholder.
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meViewHolder.rightHead, R.drawable.talking_default_head);


                meViewHolder.tvUsername.setText(msgDetail.user_name);
                // Strips the "&nbsp;" entity before face codes are turned into images. replaceAll
                // treats its argument as a regex, and this one has no special characters, so it
                // matches literally.
                String rsString = msgDetail.saying.replaceAll("&nbsp;", "");
                // Converts face codes in the text into inline images via FaceConversionUtil,
                // producing the SpannableString placed in the bubble.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, rsString);
                meViewHolder.tvChatBubbleMe.setText(spannableString);
                break;
            // Same layout as a finished own message. The difference is that saying is passed to
            // the face converter unchanged, so any "&nbsp;" stays in the text.
            case TYPE_TEMP_MESSAGE_ME://自己的临时文字
                MeViewHolder tempMeViewHolder = (MeViewHolder) holder;
                if (position == 0) {
                    tempMeViewHolder.tvTime.setVisibility(View.VISIBLE);
                    tempMeViewHolder.tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            tempMeViewHolder.tvTime.setVisibility(View.VISIBLE);
                            tempMeViewHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            tempMeViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, tempMeViewHolder.rightHead, R.drawable.talking_default_head);

                tempMeViewHolder.tvUsername.setText(msgDetail.user_name);
                // No "&nbsp;" stripping here, unlike the finished text branches.
                SpannableString tempSpannableString = FaceConversionUtil.getInstace().getExpressionString(context, msgDetail.saying);
                tempMeViewHolder.tvChatBubbleMe.setText(tempSpannableString);
                break;
            // Own image message: saying holds the image location, which Glide loads and the click
            // handler forwards to the viewer.
            case TYPE_IMG_ME://自己的图像
                myName = msgDetail.user_name;
                myHead = CommonUtil.userInfo.pic_url;
                MeImgViewHolder meImgViewHolder = (MeImgViewHolder) holder;

                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meImgViewHolder.rightHead, R.drawable.talking_default_head);

                if (position == 0) {
                    ((MeImgViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeImgViewHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            meImgViewHolder.tvTime.setVisibility(View.VISIBLE);
                            meImgViewHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            meImgViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reads the static just written from this message, so it shows
                // msgDetail.user_name.
                meImgViewHolder.tvUsername.setText(myName);
                // GlideRoundTransform is applied as a Glide transformation to the loaded picture
                // before it is placed into ivImgMe.
                RequestOptions options = new RequestOptions().transform(new GlideRoundTransform());
                Glide.with(context).load(msgDetail.saying).apply(options).into(meImgViewHolder.ivImgMe);
                // Tapping the picture opens PhotoViewActivity with the same saying value under the
                // "imgPath" extra. The listener captures this bind's msgDetail, so a recycled row
                // opens the image it now shows.
                meImgViewHolder.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", msgDetail.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");

                    }
                });
                break;
            // Image still being uploaded: saying is passed to CcImageLoaderUtil, and the progress
            // overlay comes from msgDetail.progress, later refreshed by the UPDATE_UPLOAD_PROCESS
            // payload.
            case TYPE_TEMP_IMG_ME://自己的正在上传的图像
                MeImgUploadViewHolder meImgUploadViewHolder = (MeImgUploadViewHolder) holder;
                if (position == 0) {
                    ((MeImgUploadViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeImgUploadViewHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            meImgUploadViewHolder.tvTime.setVisibility(View.VISIBLE);
                            meImgUploadViewHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            meImgUploadViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meImgUploadViewHolder.rightHead, R.drawable.talking_default_head);

                meImgUploadViewHolder.tvUsername.setText(msgDetail.user_name);
                CcImageLoaderUtil.getIns(context).display(msgDetail.saying, meImgUploadViewHolder.ivImgMe);
                // Sets the starting progress on a full bind. The partial bind keeps updating the
                // same field afterwards without rebinding the image.
                meImgUploadViewHolder.ivImgMe.setProgress(msgDetail.progress);
                meImgUploadViewHolder.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", msgDetail.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            // Own file message: shows the file name at once, fetches the remote size in the
            // background and marks whether a copy exists in the local download folder.
            case TYPE_FILE_ME://自己的文件
                myHead = CommonUtil.userInfo.pic_url;
                myName = msgDetail.user_name;
                final MeFileHolder meFileHolder = (MeFileHolder) holder;
                if (position == 0) {
                    ((MeFileHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeFileHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            meFileHolder.tvTime.setVisibility(View.VISIBLE);
                            meFileHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            meFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                /**
                 * 构建一个异步线程去获取length值
                 */
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // This Handler is created while binding, so it is tied to the binding
                        // thread's looper and handleMessage runs there. what 1 carries the content
                        // length as a String in obj.
                        switch (msg.what) {
                            case 1:
                                // getContentLength reports -1 when the server gives no length.
                                // That value takes the under-1024 branch and is shown as "-1.00B".
                                long l = Long.parseLong((String) msg.obj);
                                DecimalFormat df = new DecimalFormat("#.00");
                                int sign = l < 0 ? -1 : (l == 0 ? 0 : 1);
                                String size = "0B";
                                // Picks the largest unit below the value with 1024-based steps.
                                // 1536 becomes 1536 / 1024 = 1.5, formatted by "#.00" as "1.50KB".
                                // 500 gives "500.00B", and 0 gives ".00B", since "#" prints no
                                // leading zero.
                                if (l < 1024) {
                                    size = String.valueOf(df.format((double) l) + "B");
                                } else if (l < 1048576) {
                                    size = String.valueOf(df.format((double) l / 1024) + "KB");
                                } else if (l < 1048576 * 1024) {
                                    size = String.valueOf(df.format((double) l / 1048576) + "MB");
                                } else {
                                    size = String.valueOf(df.format((double) l / (1048576 * 1024)) + "GB");
                                }
                                // The reply may arrive after the holder has been recycled for
                                // another message. The size is written only if tvDocSize's tag
                                // still holds this message's saying, so a late result cannot label
                                // the wrong file.
                                if (msgDetail.saying.equals(meFileHolder.tvDocSize.getTag())) {
                                    meFileHolder.tvDocSize.setText(size);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Avatar is the logged-in user's picture, as in the other own-message branches.
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meFileHolder.rightHead, R.drawable.talking_default_head);

                // Takes the text after the last '/', so "files/report.pdf" gives "report.pdf".
                // With no '/', lastIndexOf returns -1 and the whole string is used. This name is
                // also the local file name checked below.
                final String filename = msgDetail.saying.substring(msgDetail.saying.lastIndexOf('/') + 1);
                meFileHolder.tvUsername.setText(msgDetail.user_name);
                meFileHolder.tvDocName.setText(filename);
                // The tag is set before the size request is submitted, so the handler's comparison
                // sees this bind's value. A later rebind overwrites it and thereby invalidates
                // this request's result.
                meFileHolder.tvDocSize.setTag(msgDetail.saying);

                // The request is handed to CcThreadPoolUtils.execute rather than run inline, and
                // its only way back to the views is the handler message. An IOException is logged
                // and the size label is left unchanged.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long length = 0;
                            URL url = null;
                            // Spaces are percent-encoded so that a name containing blanks still
                            // forms a usable request URL; other characters are passed through as
                            // they are.
                            url = new URL(msgDetail.saying.replaceAll(" ", "%20"));
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            // Asking for the identity encoding stops the server from compressing
                            // the body. Otherwise the reported Content-Length would be the
                            // compressed size, or missing.
                            conn.setRequestProperty("Accept-Encoding", "identity"); //注意改句
                            // Reading the length is what makes the connection issue its request
                            // and read the response headers. The body itself is never read before
                            // disconnect.
                            length = conn.getContentLength();
                            conn.disconnect();
                            L.i(TAG, msgDetail.saying + length);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "" + length;
                            // Sends the length as a decimal String under what 1, the format that
                            // handleMessage parses back with Long.parseLong.
                            handler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A file counts as downloaded when a file with the same name exists under external
                // storage at "/hwazhan/file/". tv_dwonload is then shown; INVISIBLE rather than
                // GONE keeps its space in the layout.
                if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename).exists()) {
                    meFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                // Tapping the row opens the local copy with an intent from
                // OpenFiles.getFileIntent. When no local copy exists, the tap does nothing.
                meFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.i(TAG, "onclick");
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                        if (f.exists()) {
                            Intent intent = OpenFiles.getFileIntent(f.getAbsolutePath());
                            // A null intent from OpenFiles means there is nothing to launch, so
                            // the tap is dropped.
                            if (intent == null)
                                return;
                            context.startActivity(intent);
                        }
                    }
                });

                break;
            // Own voice branch keyed on view type 0. It gives the player its data source at bind
            // time and prepares it only when tapped.
            case 0://自己的声音1
                final MeVoiceHolder meVoiceHolder = (MeVoiceHolder) holder;


                if (position == 0) {
                    ((MeVoiceHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeVoiceHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            meVoiceHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            meVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meVoiceHolder.rightHead, R.drawable.talking_default_head);

                myHead = CommonUtil.userInfo.pic_url;
                myName = msgDetail.user_name;
                meVoiceHolder.tvUsername.setText(myName);
                // A fresh player is created on every bind and is reachable only from the listeners
                // below; this branch does not store it on the holder.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(msgDetail.saying);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // VoiceUtils returns the clip length as a String. It is treated as milliseconds:
                // divided by 1000 for the label and used as the timer delay. A non-numeric result
                // makes Long.parseLong throw NumberFormatException.
                final String during = VoiceUtils.getIns().getRingDuring(msgDetail.saying);
                long a = Long.parseLong(during);
                // Integer division truncates: 12345 ms shows as "12s" and anything under 1000 ms
                // as "0s".
                meVoiceHolder.tvChatBubbleMe.setText(a / 1000 + "s");
                // A tap stops playback if it is running; otherwise it starts asynchronous
                // preparation, and playback begins in onPrepared.
                meVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        } else {
                            // Clicks are disabled until onPrepared re-enables them, so a second
                            // tap cannot call prepareAsync on a player that is already preparing.
                            mediaPlayer.prepareAsync();
                            meVoiceHolder.rlContent.setClickable(false);
                        }
                    }
                });
                // Runs once the source is ready. It swaps the icon for the voice animation, starts
                // it, schedules it to stop after the clip length, then starts audio and re-enables
                // the row.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        meVoiceHolder.ivVoiceMe.setImageResource(R.drawable.anim_voice_me);
                        meVoiceHolder.ivVoiceMe.setBackgroundResource(R.drawable.anim_voice_me);
                        final AnimationDrawable anim = (AnimationDrawable) meVoiceHolder.ivVoiceMe.getBackground();
                        anim.start();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                            }
                        };
                        Timer timer = new Timer();
                        long l = Long.parseLong(during);
                        // java.util.Timer runs the TimerTask on its own thread after l
                        // milliseconds, which stops the animation about when the clip should end.
                        timer.schedule(timerTask, l);
                        mp.start();
                        meVoiceHolder.rlContent.setClickable(true);
                    }
                });
                // On completion the player is stopped and the static right_voice_3 icon replaces
                // the animation resource.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        meVoiceHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);
                    }
                });
                break;
            // Own voice messages (msg_type "2") bind here. The player is prepared right away so
            // the duration can be read from it instead of from VoiceUtils.
            case TYPE_TEMP_VOICE_ME://自己的声音2
                Log.e("tagtag", "TYPE_TEMP_VOICE_ME");
                final MeVoiceHolder tempMeVoiceHolder = (MeVoiceHolder) holder;

                if (position == 0) {
                    ((MeVoiceHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeVoiceHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            tempMeVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            tempMeVoiceHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            tempMeVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, tempMeVoiceHolder.rightHead, R.drawable.talking_default_head);

                tempMeVoiceHolder.tvUsername.setText(msgDetail.user_name);
                // The holder may still own the player from its previous bind. It is released only
                // when idle, so a clip still playing is left to finish.
                if (tempMeVoiceHolder.player != null && !tempMeVoiceHolder.player.isPlaying()) {
                    tempMeVoiceHolder.player.release();
                }
                final MediaPlayer tempMediaPlayer = new MediaPlayer();
                // The new player is stored on the holder so that the next bind of this holder can
                // find and release it.
                tempMeVoiceHolder.player = tempMediaPlayer;
                // The label stays empty until onPrepared knows the duration.
                tempMeVoiceHolder.tvChatBubbleMe.setText("");
                try {
                    tempMediaPlayer.setDataSource(msgDetail.saying);
                    // prepareAsync() readies the source off the main thread. getDuration only has
                    // a value once the player is prepared, so the length is shown in onPrepared.
                    // The duration is in milliseconds, so 4700 shows as "4s".
                    tempMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A tap starts the prepared player, locks the row, and runs the voice animation
                // for the player's reported duration.
                tempMeVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempMediaPlayer.start();
                        // The row stays unclickable during playback; the completion listener's
                        // re-prepare leads to onPrepared, which unlocks it again.
                        tempMeVoiceHolder.rlContent.setClickable(false);
                        tempMeVoiceHolder.ivVoiceMe.setImageResource(R.drawable.anim_voice_me);
                        tempMeVoiceHolder.ivVoiceMe.setBackgroundResource(R.drawable.anim_voice_me);
                        final AnimationDrawable anim = (AnimationDrawable) tempMeVoiceHolder.ivVoiceMe.getBackground();
                        anim.start();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                            }
                        };
                        Timer timer = new Timer();
                        // getDuration is in milliseconds, so the timer stops the animation about
                        // when playback ends.
                        timer.schedule(timerTask, tempMediaPlayer.getDuration());
                    }
                });
                // Locked until preparation finishes, because start() on an unprepared player is
                // not allowed. If preparation fails, the row stays locked.
                tempMeVoiceHolder.rlContent.setClickable(false);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                tempMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                // Duration is only available once prepared. For example, 8200 ms gives "8s".
                // Enabling clicks here is the only path that unlocks the row after bind.
                tempMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int duration = mp.getDuration();
                        L.i(TAG, duration + "");
                        tempMeVoiceHolder.tvChatBubbleMe.setText(duration / 1000 + "s");
                        tempMeVoiceHolder.rlContent.setClickable(true);
                    }
                });
                // After playback the player is stopped and prepared again so the next tap can call
                // start() at once. That preparation ends in onPrepared, which makes the row
                // clickable again.
                tempMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        tempMediaPlayer.stop();
                        tempMediaPlayer.prepareAsync();
                        tempMeVoiceHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);
                    }
                });
                break;
            // Text from another user: the avatar comes from the message's own pic_url, and
            // "&nbsp;" is stripped before face codes are converted.
            case TYPE_MESSAGE_OTHER://别人发的文字
                final OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
                if (position == 0) {
                    ((OtherViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((OtherViewHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            otherViewHolder.tvTime.setVisibility(View.VISIBLE);
                            otherViewHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            otherViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Other people's avatars come from msgDetail.pic_url with the same placeholder as
                // own rows.
                CcImageLoaderUtil.getIns(context).display(msgDetail.pic_url, otherViewHolder.leftHead, R.drawable.talking_default_head);

                otherViewHolder.tvUsername.setText(msgDetail.user_name);
                // Rewrites the time text without changing visibility, so whether the header
                // appears is still decided by the comparison above.
                otherViewHolder.tvTime.setText(msgDetail.send_date);
                String replaceString = msgDetail.saying.replaceAll("&nbsp;", "");
                SpannableString face = FaceConversionUtil.getInstace().getExpressionString(context, replaceString);
                otherViewHolder.tvChatBubbleOther.setText(face);
                break;
            // Image from another user: loaded with CcImageLoaderUtil, with no rounding transform,
            // and opens PhotoViewActivity on tap like own images.
            case TYPE_IMG_OTHER://别人发的图像
                final OtherImgViewHolder otherImgViewHolder = (OtherImgViewHolder) holder;

                if (position == 0) {
                    ((OtherImgViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((OtherImgViewHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            otherImgViewHolder.tvTime.setVisibility(View.VISIBLE);
                            otherImgViewHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            otherImgViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(msgDetail.pic_url, otherImgViewHolder.leftHead, R.drawable.talking_default_head);

                otherImgViewHolder.tvTime.setText(msgDetail.send_date);
                otherImgViewHolder.tvUsername.setText(msgDetail.user_name);
                L.i(TAG, msgDetail.saying);
                // saying holds the image location here; it is also the value passed on to the
                // viewer.
                CcImageLoaderUtil.getIns(context).display(msgDetail.saying, otherImgViewHolder.ivImgOther);
                otherImgViewHolder.ivImgOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", msgDetail.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            // File from another user: same name, size and downloaded-marker steps as own files,
            // with the avatar taken from the message.
            case TYPE_FILE_OTHER://别人发的文件
                final OtherFileHolder otherFileHolder = (OtherFileHolder) holder;
                if (position == 0) {
                    ((OtherFileHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((OtherFileHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                            otherFileHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            otherFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Main-thread receiver for the size lookup below. what 1 carries the byte count as
                // a String and is formatted with the same 1024-based units as own files.
                final Handler handler1 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                long l = Long.parseLong((String) msg.obj);
                                DecimalFormat df = new DecimalFormat("#.00");
                                int sign = l < 0 ? -1 : (l == 0 ? 0 : 1);
                                String size = "0B";
                                if (l < 1024) {
                                    size = String.valueOf(df.format((double) l) + "B");
                                } else if (l < 1048576) {
                                    size = String.valueOf(df.format((double) l / 1024) + "KB");
                                } else if (l < 1073741824) {
                                    size = String.valueOf(df.format((double) l / 1048576) + "MB");
                                } else {
                                    size = String.valueOf(df.format((double) l / 1073741824) + "GB");
                                }
                                // Same guard as for own files: the size is written only if the
                                // holder still shows the message that started the request.
                                if (msgDetail.saying.equals(otherFileHolder.tvDocSize.getTag())) {
                                    otherFileHolder.tvDocSize.setText(size);
                                }
                                break;
                            case 3:
                                otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // The field named rightHead holds the view with id left_head, so this sender's
                // avatar lands on the left.
                CcImageLoaderUtil.getIns(context).display(msgDetail.pic_url, otherFileHolder.rightHead, R.drawable.talking_default_head);

                otherFileHolder.tvTime.setText(msgDetail.send_date);
                // File name after the last '/', also used to look for a local copy.
                final String filename1 = msgDetail.saying.substring(msgDetail.saying.lastIndexOf('/') + 1);
                otherFileHolder.tvUsername.setText(msgDetail.user_name);
                otherFileHolder.tvDocName.setText(filename1);
                // Tag set before the request is queued so the handler can tell whether its result
                // still belongs to this row.
                otherFileHolder.tvDocSize.setTag(msgDetail.saying);

                //判断文件是否已下载
                if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename1).exists()) {
                    // A same-named file in the local "/hwazhan/file/" folder marks the message as
                    // downloaded.
                    otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    otherFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }

                // Same HEAD-free length lookup as for own files: open, read Content-Length,
                // disconnect, then post the value to handler1. An IOException is only logged.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(msgDetail.saying.replaceAll(" ", "%20"));
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestProperty("Accept-Encoding", "identity"); //注意改句
                            long length = conn.getContentLength();
                            conn.disconnect();
                            L.i(TAG, msgDetail.saying + length);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "" + length;
                            handler1.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A tap opens the local copy when present and does nothing otherwise.
                otherFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename1);
                        if (f.exists()) {
                            Intent intent = OpenFiles.getFileIntent(f.getAbsolutePath());
                            if (intent == null)
                                return;
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            // Voice from another user: the length label comes from VoiceUtils, and the player gets
            // its source only when tapped.
            case TYPE_VOICE_OTHER://别人发的声音
                Log.e("tagtag", "TYPE_VOICE_OTHER");
                final OtherVoiceHolder otherVoiceHolder = (OtherVoiceHolder) holder;


                if (position == 0) {
                    ((OtherVoiceHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((OtherVoiceHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            otherVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            otherVoiceHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            otherVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(msgDetail.pic_url, otherVoiceHolder.leftHead, R.drawable.talking_default_head);

                otherVoiceHolder.tvTime.setText(msgDetail.send_date);
                otherVoiceHolder.tvUsername.setText(msgDetail.user_name);
                // Releases the holder's previous player only if it is idle; a clip that is still
                // playing is left running.
                if (otherVoiceHolder.player != null && !otherVoiceHolder.player.isPlaying()) {
                    otherVoiceHolder.player.release();
                }
                final MediaPlayer mediaPlayer2 = new MediaPlayer();
                // Kept on the holder so the next bind of this row can release it.
                otherVoiceHolder.player = mediaPlayer2;
                final String msgDetailId = msgDetail.saying;
                // The duration string is parsed here for the label and again in onPrepared for the
                // animation timer, so both read the same millisecond value.
                final String duration2 = VoiceUtils.getIns().getRingDuring(msgDetailId);
                long b = Long.parseLong(duration2);
                // Whole seconds by integer division, for example 3999 ms shows "3s".
                otherVoiceHolder.tvChatBubbleOther.setText(b / 1000 + "s");
                // A tap stops a running clip. Otherwise it resets the player, sets the source and
                // prepares it asynchronously; a failure while setting the source abandons the tap.
                otherVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer2.isPlaying()) {
                            mediaPlayer2.stop();
                        } else {
                            try {
                                // On a replay the player is in the Stopped state, so it is reset
                                // before the same source is set again.
                                mediaPlayer2.reset();
                                mediaPlayer2.setDataSource(msgDetail.saying);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            mediaPlayer2.prepareAsync();
                            // Locked until onPrepared so repeated taps cannot start a second
                            // prepareAsync on the same player.
                            otherVoiceHolder.rlContent.setClickable(false);
                        }
                    }
                });
                // Starts the left-side voice animation and the audio together, then unlocks the
                // row.
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        otherVoiceHolder.ivVoiceOther.setImageResource(R.drawable.anim_voice_other);
                        otherVoiceHolder.ivVoiceOther.setBackgroundResource(R.drawable.anim_voice_other);
                        final AnimationDrawable anim = (AnimationDrawable) otherVoiceHolder.ivVoiceOther.getBackground();
                        anim.start();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                            }
                        };
                        Timer timer = new Timer();
                        long l = Long.parseLong(duration2);
                        // The animation is stopped after the VoiceUtils duration in milliseconds,
                        // not after the player's own reported length.
                        timer.schedule(timerTask, l);
                        mp.start();

                        otherVoiceHolder.rlContent.setClickable(true);
                    }
                });
                // Stops the player and restores the static left_voice_3 icon. The next tap resets
                // the player, because a stopped player cannot be prepared again without a new
                // source.
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer2.stop();
                        otherVoiceHolder.ivVoiceOther.setImageResource(R.drawable.left_voice_3);
                    }
                });
                break;
            // File being uploaded by this user: saying is a local path, so the size comes from the
            // file system instead of a network request.
            case TYPE_TEMP_FILE_ME://自己正在上传的文件
                myHead = CommonUtil.userInfo.pic_url;
                myName = msgDetail.user_name;
                final MeFileUploadHolder meFileUploadHolder = (MeFileUploadHolder) holder;
                if (position == 0) {
                    ((MeFileUploadHolder) holder).tvTime.setVisibility(View.VISIBLE);
                    ((MeFileUploadHolder) holder).tvTime.setText("" + msgDetail.send_date);
                } else {
                    try {
                        String d1 = msgDetail.send_date;
                        String d2 = talkMsg.obj.get(talkMsg.obj.size()-1-position + 1).send_date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(d1);
                        Date date1 = format.parse(d2);
                        if (date.getTime() - date1.getTime() > 1000 * 60 * 3) {
                            meFileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                            meFileUploadHolder.tvTime.setText("" + msgDetail.send_date);
                        } else {
                            meFileUploadHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Formats the local byte count with the same 1024-based units as the other file
                // rows.
                final Handler handler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                long l = Long.parseLong((String) msg.obj);
                                DecimalFormat df = new DecimalFormat("#.00");
                                int sign = l < 0 ? -1 : (l == 0 ? 0 : 1);
                                String size = "0B";
                                if (l < 1024) {
                                    size = String.valueOf(df.format((double) l) + "B");
                                } else if (l < 1048576) {
                                    size = String.valueOf(df.format((double) l / 1024) + "KB");
                                } else if (l < 1073741824) {
                                    size = String.valueOf(df.format((double) l / 1048576) + "MB");
                                } else {
                                    size = String.valueOf(df.format((double) l / 1073741824) + "GB");
                                }
                                meFileUploadHolder.tvDocSize.setText(size);
                                break;
                            case 3:
                                meFileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                meFileUploadHolder.tv_dwonload.setText("已下载");
                                break;
                            default:
                                break;
                        }
                    }
                };
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meFileUploadHolder.rightHead, R.drawable.talking_default_head);


                // File name after the last '/' of the local path; it is also used to look for a
                // downloaded copy.
                final String filename2 = msgDetail.saying.substring(msgDetail.saying.lastIndexOf('/') + 1);
                meFileUploadHolder.tvUsername.setText(msgDetail.user_name);
                meFileUploadHolder.tvDocName.setText(filename2);

                //判断文件是否下载
                if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename2).exists()) {
                    meFileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meFileUploadHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }

                // File.length() returns 0 when the path does not exist, which then formats as a
                // sub-1024 value.
                long length = new File(msgDetail.saying).length();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "" + length;
                // Even though the length is already known, it goes through the Handler, so the
                // label is written on a later pass of the main looper rather than during this
                // bind.
                handler2.sendMessage(msg);


                // A tap opens a same-named copy from the download folder, not the local upload
                // path.
                meFileUploadHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.i(TAG, "onclick");
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename2);
                        if (f.exists()) {
                            Intent intent = OpenFiles.getFileIntent(f.getAbsolutePath());
                            if (intent == null)
                                return;
                            context.startActivity(intent);
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Chooses the row kind from two facts: whether the message's user_id equals the logged-in
     * user's id, and its msg_type string.
     */
    @Override
    public int getItemViewType(int position) {//这里设置的是type
        ChatModel msgDetail = talkMsg.obj.get(talkMsg.obj.size()-1-position);
        // String equality on user_id; a null user_id throws NullPointerException here, as would a
        // null msg_type below.
        if (talkMsg.obj.get(talkMsg.obj.size()-1-position).user_id.equals(CommonUtil.userInfo.user_id)) {
            if (msgDetail.msg_type.equals("0")) {
                return TYPE_MESSAGE_ME;
            } else if (msgDetail.msg_type.equals("1")) {//msg_type==1则认为是图片
                return TYPE_IMG_ME;
            } else if (msgDetail.msg_type.equals("2")) {//msg_type==2则认为是语音
                // Own voice messages use the type that prepares the player at bind time and reads
                // its duration from the player.
                return TYPE_TEMP_VOICE_ME;
            } else if (msgDetail.msg_type.equals("3")) {//msg_type==3则认为是文件
                return TYPE_FILE_ME;
            } else if (msgDetail.msg_type.equals("4")) {//msg_type==4则认为是自己上传的图片
                // msg_type "4" is drawn with the same image layout as "1" for both senders.
                return TYPE_IMG_ME;
            }
        } else {
            if (msgDetail.msg_type.equals("0")) {
                return TYPE_MESSAGE_OTHER;
            } else if (msgDetail.msg_type.equals("1")) {
                return TYPE_IMG_OTHER;
            } else if (msgDetail.msg_type.equals("2")) {
                return TYPE_VOICE_OTHER;
            } else if (msgDetail.msg_type.equals("3")) {
                return TYPE_FILE_OTHER;
            } else if (msgDetail.msg_type.equals("4")) {
                return TYPE_IMG_OTHER;
            }
        }
        // Any msg_type other than "0" to "4" ends here, for own messages too. An own message with
        // msg_type "5" is therefore drawn as someone else's text, on the left.
        return TYPE_MESSAGE_OTHER;
    }

    /**
     * Counts every message in obj; a null model or a null list yields 0, so the RecyclerView draws
     * nothing and never calls the bind methods.
     */
    @Override
    public int getItemCount() {
        return talkMsg != null && talkMsg.obj != null ? talkMsg.obj.size() : 0;
    }


    /**
     * ViewHolder
     */

    private static class MeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tvChatBubbleMe;

        /**
         * Looks up each view once per inflated row, so binding only sets values and never searches
         * the layout again.
         */
        MeViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) view.findViewById(R.id.right_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvChatBubbleMe = (TextView) view.findViewById(R.id.tv_chat_bubble_me);
        }
    }

    /**
     * Shared by the finished and in-progress own voice types; rlContent is the tap target and
     * ivVoiceMe shows the animation.
     */
    private static class MeVoiceHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tvChatBubbleMe;
        ImageView ivVoiceMe;
        RelativeLayout rlContent;
        /**
         * Last player created for this holder by the in-progress voice branch, kept so the next
         * bind can release it; null until that first bind.
         */
        MediaPlayer player;

        MeVoiceHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) view.findViewById(R.id.right_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvChatBubbleMe = (TextView) view.findViewById(R.id.tv_chat_bubble_me);
            ivVoiceMe = (ImageView) view.findViewById(R.id.iv_voice_me);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }

    /**
     * Holds the name, size and downloaded-marker views for own files. tvDocSize's tag carries the
     * message's saying value for the late-result check.
     */
    private static class MeFileHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        /**
         * Marker shown when a same-named file exists in the local download folder.
         */
        TextView tv_dwonload;

        MeFileHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDocSize = (TextView) view.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) view.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) view.findViewById(R.id.right_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tv_dwonload = (TextView) view.findViewById(R.id.tv_download);
        }
    }

    /**
     * Own finished image row; ivImgMe receives the Glide-loaded rounded picture.
     */
    private class MeImgViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ImageView ivImgMe;

        MeImgViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) view.findViewById(R.id.right_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            ivImgMe = (ImageView) view.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Own image row during upload.
     */
    private static class MeImgUploadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        /**
         * ProcessImageView lets setProgress draw the upload progress over the picture, both on
         * full binds and on payload refreshes.
         */
        ProcessImageView ivImgMe;

        MeImgUploadViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) view.findViewById(R.id.right_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            ivImgMe = (ProcessImageView) view.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Own file row during upload, with the same view set as the finished file row.
     */
    private static class MeFileUploadHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        TextView tv_dwonload;

        MeFileUploadHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDocSize = (TextView) view.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) view.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) view.findViewById(R.id.right_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tv_dwonload = (TextView) view.findViewById(R.id.tv_download);

        }
    }

    /**
     * Text row for other senders, with the avatar on the left.
     */
    private static class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        TextView tvChatBubbleOther;

        OtherViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftHead = (CcCircleImageView) view.findViewById(R.id.left_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvChatBubbleOther = (TextView) view.findViewById(R.id.tv_chat_bubble_other);
        }
    }

    /**
     * Image row for other senders; ivImgOther is the tap target that opens the viewer.
     */
    private static class OtherImgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        ImageView ivImgOther;

        OtherImgViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftHead = (CcCircleImageView) view.findViewById(R.id.left_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            ivImgOther = (ImageView) view.findViewById(R.id.iv_img_other);
        }
    }

    /**
     * File row for other senders; tvDocSize's tag is used for the same stale-result check as own
     * files.
     */
    private static class OtherFileHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        ImageView iv;
        TextView tv_dwonload;

        OtherFileHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDocSize = (TextView) view.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) view.findViewById(R.id.tv_doc_name);
            // The id is left_head even though the field is called rightHead.
            rightHead = (CcCircleImageView) view.findViewById(R.id.left_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tv_dwonload = (TextView) view.findViewById(R.id.tv_download);
        }
    }

    /**
     * Voice row for other senders; rlContent takes taps and ivVoiceOther shows the left-side
     * animation.
     */
    private static class OtherVoiceHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        TextView tvChatBubbleOther;
        ImageView ivVoiceOther;
        RelativeLayout rlContent;
        /**
         * Player from this holder's previous bind, released on rebind when it is not playing.
         */
        MediaPlayer player;

        OtherVoiceHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            leftHead = (CcCircleImageView) view.findViewById(R.id.left_head);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvChatBubbleOther = (TextView) view.findViewById(R.id.tv_chat_bubble_other);
            ivVoiceOther = (ImageView) view.findViewById(R.id.iv_voice_other);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }

}
