/*
 * Binds a conversation held in one TalkMsg into a RecyclerView, choosing a row kind for each entry
 * from its msgType and from whether its user_id matches CommonUtil.userInfo.user_id. Rows are
 * drawn in reverse list order, so every method maps adapter position p to list index size - 1 - p.
 * Each row compares its create_date with the row drawn above it to decide whether a time header
 * shows. File rows read a size on CcThreadPoolUtils and post it back through a Handler made during
 * the bind, voice rows keep a MediaPlayer on their holder, and the temporary image row takes an
 * Integer payload that refreshes only its progress. setData swaps the data without notifying, so a
 * notify call must follow it.
 */
package com.melsatia.org.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcImageLoaderUtil;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.file.OpenFiles;
import com.melsatia.org.util.image.CcCircleImageView;
import com.melsatia.org.util.image.GlideRoundTransform;
import com.melsatia.org.util.image.ProcessImageView;
import com.melsatia.org.util.model.TalkMsg;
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
 * A raw RecyclerView.Adapter, so every bind casts the holder to its concrete class. The casts hold
 * because onCreateViewHolder and onBindViewHolder both switch on the same getItemViewType result,
 * and RecyclerView pools holders by view type, so a recycled holder always returns to the case
 * that built it.
 */
public class TalkingAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getItemViewType. Ids 1 to 8 are sent rows, split by sender and by
     * kind. Ids 9 to 12 are temporary rows, taken straight from msgType 9 to 12 whoever sent the
     * entry.
     */
    private static final int TYPE_MESSAGE_ME = 1;
    private static final int TYPE_MESSAGE_OTHER = 2;
    private static final int TYPE_IMG_OTHER = 3;
    private static final int TYPE_FILE_OTHER = 4;
    private static final int TYPE_VOICE_OTHER = 5;
    private static final int TYPE_IMG_ME = 6;
    private static final int TYPE_FILE_ME = 7;
    private static final int TYPE_VOICE_ME = 8;
    private static final int TYPE_TEMP_IMG_ME = 9;
    private static final int TYPE_TEMP_MESSAGE_ME = 10;
    private static final int TYPE_TEMP_VOICE_ME = 11;
    private static final int TYPE_TEMP_FILE_ME = 12;
    /**
     * The whole conversation. Every method reads talkMsg.msg.obj.list, so once talkMsg is non-null
     * its msg, obj and list must be non-null too; a null talkMsg means zero items.
     */
    private TalkMsg talkMsg;
    /**
     * Set from pic_url by the same "me" row binds that set myName.
     */
    private static String myHead;
    /**
     * Static, so one value is shared by every TalkingAdapter instance and outlives this one. It is
     * set from sayer_name when a TYPE_MESSAGE_ME, TYPE_FILE_ME, TYPE_VOICE_ME, TYPE_IMG_ME or
     * TYPE_TEMP_FILE_ME row binds, and it is shown as the name on TYPE_TEMP_MESSAGE_ME rows. It
     * stays null until one of those rows has bound.
     */
    private static String myName;
    /**
     * Used to inflate rows and popups and to start activities. startActivity is called without
     * FLAG_ACTIVITY_NEW_TASK, so this needs to be an Activity context.
     */
    private Context context;
    private static final String TAG = "TalkingAdapter";
    /**
     * Integer payload that asks for a progress-only rebind. It equals TYPE_VOICE_ME numerically,
     * but it is only compared with payloads and never with view types.
     */
    private static final int UPDATE_UPLOAD_PROCESS = 8;

    /**
     * talkMsg may be null. In that case getItemCount returns 0 and no row is created or bound.
     */
    public TalkingAdapter(Context context, TalkMsg talkMsg) {
        this.context = context;
        this.talkMsg = talkMsg;
    }

    /**
     * Replaces only the reference. RecyclerView keeps its old item count and rows until the caller
     * makes notifyDataSetChanged or a narrower notify call after this.
     */
    public void setData(TalkMsg talkMsg) {
        this.talkMsg = talkMsg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // With no data, or with a viewType that no case matches, the method returns null.
        if (talkMsg == null) {
            return null;
        }
        // The temporary text and voice rows reuse the sent-row holders and layouts, so their binds
        // drive the same views. Only the temporary image and file rows inflate upload layouts with
        // their own holders.
        switch (viewType) {
            case TYPE_VOICE_ME:
                viewHolder = new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_voice, viewGroup, false));
                break;
            case TYPE_IMG_ME:
                viewHolder = new MeImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_img, viewGroup, false));
                break;
            case TYPE_MESSAGE_ME:
                viewHolder = new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me, viewGroup, false));
                break;
            case TYPE_FILE_ME:
                viewHolder = new MeFileHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_file, viewGroup, false));
                break;
            case TYPE_IMG_OTHER:
                viewHolder = new OtherImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_img, viewGroup, false));
                break;
            case TYPE_FILE_OTHER:
                viewHolder = new OtherFileHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_file, viewGroup, false));
                break;
            case TYPE_MESSAGE_OTHER:
                viewHolder = new OtherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other, viewGroup, false));
                break;
            case TYPE_VOICE_OTHER:
                viewHolder = new OtherVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_voice, viewGroup, false));
                break;
            case TYPE_TEMP_IMG_ME:
                viewHolder = new MeImgUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_img_upload, viewGroup, false));
                break;
            case TYPE_TEMP_MESSAGE_ME:
                viewHolder = new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me, viewGroup, false));
                break;
            case TYPE_TEMP_VOICE_ME:
                viewHolder = new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_voice, viewGroup, false));
                break;
            case TYPE_TEMP_FILE_ME:
                viewHolder = new MeFileUploadHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_file_upload, viewGroup, false));
                break;

        }
        return viewHolder;
    }

    /**
     * Entry for partial rebinds. RecyclerView hands in the payloads given to
     * notifyItemChanged(position, payload). With no payload, this falls back to the full bind
     * below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        if (payloads == null || payloads.size() < 1) {
            onBindViewHolder(holder, position);
        } else {
            // Uses the same reversed index as the full bind: position 0 reads the list's last
            // entry.
            TalkMsg.MsgBean.ObjBean.ListBean listBeanMd =
                    talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position);
            // Only the temporary image row acts on the payload. It pushes the entry's current
            // progress into its ProcessImageView without reloading the image, the header or the
            // listeners.
            switch (getItemViewType(position)) {
                case TYPE_TEMP_IMG_ME:
                    // Payloads that are not Integer are skipped. Several queued
                    // UPDATE_UPLOAD_PROCESS payloads each apply the same current progress value,
                    // because the value is read from the entry rather than from the payload.
                    for (Object payload : payloads) {
                        if (!(payload instanceof Integer)) {
                            continue;
                        }
                        if ((Integer) payload == UPDATE_UPLOAD_PROCESS) {
                            L.i(TAG, position + "");
                            MeImgUploadViewHolder holderMd = (MeImgUploadViewHolder) holder;
                            holderMd.ivImgMe.setProgress(listBeanMd.progress);
                        }
                    }
                    break;
                case TYPE_TEMP_FILE_ME:
                    for (Object payload : payloads) {
                        if (!(payload instanceof Integer)) {
                            continue;
                        }
                        if ((Integer) payload == UPDATE_UPLOAD_PROCESS) {
                            L.i(TAG, position + "");
                            MeFileUploadHolder holderMd = (MeFileUploadHolder) holder;
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returns without touching the views when there is no data.
        if (talkMsg == null) {
            return;
        }
        // The list index is size - 1 - position. With 5 entries, position 0 reads index 4 and
        // position 4 reads index 0, so the newest entry, kept at the end of the list, is drawn
        // first.
        TalkMsg.MsgBean.ObjBean.ListBean listBean =
                talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position);
        // Each case applies the same time-header rule, then fills the row and attaches fresh
        // listeners. Any view a case does not set keeps whatever the holder showed for its
        // previous row.
        switch (getItemViewType(position)) {
            case TYPE_MESSAGE_ME: {
                // Stores this sender's name and picture in the static fields, so a later temporary
                // text row can show the same name.
                myHead = listBean.pic_url;
                myName = listBean.sayer_name;
                MeViewHolder holder1 = (MeViewHolder) holder;
                //时间
                if (position == 0) {
                    // The first drawn row always shows its create_date.
                    holder1.tvTime.setVisibility(View.VISIBLE);
                    holder1.tvTime.setText(listBean.create_date + "");
                } else {
                    // Other rows compare against the entry drawn just above, at list index size -
                    // position. With 10 entries at position 3, that means index 6 is checked
                    // against index 7. The header shows only if this row is more than 180000 ms
                    // later. A gap of 240000 ms shows it; a gap of 120000 ms, or a negative one,
                    // hides it.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        // Both strings are parsed with a new SimpleDateFormat in the default time
                        // zone, so no formatter is shared between threads or binds.
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差3分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            holder1.tvTime.setVisibility(View.VISIBLE);
                            holder1.tvTime.setText(listBean.create_date + "");
                        } else {
                            holder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sets the sender's picture on the right-hand head view, with talking_default_head
                // as the fallback drawable.
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, holder1.rightHead, R.drawable.talking_default_head);
                holder1.tvUsername.setText(listBean.sayer_name);
                // Strips the literal &nbsp; before FaceConversionUtil turns the text into the
                // SpannableString shown in the bubble. replaceAll takes a regex, but this pattern
                // holds no special characters.
                String replace = listBean.saying.replaceAll("&nbsp;", "");
                SpannableString spannableString1 = FaceConversionUtil.getInstace().getExpressionString(context, replace);
                holder1.tvChatBubbleMe.setText(spannableString1);
                //长按
                holder1.tvChatBubbleMe.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        L.i(TAG, "onLongClick");
                        // Inflated with a null parent, so the root's own layout params are dropped
                        // and the PopupWindow's WRAP_CONTENT size applies.
                        View view1 = LayoutInflater.from(context).inflate(R.layout.item_message_back, null);
                        final PopupWindow p = new PopupWindow(view1,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A tap on the popup content only calls L.i; the popup is not dismissed by
                        // it.
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.i(TAG, "onClick");
                            }
                        });
                        // A background drawable together with outside touch lets a tap outside the
                        // popup dismiss it. Being focusable also lets the back key close it.
                        p.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        //获取焦点
                        p.setFocusable(true);
                        p.setOutsideTouchable(true);
                        // measure(0, 0) passes UNSPECIFIED specs, which gives the content its
                        // natural size before it is shown. Until then its measured width and
                        // height would be 0.
                        p.getContentView().measure(0, 0);
                        int popupWidth = p.getContentView().getMeasuredWidth();
                        int popupHeight = p.getContentView().getMeasuredHeight();
                        int[] location = new int[2];
                        // Screen coordinates of the long-pressed view are written into location.
                        v.getLocationOnScreen(location);
                        p.update();
                        // p.getWidth() returns the WRAP_CONTENT value -2, so x is location[0] - 1
                        // - popupWidth / 2. y puts the popup's bottom edge on the view's top edge.
                        // For example, a view at (300, 800) with a 200 x 100 popup gives (199,
                        // 700).
                        p.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + p.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                });
            }
            break;
            case TYPE_MESSAGE_OTHER: {
                OtherViewHolder holder1 = (OtherViewHolder) holder;
                //时间
                if (position == 0) {
                    holder1.tvTime.setVisibility(View.VISIBLE);
                    holder1.tvTime.setText(listBean.create_date + "");
                } else {
                    // The same 3-minute rule as the sent text row, comparing this entry with the
                    // one drawn just above it.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            holder1.tvTime.setVisibility(View.VISIBLE);
                            holder1.tvTime.setText(listBean.create_date + "");
                        } else {
                            holder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Other people's rows put the picture on the left-hand head view.
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, holder1.leftHead, R.drawable.talking_default_head);
                holder1.tvUsername.setText(listBean.sayer_name);
                // Writes create_date again after the check above. Only the text changes; the
                // visibility chosen there stays.
                holder1.tvTime.setText(listBean.create_date);
                // The &nbsp; stripping is the same as in the sent text row.
                String replace = listBean.saying.replaceAll("&nbsp;", "");
                SpannableString spannableString1 = FaceConversionUtil.getInstace().getExpressionString(context, replace);
                holder1.tvChatBubbleOther.setText(spannableString1);
            }
            break;
            case TYPE_IMG_OTHER: {
                OtherImgViewHolder holder1 = (OtherImgViewHolder) holder;
                //时间
                if (position == 0) {
                    holder1.tvTime.setVisibility(View.VISIBLE);
                    holder1.tvTime.setText(listBean.create_date + "");
                } else {
                    // The header rule is the same here; an unparsable date leaves the header as
                    // the previous bind set it.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            holder1.tvTime.setVisibility(View.VISIBLE);
                            holder1.tvTime.setText(listBean.create_date + "");
                        } else {
                            holder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, holder1.leftHead, R.drawable.talking_default_head);
                holder1.tvTime.setText(listBean.create_date);
                holder1.tvUsername.setText(listBean.sayer_name);
                L.i(TAG, listBean.saying);
                // saying holds the image location. It is loaded into ivImgOther and also handed to
                // the viewer on tap.
                CcImageLoaderUtil.getIns(context).display(listBean.saying, holder1.ivImgOther);
                // Opens PhotoViewActivity with saying under the imgPath extra. The listener is
                // replaced on each bind, so a tap uses the entry this holder currently shows.
                holder1.ivImgOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", listBean.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
            }
            break;
            case TYPE_FILE_OTHER: {
                OtherFileHolder otherFileHolder = (OtherFileHolder) holder;
                //时间
                if (position == 0) {
                    otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                    otherFileHolder.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule: more than 180000 ms after the row above shows the time;
                    // otherwise it is hidden.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                            otherFileHolder.tvTime.setText(listBean.create_date + "");
                        } else {
                            otherFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Built during the bind on the main thread. The no-argument Handler takes the
                // current thread's Looper, so the size posted from the pool thread below is
                // applied to the views on the main thread.
                Handler otherHandler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                // msg.obj carries the length as a String. Units step by 1024: 512
                                // gives 512.00B, 1536 gives 1.50KB, and 5242880 gives 5.00MB. The
                                // #.00 pattern has no required integer digit, so 0 gives .00B, and
                                // an unknown length of -1 gives -1.00B.
                                long l = Long.parseLong((String) msg.obj);
                                DecimalFormat df = new DecimalFormat("#.00");
                                String fileSize;
                                if (l < 1024) {
                                    fileSize = df.format((double) l) + "B";
                                } else if (l < 1048576) {
                                    fileSize = df.format(l / 1024.0) + "KB";
                                } else if (l < 1073741824) {
                                    fileSize = df.format(l / 1048576.0) + "MB";
                                } else {
                                    fileSize = df.format(l / 1073741824.0) + "GB";
                                }
                                otherFileHolder.tvDocSize.setText(fileSize);
                                break;
                            case 3:
                                otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                };
                // In OtherFileHolder, rightHead holds the view found by left_head.
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, otherFileHolder.rightHead, R.drawable.talking_default_head);
                otherFileHolder.tvTime.setText(listBean.create_date);
                // The file name is the text after the last '/'. With no '/', lastIndexOf returns
                // -1 and the whole string is kept.
                String filenameOther = listBean.saying.substring(listBean.saying.lastIndexOf('/') + 1);
                otherFileHolder.tvUsername.setText(listBean.sayer_name);
                otherFileHolder.tvDocName.setText(filenameOther);

                //查看文件是否存在
                boolean downOtherFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/",
                        filenameOther).exists();
                // Shows tv_dwonload when a file of that name exists under hwazhan/file in external
                // storage. INVISIBLE keeps the label's space in the layout, unlike GONE.
                if (downOtherFile) {
                    otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    otherFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }

                // The request runs on the pool because Android refuses network access on the main
                // thread with NetworkOnMainThreadException.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only spaces are percent-encoded; the rest of saying is used as given.
                        String downUrl = listBean.saying.replaceAll(" ", "%20");
                        URL url = null;
                        try {
                            url = new URL(downUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.
                                    openConnection();
                            // Asking for an unencoded body keeps HttpURLConnection from requesting
                            // gzip. With gzip, it reports the length as -1.
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            // 获取下载文件的size
                            int fileLength = conn.getContentLength();
                            L.i(TAG,listBean.saying+fileLength);
                            // The length goes as a String with what 1, the case the Handler
                            // formats.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = fileLength + "";
                            otherHandler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // A tap opens the local copy only if it exists. When OpenFiles.getFileIntent
                // returns null, or the file is missing, the tap does nothing.
                otherFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/",
                                filenameOther);
                        if (file.exists()) {
                            Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                            if (intent == null) {
                                return;
                            } else {
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
            break;
            case TYPE_VOICE_OTHER: {
                OtherVoiceHolder otherVoiceHolder = (OtherVoiceHolder) holder;
                //时间
                if (position == 0) {
                    otherVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                    otherVoiceHolder.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule as the other rows, with the previous bind's state kept on a
                    // parse failure.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            otherVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            otherVoiceHolder.tvTime.setText(listBean.create_date + "");
                        } else {
                            otherVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //头像
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, otherVoiceHolder.leftHead, R.drawable.talking_default_head);
                otherVoiceHolder.tvTime.setText(listBean.create_date);
                otherVoiceHolder.tvUsername.setText(listBean.sayer_name);
                // Each bind creates its own player, releasing the one of the holder's last row. The
                // listeners below capture this holder's views.
                if (otherVoiceHolder.mediaPlayer != null) otherVoiceHolder.mediaPlayer.release();
                MediaPlayer mediaPlayer = otherVoiceHolder.mediaPlayer = new MediaPlayer();
                // The duration comes from VoiceUtils as a string of milliseconds. parseLong needs
                // digits there. A value of 4500 is labelled 4s, because l / 1000 is integer
                // division.
                String during = VoiceUtils.getIns().getRingDuring(listBean.saying);
                long l = Long.parseLong(during);
                otherVoiceHolder.tvChatBubbleOther.setText(l / 1000 + "s");
                // A tap during playback stops it. Otherwise reset returns the player to Idle,
                // because setDataSource is refused after stop or completion. The source is then
                // set and prepared asynchronously. rlContent stays unclickable until onPrepared,
                // so a second tap cannot start a second prepare.
                otherVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        } else {
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(listBean.saying);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            mediaPlayer.prepareAsync();
                            otherVoiceHolder.rlContent.setClickable(false);
                        }
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The animation is set as both image and background, and the
                        // AnimationDrawable is read back from the background to start it.
                        otherVoiceHolder.ivVoiceOther.setImageResource(R.drawable.anim_voice_other);
                        otherVoiceHolder.ivVoiceOther.setBackgroundResource(R.drawable.anim_voice_other);
                        final AnimationDrawable anim = (AnimationDrawable) otherVoiceHolder.ivVoiceOther.getBackground();
                        anim.start();
                        // The Timer runs on its own thread and stops the animation once the clip's
                        // duration has passed. Each play creates a new Timer.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                anim.stop();
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask, Long.parseLong(during));
                        // Playback starts only once the player is prepared. The row is made
                        // clickable again so the next tap can stop it.
                        mp.start();
                        otherVoiceHolder.rlContent.setClickable(true);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // stop leaves the player in Stopped. The icon returns to left_voice_3, and
                        // the next tap goes through reset again.
                        mediaPlayer.stop();
                        otherVoiceHolder.ivVoiceOther.setImageResource(R.drawable.left_voice_3);
                    }
                });
            }
            break;
            case TYPE_FILE_ME: {
                myHead = listBean.pic_url;
                myName = listBean.sayer_name;
                MeFileHolder meFileHolder = (MeFileHolder) holder;
                //时间
                if (position == 0) {
                    meFileHolder.tvTime.setVisibility(View.VISIBLE);
                    meFileHolder.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule; more than three minutes after the row above shows the
                    // time.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            meFileHolder.tvTime.setVisibility(View.VISIBLE);
                            meFileHolder.tvTime.setText(listBean.create_date + "");
                        } else {
                            meFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The size formatting matches the other-file row: 1536 shows 1.50KB.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                long l = Long.parseLong((String) msg.obj);
                                DecimalFormat df = new DecimalFormat("#.00");
                                String fileSize;
                                if (l < 1024) {
                                    fileSize = df.format((double) l) + "B";
                                } else if (l < 1048576) {
                                    fileSize = df.format(l / 1024.0) + "KB";
                                } else if (l < 1073741824) {
                                    fileSize = df.format(l / 1048576.0) + "MB";
                                } else {
                                    fileSize = df.format(l / 1073741824.0) + "GB";
                                }
                                meFileHolder.tvDocSize.setText(fileSize);
                                break;
                            // what 2 disables rl so taps are ignored. what 3 shows tv_dwonload
                            // with its text and enables rl again.
                            case 2:
                                meFileHolder.rl.setEnabled(false);
                                break;
                            case 3:
                                meFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                meFileHolder.tv_dwonload.setText("已下载");
                                meFileHolder.rl.setEnabled(true);
                                break;
                        }
                    }
                };
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, meFileHolder.rightHead, R.drawable.talking_default_head);
                // The name after the last '/', or the whole of saying when it holds no '/'.
                String filename = listBean.saying.substring(listBean.saying.lastIndexOf('/') + 1);
                meFileHolder.tvUsername.setText(listBean.sayer_name);
                meFileHolder.tvDocName.setText(filename);
                //第一步 进入页面获取文件详细
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Returns without making a request when saying is null.
                        if (listBean.saying == null) {
                            return;
                        }
                        // Spaces become %20, and the same unencoded request as the other-file row
                        // reads the length.
                        String downUrl = listBean.saying.replaceAll(" ", "%20");
                        URL url = null;
                        try {
                            url = new URL(downUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.
                                    openConnection();
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            // 获取下载文件的size
                            int fileLength = conn.getContentLength();
                            L.i(TAG,listBean.saying+fileLength);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = fileLength + "";
                            // Delivered to the Handler built above, which runs on the main thread
                            // and sets tvDocSize.
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                //查看文件是否存在
                boolean isExists = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/",
                        filename).exists();
                // The label shows only when a local copy of that name already exists under
                // hwazhan/file.
                if (isExists) {
                    meFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                // Opens the local copy when it exists; otherwise the tap does nothing.
                meFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.i(TAG,"onclick");

                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/",
                                filename);
                        if (file.exists()) {
                            Intent intent = OpenFiles.getFileIntent(file.getAbsolutePath());
                            if (intent == null) {
                                return;
                            } else {
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                // This long press shows the same popup, placed above rl, as the text and image
                // rows.
                meFileHolder.rl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        L.i(TAG, "onLongClick");
                        View view1 = LayoutInflater.from(context).inflate(R.layout.item_message_back, null);
                        final PopupWindow p = new PopupWindow(view1,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.i(TAG, "onClick");
                            }
                        });
                        p.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        //获取焦点
                        p.setFocusable(true);
                        p.setOutsideTouchable(true);
                        p.getContentView().measure(0, 0);
                        int popupWidth = p.getContentView().getMeasuredWidth();
                        int popupHeight = p.getContentView().getMeasuredHeight();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        p.update();
                        p.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + p.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                        return true;
                    }
                });
            }
            break;

            case TYPE_VOICE_ME: {
                MeVoiceHolder meVoiceHolder = (MeVoiceHolder) holder;
                //时间
                if (position == 0) {
                    meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                    meVoiceHolder.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule, with an unparsable date leaving the previous bind's
                    // header.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            meVoiceHolder.tvTime.setText(listBean.create_date + "");
                        } else {
                            meVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //头像
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, meVoiceHolder.rightHead, R.drawable.talking_default_head);
                myHead = listBean.pic_url;
                myName = listBean.sayer_name;
                meVoiceHolder.tvUsername.setText(listBean.sayer_name);
                // Releases the player of this holder's previous row before creating a new one, so
                // each holder keeps at most one player.
                if (meVoiceHolder.mediaPlayer != null) meVoiceHolder.mediaPlayer.release();
                MediaPlayer mediaPlayer = meVoiceHolder.mediaPlayer = new MediaPlayer();
                try {
                    // The source is set once, at bind time. prepareAsync is allowed from both
                    // Initialized and Stopped, so this row's play path needs no reset.
                    mediaPlayer.setDataSource(listBean.saying);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String during = VoiceUtils.getIns().getRingDuring(listBean.saying);
                // 3000 ms is the fallback label when VoiceUtils returns null, and it shows as 3s.
                long l = 3000;
                if (during != null) l = Long.parseLong(during);
                meVoiceHolder.tvChatBubbleMe.setText(l / 1000 + "s");
                // A tap during playback stops it, which moves the player to Stopped. Otherwise the
                // tap prepares asynchronously and blocks further taps until onPrepared.
                meVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        } else {
                            mediaPlayer.prepareAsync();
                            meVoiceHolder.rlContent.setClickable(false);
                        }
                    }
                });
                //准备完成
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Once prepared, the animation starts, playback starts, and taps are
                        // accepted again.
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
                        // during is parsed again here; the animation stops after that many
                        // milliseconds.
                        timer.schedule(timerTask, Long.parseLong(during));
                        mp.start();
                        meVoiceHolder.rlContent.setClickable(true);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Stopping on completion leaves the player in Stopped, and the next tap's
                        // prepareAsync starts over from there.
                        mediaPlayer.stop();
                        meVoiceHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);
                    }
                });
                //长按
                meVoiceHolder.rlContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Same popup construction and placement as the text row's long press.
                        L.i(TAG, "onLongClick");
                        View view1 = LayoutInflater.from(context).inflate(R.layout.item_message_back, null);
                        final PopupWindow p = new PopupWindow(view1,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.i(TAG, "onClick");
                            }
                        });
                        p.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        //获取焦点
                        p.setFocusable(true);
                        p.setOutsideTouchable(true);
                        p.getContentView().measure(0, 0);
                        int popupWidth = p.getContentView().getMeasuredWidth();
                        int popupHeight = p.getContentView().getMeasuredHeight();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        p.update();
                        p.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + p.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                        return true;
                    }
                });
            }
            break;
            case TYPE_IMG_ME: {
                myName = listBean.sayer_name;
                myHead = listBean.pic_url;
                // The head picture comes from CommonUtil.userInfo.pic_url, not from the entry's
                // own pic_url.
                MeImgViewHolder holder1 = (MeImgViewHolder) holder;
                //头像
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, holder1.rightHead, R.drawable.talking_default_head);
                //时间
                if (position == 0) {
                    holder1.tvTime.setVisibility(View.VISIBLE);
                    holder1.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule as the rows above.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            holder1.tvTime.setVisibility(View.VISIBLE);
                            holder1.tvTime.setText(listBean.create_date + "");
                        } else {
                            holder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                RequestOptions options = new RequestOptions().transform(new GlideRoundTransform());
                // Glide loads saying, the image location, into ivImgMe.
                Glide.with(context).load(listBean.saying).apply(options).into(holder1.ivImgMe);
                Glide.with(context).load(listBean.saying).into(holder1.ivImgMe);
                // A tap opens PhotoViewActivity with saying as imgPath.
                holder1.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", listBean.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                // A long press shows the same popup above the image.
                holder1.ivImgMe.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        L.i(TAG, "onLongClick");
                        View view1 = LayoutInflater.from(context).inflate(R.layout.item_message_back, null);
                        final PopupWindow p = new PopupWindow(view1,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.i(TAG, "onClick");
                            }
                        });
                        p.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        //获取焦点
                        p.setFocusable(true);
                        p.setOutsideTouchable(true);
                        p.getContentView().measure(0, 0);
                        int popupWidth = p.getContentView().getMeasuredWidth();
                        int popupHeight = p.getContentView().getMeasuredHeight();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        p.update();
                        p.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + p.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                        return true;
                    }
                });
            }
            break;
            case TYPE_TEMP_IMG_ME:

                // This case has no braces, so holder1 is in scope for the rest of the switch. That
                // is why the later temporary text case names its holder holder2.
                MeImgUploadViewHolder holder1 = (MeImgUploadViewHolder) holder;
                //时间
                if (position == 0) {
                    holder1.tvTime.setVisibility(View.VISIBLE);
                    holder1.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule; a parse failure leaves the previous state.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            holder1.tvTime.setVisibility(View.VISIBLE);
                            holder1.tvTime.setText(listBean.create_date + "");
                        } else {
                            holder1.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //头像
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, holder1.rightHead, R.drawable.talking_default_head);
                //内容
                holder1.tvUsername.setText(listBean.sayer_name);
                // saying is the image being uploaded. The payload path later updates only the
                // progress set here.
                CcImageLoaderUtil.getIns(context).display(listBean.saying, holder1.ivImgMe);
                // The progress is read from the entry, and the payload bind reapplies it without a
                // full rebind.
                holder1.ivImgMe.setProgress(listBean.progress);
                holder1.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", listBean.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            case TYPE_TEMP_MESSAGE_ME: {
                MeViewHolder holder2 = (MeViewHolder) holder;
                //时间
                if (position == 0) {
                    holder2.tvTime.setVisibility(View.VISIBLE);
                    holder2.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule, with a padding step for this row's own time.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Log.e("thisData",currentTime+"||"+currentTime.length());
                        // A 16-character time, such as one written as yyyy-MM-dd HH:mm, gets :00
                        // appended so it fits the seconds pattern. Only this row's time is padded;
                        // the row above is parsed as stored.
                        if(currentTime.length()==16){
                            currentTime+=":00";
                        }
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            holder2.tvTime.setVisibility(View.VISIBLE);
                            holder2.tvTime.setText(listBean.create_date + "");
                        } else {
                            holder2.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, holder2.rightHead, R.drawable.talking_default_head);
                // The name comes from the static myName, set by the last "me" row that bound,
                // rather than from this entry.
                holder2.tvUsername.setText(myName);
                // Unlike the "me" text row, "&nbsp;" is not stripped here.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, listBean.saying);
                holder2.tvChatBubbleMe.setText(spannableString);
            }

            break;
            case TYPE_TEMP_VOICE_ME: {
                MeVoiceHolder meVoiceHolder = (MeVoiceHolder) holder;
                //时间
                if (position == 0) {
                    meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                    meVoiceHolder.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same header rule as the sent voice row.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            meVoiceHolder.tvTime.setVisibility(View.VISIBLE);
                            meVoiceHolder.tvTime.setText(listBean.create_date + "");
                        } else {
                            meVoiceHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //头像
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, meVoiceHolder.rightHead, R.drawable.talking_default_head);
                meVoiceHolder.tvUsername.setText(listBean.sayer_name);
                // Releases the previous row's player before creating this one, as the sent voice
                // row does.
                if (meVoiceHolder.mediaPlayer != null) meVoiceHolder.mediaPlayer.release();
                MediaPlayer mediaPlayer = meVoiceHolder.mediaPlayer = new MediaPlayer();
                try {
                    L.i(TAG, listBean.saying);
                    mediaPlayer.setDataSource(listBean.saying);
                    // The player is prepared synchronously during the bind, on the main thread, so
                    // getDuration can fill the label at once. If this fails, the player is left
                    // unprepared.
                    mediaPlayer.prepare();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The duration is in milliseconds: 7800 shows 7s.
                int during = mediaPlayer.getDuration();
                L.i(TAG, during + "");
                meVoiceHolder.tvChatBubbleMe.setText(during / 1000 + "s");
                meVoiceHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts at once, because the player was prepared at bind time or after
                        // the last completion. Taps then stay blocked until onPrepared fires after
                        // the next completion.
                        mediaPlayer.start();
                        meVoiceHolder.rlContent.setClickable(false);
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
                        // The animation stops after during milliseconds, on the Timer's own
                        // thread.
                        timer.schedule(timerTask, during);
                    }
                });
                //准备完毕
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Re-enables taps when the prepareAsync started in onCompletion finishes.
                        // The bind's synchronous prepare ran before this listener was set.
                        meVoiceHolder.rlContent.setClickable(true);
                    }
                });
                //结束重新准备
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // stop followed by prepareAsync readies the player for the next tap's
                        // start.
                        mediaPlayer.stop();
                        mediaPlayer.prepareAsync();
                        meVoiceHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);
                    }
                });
                //长按
                meVoiceHolder.rlContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Same popup as the sent voice row's long press.
                        L.i(TAG, "onLongClick");
                        View view1 = LayoutInflater.from(context).inflate(R.layout.item_message_back, null);
                        final PopupWindow p = new PopupWindow(view1,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.i(TAG, "onClick");
                            }
                        });
                        p.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        //获取焦点
                        p.setFocusable(true);
                        p.setOutsideTouchable(true);
                        p.getContentView().measure(0, 0);
                        int popupWidth = p.getContentView().getMeasuredWidth();
                        int popupHeight = p.getContentView().getMeasuredHeight();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        p.update();
                        p.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + p.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                        return true;
                    }
                });
            }
            break;
            case TYPE_TEMP_FILE_ME:
                // Updates the static name and picture like the other "me" rows.
                myHead = listBean.pic_url;
                myName = listBean.sayer_name;
                // Also declared in the switch scope, because this case has no braces either.
                MeFileUploadHolder meFileUploadHolder = (MeFileUploadHolder) holder;
                //时间
                if (position == 0) {
                    meFileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                    meFileUploadHolder.tvTime.setText(listBean.create_date + "");
                } else {
                    // Same 3-minute header rule as every other row kind.
                    try {
                        String currentTime = listBean.create_date;
                        String nextTime = talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position + 1).create_date;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime);
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nextTime);
                        //相差三分钟
                        long l = date1.getTime() - date2.getTime();
                        if (l > 3 * 60 * 1000) {
                            meFileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                            meFileUploadHolder.tvTime.setText(listBean.create_date + "");
                        } else {
                            meFileUploadHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The Handler formats sizes the same way: 2097152 shows 2.00MB.
                Handler handler1 = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                long l = Long.parseLong((String) msg.obj);
                                DecimalFormat df = new DecimalFormat("#.00");
                                String fileSize;
                                if (l < 1024) {
                                    fileSize = df.format((double) l) + "B";
                                } else if (l < 1048576) {
                                    fileSize = df.format(l / 1024.0) + "KB";
                                } else if (l < 1073741824) {
                                    fileSize = df.format(l / 1048576.0) + "MB";
                                } else {
                                    fileSize = df.format(l / 1073741824.0) + "GB";
                                }
                                meFileUploadHolder.tvDocSize.setText(fileSize);
                                break;
                            case 3:
                                meFileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                meFileUploadHolder.tv_dwonload.setText("已下载");
                                break;
                        }
                    }
                };
                CcImageLoaderUtil.getIns(context).display(listBean.pic_url, meFileUploadHolder.rightHead, R.drawable.talking_default_head);
                // The name after the last '/' of saying, which is used as a local path in this
                // row.
                String fileName = listBean.saying.substring(listBean.saying.lastIndexOf('/') + 1);
                meFileUploadHolder.tvUsername.setText(listBean.sayer_name);
                meFileUploadHolder.tvDocName.setText(fileName);
                L.i(TAG, listBean.progress + "");
                boolean isExistsFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/",
                        fileName).exists();
                // The label shows only when a file of that name already exists under hwazhan/file.
                if (isExistsFile) {
                    meFileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meFileUploadHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                // saying is read as a local path. File.length returns 0 for a missing file, which
                // shows as .00B.
                long fileSize = new File(listBean.saying).length();
                Message message = new Message();
                message.what = 1;
                message.obj = fileSize + "";
                // Sent from the main thread itself, so tvDocSize is set on a later pass of the
                // message loop, not inside this bind.
                handler1.sendMessage(message);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {


        //当前位置类型
        if (talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position).msgType == null) {
            // A null msgType means a text row. user_id is turned into a String with + "" so it
            // compares with userInfo.user_id whatever its type.
            if (CommonUtil.userInfo.user_id.equals(talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position).user_id + "")) {
                //我的消息
                return TYPE_MESSAGE_ME;
            } else {
                return TYPE_MESSAGE_OTHER;
            }
        }
        // Integer.parseInt throws NumberFormatException when msgType is not numeric.
        int msgType = Integer.parseInt(talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position).msgType);

        if (talkMsg == null) return 0;
        int viewType = 0;
        // Codes 9 to 12 return before the sender check, so they always draw as the user's own
        // temporary rows.
        if (msgType == 9) {
            return TYPE_TEMP_IMG_ME;
        }
        if (msgType == 10) {
            return TYPE_TEMP_MESSAGE_ME;
        }
        if (msgType == 11) {
            return TYPE_TEMP_VOICE_ME;
        }
        if (msgType == 12) {
            return TYPE_TEMP_FILE_ME;
        }
        if (CommonUtil.userInfo.user_id.equals(talkMsg.msg.obj.list.get(talkMsg.msg.obj.list.size() - 1 - position).user_id + "")) {
            //我的消息
            switch (msgType) {
                case 0:
                    viewType = TYPE_MESSAGE_ME;
                    break;
                case 1:
                    viewType = TYPE_IMG_ME;
                    break;
                case 2:
                    viewType = TYPE_VOICE_ME;
                    break;
                case 3:
                    viewType = TYPE_FILE_ME;
                    break;
                case 4:
                    viewType = TYPE_IMG_ME;
                    break;
                default:
                    viewType = TYPE_MESSAGE_OTHER;
                    break;
            }
        } else {
            // Entries from others map the same codes to the left-hand row kinds.
            switch (msgType) {
                case 0:
                    viewType = TYPE_MESSAGE_OTHER;
                    break;
                case 1:
                    viewType = TYPE_IMG_OTHER;
                    break;
                case 2:
                    viewType = TYPE_VOICE_OTHER;
                    break;
                case 3:
                    viewType = TYPE_FILE_OTHER;
                    break;
                case 4:
                    viewType = TYPE_IMG_OTHER;
                    break;
                default:
                    viewType = TYPE_MESSAGE_OTHER;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // 0 while there is no data. Otherwise it is the list size, so each list entry is exactly
        // one row.
        return talkMsg == null ? 0 : talkMsg.msg.obj.list.size();
    }

    /**
     * Views of the temporary file layout; the same ids as MeFileHolder, plus the download label.
     */
    private static class MeFileUploadHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        TextView tv_dwonload;

        MeFileUploadHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDocSize = itemView.findViewById(R.id.tv_doc_size);
            tvDocName = itemView.findViewById(R.id.tv_doc_name);
            rightHead = itemView.findViewById(R.id.right_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            rl = itemView.findViewById(R.id.rl);
            tv_dwonload = itemView.findViewById(R.id.tv_download);
        }
    }

    private static class MeFileHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        RelativeLayout rl;
        TextView tv_dwonload;

        MeFileHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDocSize = itemView.findViewById(R.id.tv_doc_size);
            tvDocName = itemView.findViewById(R.id.tv_doc_name);
            rightHead = itemView.findViewById(R.id.right_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            rl = itemView.findViewById(R.id.rl);
            tv_dwonload = itemView.findViewById(R.id.tv_download);
        }
    }

    /**
     * Views of the other-file layout. Here rightHead is found by the left_head id.
     */
    private static class OtherFileHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        RelativeLayout rl;
        TextView tvTime;
        TextView tvDocSize;
        TextView tvDocName;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tv_dwonload;


        OtherFileHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            rl = itemView.findViewById(R.id.rl);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDocSize = itemView.findViewById(R.id.tv_doc_size);
            tvDocName = itemView.findViewById(R.id.tv_doc_name);
            rightHead = itemView.findViewById(R.id.left_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tv_dwonload = itemView.findViewById(R.id.tv_download);
        }
    }

    /**
     * ivImgMe is a ProcessImageView, so the payload bind can set its progress.
     */
    private static class MeImgUploadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ProcessImageView ivImgMe;

        MeImgUploadViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            rightHead = itemView.findViewById(R.id.right_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            ivImgMe = itemView.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Views of the other-voice layout, plus the player created on each bind.
     */
    private static class OtherVoiceHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        TextView tvChatBubbleOther;
        ImageView ivVoiceOther;
        RelativeLayout rlContent;
        // The player of the row shown; the next bind releases it.
        MediaPlayer mediaPlayer;

        OtherVoiceHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            leftHead = itemView.findViewById(R.id.left_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvChatBubbleOther = itemView.findViewById(R.id.tv_chat_bubble_other);
            ivVoiceOther = itemView.findViewById(R.id.iv_voice_other);
            rlContent = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Shared by TYPE_VOICE_ME and TYPE_TEMP_VOICE_ME rows; each bind replaces the player.
     */
    private static class MeVoiceHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tvChatBubbleMe;
        ImageView ivVoiceMe;
        RelativeLayout rlContent;
        // The player of the row shown; the next bind releases it.
        MediaPlayer mediaPlayer;

        MeVoiceHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            rightHead = itemView.findViewById(R.id.right_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvChatBubbleMe = itemView.findViewById(R.id.tv_chat_bubble_me);
            ivVoiceMe = itemView.findViewById(R.id.iv_voice_me);
            rlContent = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Views of the other-image layout; ivImgOther shows the image from saying.
     */
    private static class OtherImgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        ImageView ivImgOther;

        OtherImgViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            leftHead = itemView.findViewById(R.id.left_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            ivImgOther = itemView.findViewById(R.id.iv_img_other);
        }
    }

    /**
     * A non-static inner class, unlike the other holders, so each instance holds a reference to
     * the adapter.
     */
    private class MeImgViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ImageView ivImgMe;

        MeImgViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            rightHead = itemView.findViewById(R.id.right_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            ivImgMe = itemView.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Views of the other-text layout, with the avatar on the left.
     */
    private static class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        TextView tvChatBubbleOther;

        OtherViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            leftHead = itemView.findViewById(R.id.left_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvChatBubbleOther = itemView.findViewById(R.id.tv_chat_bubble_other);
        }
    }

    /**
     * Shared by TYPE_MESSAGE_ME and TYPE_TEMP_MESSAGE_ME, both inflated from item_talking_me.
     */
    private static class MeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        TextView tvChatBubbleMe;

        MeViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            rightHead = itemView.findViewById(R.id.right_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvChatBubbleMe = itemView.findViewById(R.id.tv_chat_bubble_me);
        }
    }

}
