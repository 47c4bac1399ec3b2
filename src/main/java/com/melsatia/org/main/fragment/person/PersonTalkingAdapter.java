/*
 * Binds a one-to-one chat history, held in a PersonChatModel, to a RecyclerView. Each ChatModel in
 * talkMsg.obj is shown in reverse, so adapter position 0 maps to the list's last element.
 * getItemViewType picks a row kind from whether the sender's user_id matches the signed-in user
 * and from msg_type. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it, showing a row's timestamp only when it is far enough from the row
 * above. File rows look up sizes on a worker pool and send them back through a Handler on the
 * binding thread, voice rows drive a MediaPlayer, and image rows open PhotoViewActivity on tap. A
 * bind with a payload refreshes upload progress without a full rebind.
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

public class PersonTalkingAdapter extends RecyclerView.Adapter {
    /**
     * Row-kind codes returned by getItemViewType and switched on by onCreateViewHolder and both
     * bind overloads. ME and TEMP codes are for rows from the signed-in user and OTHER codes for
     * the other party. The TEMP kinds have their own bind branches and, for images and files,
     * their own layouts.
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
     * Backing data, read back to front: with five items, position 0 maps to index 4 and position 4
     * to index 0. It may be null, in which case getItemCount returns 0 and the create and bind
     * methods return early.
     */
    private PersonChatModel talkMsg;
    /**
     * Used for inflating layouts, loading images and starting activities from row taps.
     */
    private Context context;
    /**
     * Avatar address of the other party, loaded into every incoming row; own rows load
     * CommonUtil.userInfo.pic_url instead.
     */
    private String send_head;
    /**
     * These are static, so all instances of this adapter share them, and each is overwritten by
     * the latest bind of certain own-message rows. The own-image branch writes myName and then
     * reads it back as the username it displays.
     */
    private static String myHead;
    private static String myName;
    /**
     * Payload value recognised by the partial bind. Passing it with notifyItemChanged(position,
     * payload) refreshes only the progress of a pending image row, without reloading the image.
     */
    private static final int UPDATE_UPLOAD_PROCESS = 8;
    private static final String TAG = "TalkingAdapter";


    /**
     * Keeps the context and the other party's avatar. The model may be null until setData supplies
     * one.
     */
    public PersonTalkingAdapter(Context context, PersonChatModel talkMsg, String head) {
        send_head = head;
        this.context = context;
        this.talkMsg = talkMsg;
    }

    /**
     * Replaces the whole backing model. No notify call is made, so rows change on screen only
     * after the caller notifies the RecyclerView.
     */
    public void setData(PersonChatModel talkMsg) {
        this.talkMsg = talkMsg;
    }

    /**
     * Appends the incoming items to the current list, so the current model must be non-null.
     * Because positions are reversed, appended items take the lowest positions. With three old
     * items and two new ones, the new ones land at positions 0 and 1 and the old ones move to 2
     * through 4. No notify call is made here.
     */
    public void setMoreData(PersonChatModel talkMsg) {
        this.talkMsg.obj.addAll(talkMsg.obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no model yet there is nothing to describe, so no holder is made.
        if (talkMsg == null) return null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_MESSAGE_ME: {
                // The parent is passed so the layout root's params resolve against the list.
                // attachToRoot is false because RecyclerView attaches the item view itself.
                holder = new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me, parent, false));
                break;
            }
            case TYPE_MESSAGE_OTHER: {
                holder = new OtherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other, parent, false));
                break;
            }
            case TYPE_IMG_OTHER: {
                holder = new OtherImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_img, parent, false));

                break;
            }
            case TYPE_FILE_OTHER: {
                holder = new OtherFileHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_file, parent, false));
                break;
            }
            case TYPE_VOICE_OTHER: {
                holder = new OtherVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_other_voice, parent, false));
                break;
            }
            case TYPE_IMG_ME: {
                holder = new MeImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_img, parent, false));
                break;
            }
            case TYPE_FILE_ME: {
                holder = new MeFileHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_file, parent, false));
                break;
            }
            case TYPE_VOICE_ME: {
                holder = new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_voice, parent, false));
                break;
            }
            case TYPE_TEMP_IMG_ME: {
                holder = new MeImgUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_img_upload, parent, false));
                break;
            }
            // Pending text rows reuse the plain own-text layout and holder; only their bind branch
            // differs.
            case TYPE_TEMP_MESSAGE_ME: {
                holder = new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me, parent, false));
                break;
            }
            case TYPE_TEMP_VOICE_ME: {
                // Pending voice rows share the own-voice layout and holder, including its
                // mediaPlayer field.
                holder = new MeVoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_voice, parent, false));
                break;
            }
            case TYPE_TEMP_FILE_ME: {
                holder = new MeFileUploadHolder(LayoutInflater.from(context).inflate(R.layout.item_talking_me_file_upload, parent, false));
                break;
            }


        }
        // Null for any code without a case above.
        return holder;
    }

    /**
     * Partial bind. With a non-empty payload list, only pending image rows change anything: they
     * copy model.progress into their ProcessImageView and leave the image, texts and listeners as
     * they were. A null or empty list falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads != null && payloads.size() >= 1) {
            // Same reversed lookup as the full bind. It relies on talkMsg being non-null, which
            // holds whenever RecyclerView has a position to bind.
            int REVERSE_POS = talkMsg.obj.size() - 1 - position;
            ChatModel model = talkMsg.obj.get(REVERSE_POS);
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_IMG_ME:
                    break;
                case TYPE_MESSAGE_ME: {
                    break;
                }
                case TYPE_MESSAGE_OTHER: {
                    break;
                }
                case TYPE_IMG_OTHER: {

                    break;
                }
                case TYPE_FILE_OTHER: {

                    break;
                }
                case TYPE_VOICE_OTHER: {
                    break;
                }
                case TYPE_FILE_ME: {
                    break;
                }

                case TYPE_VOICE_ME: {
                    break;
                }

                case TYPE_TEMP_IMG_ME: {
                    for (Object payload : payloads) {
                        // Payloads can hold other objects. Only an Integer equal to
                        // UPDATE_UPLOAD_PROCESS triggers the refresh, and several matching
                        // payloads set the same progress again.
                        if (payload instanceof Integer && (int) payload == UPDATE_UPLOAD_PROCESS) {
                            L.i(TAG, "" + position);
                            MeImgUploadViewHolder imgUploadViewHolder = (MeImgUploadViewHolder) holder;
                            // Reads progress from the model at bind time, so the model must be
                            // updated before the notify call that carries the payload.
                            imgUploadViewHolder.ivImgMe.setProgress(model.progress);
                        }
                    }
                    break;
                }
                case TYPE_TEMP_MESSAGE_ME: {
                    break;
                }
                case TYPE_TEMP_VOICE_ME: {
                    break;
                }
                case TYPE_TEMP_FILE_ME: {
                    for (Object payload : payloads) {
                        if (payload instanceof Integer && (int) payload == UPDATE_UPLOAD_PROCESS) {
                            L.i(TAG, "" + position);
                            MeFileUploadHolder fileViewHolder = (MeFileUploadHolder) holder;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // No payload: rebind everything through the two-argument overload.
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Full bind. It looks up the model at the reversed index and takes the branch for its view
     * type. That branch sets the holder's texts, images, visibility and listeners, replacing what
     * a recycled holder kept from its previous row. Listeners capture the final model of this
     * bind, so a tap acts on the row the holder shows now.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (talkMsg == null) return;
        // REVERSE_POS + 1, used by the timestamp checks below, is the element shown one position
        // higher, at position - 1.
        int REVERSE_POS = talkMsg.obj.size() - 1 - position;
        final ChatModel model = talkMsg.obj.get(REVERSE_POS);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_MESSAGE_ME: {
                // Records the signed-in user's avatar and this row's sender name in the shared
                // static fields.
                myHead = CommonUtil.userInfo.pic_url;
                myName = model.send_name;

                MeViewHolder viewHolder = (MeViewHolder) holder;
                // The first position always shows its timestamp because there is no earlier row to
                // compare with.
                if (position == 0) {
                    viewHolder.tvTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTime.setText(model.send_date + "");
                } else {
                    // The time header is shown only when this message is more than three minutes
                    // (180,000 ms) later than the row at position - 1. For example, 10:04:00 after
                    // 10:00:30 gives 210,000 ms, so the time is shown. 10:02:00 after 10:00:30
                    // gives 90,000 ms, so it is hidden. Both strings must match yyyy-MM-dd
                    // HH:mm:ss.
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            viewHolder.tvTime.setVisibility(View.VISIBLE);
                            viewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            viewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // The default head drawable is shown until the avatar loads, or if it cannot be
                // loaded.
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, viewHolder.rightHead, R.drawable.talking_default_head);
                viewHolder.tvUsername.setText(model.send_name);

                // Strips every "&nbsp;" before FaceConversionUtil turns emoji codes into images.
                // replaceAll takes a regex, but this pattern has no special characters.
                String message = model.saying.replaceAll("&nbsp;", "");
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, message);
                viewHolder.tvChatBubbleMe.setText(spannableString);
                break;
            }
            case TYPE_MESSAGE_OTHER: {

                OtherViewHolder viewHolder = (OtherViewHolder) holder;
                if (position == 0) {
                    viewHolder.tvTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTime.setText(model.send_date + "");
                } else {
                    // Same three-minute rule as own text rows, comparing against the element at
                    // REVERSE_POS + 1.
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            viewHolder.tvTime.setVisibility(View.VISIBLE);
                            viewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            viewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The other party's avatar comes from send_head, the value given to the
                // constructor, not from the message itself.
                CcImageLoaderUtil.getIns(context).display(send_head, viewHolder.leftHead, R.drawable.talking_default_head);
                viewHolder.tvUsername.setText(model.send_name);
                // This replaces the header text with the raw send_date but leaves visibility as
                // decided above, so a header hidden by the three-minute rule stays hidden.
                viewHolder.tvTime.setText(model.send_date);

                // Strips every "&nbsp;" before the emoji conversion.
                String message = model.saying.replaceAll("&nbsp;", "");
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, message);
                viewHolder.tvChatBubbleOther.setText(spannableString);
                break;
            }
            case TYPE_IMG_OTHER: {
                OtherImgViewHolder viewHolder = (OtherImgViewHolder) holder;

                if (position == 0) {
                    viewHolder.tvTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTime.setText(model.send_date + "");
                } else {
                    // Same header rule: if this image is within three minutes of the row above,
                    // its time stays hidden.
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            viewHolder.tvTime.setVisibility(View.VISIBLE);
                            viewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            viewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(send_head, viewHolder.leftHead, R.drawable.talking_default_head);
                viewHolder.tvTime.setText(model.send_date);
                viewHolder.tvUsername.setText(model.send_name);
                L.i(TAG, model.saying);
                // For image rows, saying holds the image address. It is loaded through
                // CcImageLoaderUtil with no placeholder argument.
                CcImageLoaderUtil.getIns(context).display(model.saying, viewHolder.ivImgOther);

                // A tap opens PhotoViewActivity with the same address under the imgPath extra.
                viewHolder.ivImgOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", model.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            }
            case TYPE_FILE_OTHER: {
                @SuppressWarnings("all") OtherFileHolder otherFileHolder = (OtherFileHolder) holder;
                // Incoming file card. The name comes from the address, a local copy decides the
                // marker, and the size arrives later from a background lookup.
                if (position == 0) {
                    otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                    otherFileHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            otherFileHolder.tvTime.setVisibility(View.VISIBLE);
                            otherFileHolder.tvTime.setText(model.send_date + "");
                        } else {
                            otherFileHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Made with the no-argument constructor during the bind, so it takes the binding
                // thread's Looper and handleMessage runs there. This lets it touch views with a
                // size the worker thread measured. what 1 carries the size as a decimal string,
                // and what 3 shows the downloaded marker.
                final Handler otherFileHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                            case 1:
                                // The worker sends the int length as a string, which is parsed
                                // back to long here.
                                long fileS = Long.parseLong((String) msg.obj);
                                String showFileSize = "";
                                DecimalFormat df = new DecimalFormat("#.00");
                                // Uses the largest unit the size reaches, in powers of 1024, with
                                // two decimals. For example, 500 bytes gives 500.00B, 1,536 gives
                                // 1.50KB and 2,621,440 gives 2.50MB. A length of -1 from an
                                // unknown Content-Length prints as -1.00B.
                                if (fileS < 1024) {
                                    showFileSize = df.format((double) fileS) + "B";
                                } else if (fileS < 1048576) {
                                    showFileSize = df.format((double) fileS / 1024) + "KB";
                                } else if (fileS < 1073741824) {
                                    showFileSize = df.format((double) fileS / 1048576) + "MB";
                                } else {
                                    showFileSize = df.format((double) fileS / 1073741824) + "GB";
                                }
                                // The tag was set to this row's address at bind. If the holder was
                                // rebound to another row before the worker answered, the tags
                                // differ and this size is dropped rather than shown on the wrong
                                // card.
                                if (model.saying.equals(otherFileHolder.tvDocSize.getTag())) {
                                    otherFileHolder.tvDocSize.setText(showFileSize);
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
                CcImageLoaderUtil.getIns(context).display(send_head, otherFileHolder.rightHead, R.drawable.talking_default_head);

                otherFileHolder.tvTime.setText(model.send_date);
                // The file name is everything after the last '/'. With no '/', lastIndexOf gives
                // -1 and the whole string is used; dir/report.pdf yields report.pdf.
                final String otherFilename = model.saying.substring(model.saying.lastIndexOf('/') + 1);
                otherFileHolder.tvUsername.setText(model.send_name);
                otherFileHolder.tvDocName.setText(otherFilename);
                // The tag is stamped before the worker starts so the size handler can check the
                // holder still shows this row.
                otherFileHolder.tvDocSize.setTag(model.saying);

                // Looks for a local copy by name in a fixed folder under external storage.
                // INVISIBLE, not GONE, hides the marker while keeping its space in the card.
                File otherIsExitFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", otherFilename);
                if (otherIsExitFile.exists()) {
                    otherFileHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    otherFileHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }

                // The size needs a network round trip, so it runs on the shared thread pool rather
                // than the binding thread.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only spaces are escaped, as %20; any other character goes into the
                            // URL unchanged.
                            URL url = new URL(model.saying.replaceAll(" ", "%20"));
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            // Requesting identity encoding keeps the body uncompressed, so
                            // getContentLength reports the file's own byte count. It returns -1
                            // when the server gives no length or the length does not fit an int.
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            int fileSize = conn.getContentLength();
                            conn.disconnect();
                            L.i("TalkingAdapter", model.saying + fileSize);
                            Message message1 = new Message();
                            message1.what = 1;
                            message1.obj = fileSize + "";
                            // Hands the size to the handler's thread as a what 1 message.
                            otherFileHandler.sendMessage(message1);

                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                    }
                });
                // The file check is repeated at tap time, so a copy saved after bind still opens.
                // If the file is absent or OpenFiles returns no intent, the tap does nothing.
                otherFileHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final File showFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", otherFilename);
                        if (showFile.exists()) {

                            Intent intent = OpenFiles.getFileIntent(showFile.getAbsolutePath());
                            if (intent == null) {
                                return;
                            }
                            context.startActivity(intent);
                        }
                    }
                });


                break;
            }
            case TYPE_VOICE_OTHER: {
                Log.e("tagtag", "TYPE_VOICE_OTHER");
                OtherVoiceHolder voiceOtherHolder = (OtherVoiceHolder) holder;
                if (position == 0) {
                    voiceOtherHolder.tvTime.setVisibility(View.VISIBLE);
                    voiceOtherHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            voiceOtherHolder.tvTime.setVisibility(View.VISIBLE);
                            voiceOtherHolder.tvTime.setText(model.send_date + "");
                        } else {
                            voiceOtherHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same avatar source as the other incoming rows: send_head, with the default head
                // as fallback.
                CcImageLoaderUtil.getIns(context).display(send_head, voiceOtherHolder.leftHead, R.drawable.talking_default_head);
                voiceOtherHolder.tvTime.setText(model.send_date);
                voiceOtherHolder.tvUsername.setText(model.send_name);
                // A new MediaPlayer is made on every bind and is kept by the holder until the next
                // bind of that holder releases it, unless it is still playing.
                if (voiceOtherHolder.mediaPlayer != null && !voiceOtherHolder.mediaPlayer.isPlaying()) {
                    voiceOtherHolder.mediaPlayer.release();
                }
                final MediaPlayer otherMediaPlayer = new MediaPlayer();
                voiceOtherHolder.mediaPlayer = otherMediaPlayer;
                // getRingDuring returns the clip length as a string, treated as milliseconds here
                // and by the animation timer. A string that is not a whole number throws
                // NumberFormatException out of the bind.
                final String otherDuring = VoiceUtils.getIns().getRingDuring(model.saying);
                long durations = Long.parseLong(otherDuring);
                // Whole seconds by integer division: 4,700 ms shows as 4s, and anything under
                // 1,000 ms as 0s.
                voiceOtherHolder.tvChatBubbleOther.setText(durations / 1000 + "s");
                // A tap toggles playback. A playing clip stops. Otherwise the player is reset,
                // given saying as its source and prepared asynchronously, and the bubble stays
                // unclickable until onPrepared, so a second tap cannot start another prepare.
                voiceOtherHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (otherMediaPlayer.isPlaying()) {
                            otherMediaPlayer.stop();
                        } else {
                            try {
                                // reset returns the player to its idle state, which setDataSource
                                // requires even after an earlier play or stop.
                                otherMediaPlayer.reset();
                                otherMediaPlayer.setDataSource(model.saying);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the source cannot be set, nothing is prepared and the bubble
                                // stays clickable for another try.
                                return;
                            }

                            otherMediaPlayer.prepareAsync();
                            voiceOtherHolder.rlContent.setClickable(false);
                        }
                    }
                });

                // Runs when preparation ends. It swaps in the speaking animation, schedules its
                // stop after the clip length, starts playback and re-enables taps.
                otherMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        voiceOtherHolder.ivVoiceOther.setImageResource(R.drawable.anim_voice_other);
                        voiceOtherHolder.ivVoiceOther.setBackgroundResource(R.drawable.anim_voice_other);
                        // The background, not the source image, is cast to AnimationDrawable, so
                        // anim_voice_other must be an animation drawable for this cast to succeed.
                        final AnimationDrawable anim = (AnimationDrawable) voiceOtherHolder.ivVoiceOther.getBackground();
                        anim.start();

                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                anim.stop();

                            }
                        };

                        // Each successful prepare creates a new Timer, and its task stops the
                        // animation once getRingDuring's length has passed.
                        Timer timer = new Timer();

                        timer.schedule(task, Long.parseLong(otherDuring));
                        mp.start();
                        voiceOtherHolder.rlContent.setClickable(true);

                    }

                });
                // On completion the player is stopped and the static left_voice_3 icon is
                // restored. The next tap goes through reset and prepare again.
                otherMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        otherMediaPlayer.stop();
                        voiceOtherHolder.ivVoiceOther.setImageResource(R.drawable.left_voice_3);

                    }
                });


                break;
            }
            case TYPE_IMG_ME: {
                // Writes the shared name and avatar fields; myName is then shown as this row's
                // username.
                myName = model.send_name;
                myHead = CommonUtil.userInfo.pic_url;

                @SuppressWarnings("all") MeImgViewHolder imgViewHolder = (MeImgViewHolder) holder;

                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, imgViewHolder.rightHead, R.drawable.talking_default_head);
                // Same three-minute header rule as the text rows.
                if (position == 0) {
                    imgViewHolder.tvTime.setVisibility(View.VISIBLE);
                    imgViewHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            imgViewHolder.tvTime.setVisibility(View.VISIBLE);
                            imgViewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            imgViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                imgViewHolder.tvUsername.setText(myName);
                // Own images go through Glide with GlideRoundTransform applied, while the other
                // image rows use CcImageLoaderUtil.
                RequestOptions options = new RequestOptions().transform(new GlideRoundTransform());
                Glide.with(context).load(model.saying).apply(options).into(imgViewHolder.ivImgMe);
                // A tap opens PhotoViewActivity with the image address under the imgPath extra.
                imgViewHolder.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", model.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });

                break;
            }
            case TYPE_FILE_ME: {
                myHead = CommonUtil.userInfo.pic_url;
                // For own file rows, myName takes the recipient's name, sendee_name, not
                // send_name.
                myName = model.sendee_name;


                @SuppressWarnings("all") MeFileHolder meolder = (MeFileHolder) holder;

                if (position == 0) {
                    meolder.tvTime.setVisibility(View.VISIBLE);
                    meolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            meolder.tvTime.setVisibility(View.VISIBLE);
                            meolder.tvTime.setText(model.send_date + "");
                        } else {
                            meolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Handler for this row. what 1 shows the size after the same tag check as incoming
                // files, what 2 disables taps on the card, and what 3 shows the downloaded marker
                // with its fixed label and enables taps again.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                            case 1:
                                long fileS = Long.parseLong((String) msg.obj);
                                String showFileSize = "";
                                DecimalFormat df = new DecimalFormat("#.00");
                                if (fileS < 1024) {
                                    showFileSize = df.format((double) fileS) + "B";
                                } else if (fileS < 1048576) {
                                    showFileSize = df.format((double) fileS / 1024) + "KB";
                                } else if (fileS < 1073741824) {
                                    showFileSize = df.format((double) fileS / 1048576) + "MB";
                                } else {
                                    showFileSize = df.format((double) fileS / 1073741824) + "GB";
                                }
                                if (model.saying.equals(meolder.tvDocSize.getTag())) {
                                    meolder.tvDocSize.setText(showFileSize);
                                }
                                break;

                            case 2:
                                // Disabling rl blocks the open-file tap until a what 3 message
                                // enables it again.
                                meolder.rl.setEnabled(false);
                                break;
                            case 3:
                                meolder.tv_dwonload.setVisibility(View.VISIBLE);
                                meolder.tv_dwonload.setText("已下载");
                                meolder.rl.setEnabled(true);
                                break;
                            default:
                                break;

                        }
                    }
                };

                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, meolder.rightHead, R.drawable.talking_default_head);
                // Same name rule as incoming files: the text after the last '/' of saying.
                final String filename = model.saying.substring(model.saying.lastIndexOf('/') + 1);
                meolder.tvUsername.setText(model.send_name);
                meolder.tvDocName.setText(filename);
                // Stamped before the lookup starts so a late size for a different row is ignored.
                meolder.tvDocSize.setTag(model.saying);
                // Same network size lookup as incoming file rows, reporting through this row's
                // handler.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(model.saying.replaceAll(" ", "%20"));
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            int fileSize = conn.getContentLength();
                            conn.disconnect();
                            L.i("TalkingAdapter", model.saying + fileSize);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = fileSize + "";
                            handler.sendMessage(message);

                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                    }
                });


                // The marker shows only when a local copy with this name exists, and is hidden
                // otherwise so a recycled holder does not keep it.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                if (file.exists()) {
                    meolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    meolder.tv_dwonload.setVisibility(View.INVISIBLE);

                }

                // Opens the local copy through OpenFiles when it exists; otherwise the tap does
                // nothing.
                meolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        L.i(TAG, "onclick");
                        final File showFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                        if (showFile.exists()) {

                            Intent intent = OpenFiles.getFileIntent(showFile.getAbsolutePath());
                            if (intent == null) {
                                return;
                            }
                            context.startActivity(intent);

                        }

                    }
                });
                break;
            }

            case 0: {

                MeVoiceHolder voiceViewHolder = (MeVoiceHolder) holder;

                if (position == 0) {
                    voiceViewHolder.tvTime.setVisibility(View.VISIBLE);
                    voiceViewHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            voiceViewHolder.tvTime.setVisibility(View.VISIBLE);
                            voiceViewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            voiceViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, voiceViewHolder.rightHead, R.drawable.talking_default_head);
                myHead = CommonUtil.userInfo.pic_url;
                myName = model.send_name;
                voiceViewHolder.tvUsername.setText(myName);
                // A new player is made per bind with its source set at once; preparation waits for
                // the first tap.
                final MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(model.saying);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String during = VoiceUtils.getIns().getRingDuring(model.saying);
                long duration1 = Long.parseLong(during);
                voiceViewHolder.tvChatBubbleMe.setText(duration1 / 1000 + "s");
                voiceViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // stop leaves the player in the Stopped state, from which prepareAsync is
                        // allowed, so no reset is needed between plays. Taps stay blocked until
                        // onPrepared re-enables them.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        } else {
                            mediaPlayer.prepareAsync();
                            voiceViewHolder.rlContent.setClickable(false);
                        }
                    }
                });


                // Starts the animation and playback once prepared, and schedules a timer to stop
                // the animation after the clip length from getRingDuring.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        voiceViewHolder.ivVoiceMe.setImageResource(R.drawable.anim_voice_me);
                        voiceViewHolder.ivVoiceMe.setBackgroundResource(R.drawable.anim_voice_me);
                        final AnimationDrawable anim = (AnimationDrawable) voiceViewHolder.ivVoiceMe.getBackground();
                        anim.start();

                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                anim.stop();

                            }
                        };

                        Timer timer = new Timer();

                        timer.schedule(task, Long.parseLong(during));
                        mp.start();
                        voiceViewHolder.rlContent.setClickable(true);

                    }

                });

                // Stopping here puts the player back in the state a later prepareAsync expects,
                // and restores the static right_voice_3 icon.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        voiceViewHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);

                    }
                });


                break;
            }

            case TYPE_TEMP_IMG_ME: {
                // Own image while it uploads; the progress overlay is drawn by ProcessImageView.
                @SuppressWarnings("all") MeImgUploadViewHolder imgUploadViewHolder = (MeImgUploadViewHolder) holder;


                if (position == 0) {
                    imgUploadViewHolder.tvTime.setVisibility(View.VISIBLE);
                    imgUploadViewHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            imgUploadViewHolder.tvTime.setVisibility(View.VISIBLE);
                            imgUploadViewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            imgUploadViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Avatar from the signed-in user's profile, with the default head as fallback.
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, imgUploadViewHolder.rightHead, R.drawable.talking_default_head);
                imgUploadViewHolder.tvUsername.setText(model.send_name);
                // saying is loaded the same way as incoming images, through CcImageLoaderUtil.
                CcImageLoaderUtil.getIns(context).display(model.saying, imgUploadViewHolder.ivImgMe);
                // Progress stored on the model is applied on every full bind, and later changes
                // arrive through the payload bind.
                imgUploadViewHolder.ivImgMe.setProgress(model.progress);
                imgUploadViewHolder.ivImgMe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("imgPath", model.saying);
                        context.startActivity(intent);
                        L.i("onclick", "onclick");
                    }
                });
                break;
            }
            case TYPE_TEMP_MESSAGE_ME: {
                MeViewHolder tempViewHolder = (MeViewHolder) holder;
                if (position == 0) {
                    tempViewHolder.tvTime.setVisibility(View.VISIBLE);
                    tempViewHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            tempViewHolder.tvTime.setVisibility(View.VISIBLE);
                            tempViewHolder.tvTime.setText(model.send_date + "");
                        } else {
                            tempViewHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, tempViewHolder.rightHead, R.drawable.talking_default_head);
                tempViewHolder.tvUsername.setText(model.send_name);
                // Pending text goes through the emoji conversion as is, without the &nbsp;
                // stripping applied to sent text.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, model.saying);
                tempViewHolder.tvChatBubbleMe.setText(spannableString);
                break;
            }
            case TYPE_TEMP_VOICE_ME: {
                Log.e("tagtag", "TYPE_TEMP_VOICE_ME");
                MeVoiceHolder voiceMeHolder = (MeVoiceHolder) holder;
                if (position == 0) {
                    voiceMeHolder.tvTime.setVisibility(View.VISIBLE);
                    voiceMeHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            voiceMeHolder.tvTime.setVisibility(View.VISIBLE);
                            voiceMeHolder.tvTime.setText(model.send_date + "");
                        } else {
                            voiceMeHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, voiceMeHolder.rightHead, R.drawable.talking_default_head);

                voiceMeHolder.tvUsername.setText(model.send_name);
                // The player is prepared in the background, and the duration is shown once
                // onPrepared runs. The holder keeps it until its next bind releases it, unless it
                // is still playing.
                if (voiceMeHolder.mediaPlayer != null && !voiceMeHolder.mediaPlayer.isPlaying()) {
                    voiceMeHolder.mediaPlayer.release();
                }
                final MediaPlayer tempMediaPlayer = new MediaPlayer();
                voiceMeHolder.mediaPlayer = tempMediaPlayer;
                // Clears the duration left by a recycled holder; onPrepared fills in the new one.
                voiceMeHolder.tvChatBubbleMe.setText("");

                try {
                    tempMediaPlayer.setDataSource(model.saying);
                    // Prepared at bind, so a tap can start playback at once. If setDataSource
                    // throws, no preparation happens, onPrepared never runs and the bubble stays
                    // unclickable.
                    tempMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                voiceMeHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // start relies on preparation having finished, which holds because taps
                        // are enabled only from onPrepared. Taps are blocked again while the clip
                        // plays.
                        tempMediaPlayer.start();
                        voiceMeHolder.rlContent.setClickable(false);
                        voiceMeHolder.ivVoiceMe.setImageResource(R.drawable.anim_voice_me);
                        voiceMeHolder.ivVoiceMe.setBackgroundResource(R.drawable.anim_voice_me);
                        final AnimationDrawable anim = (AnimationDrawable) voiceMeHolder.ivVoiceMe.getBackground();
                        anim.start();

                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                anim.stop();

                            }
                        };

                        Timer timer = new Timer();

                        // The animation stop is timed from the prepared player's own duration in
                        // milliseconds, not from getRingDuring.
                        timer.schedule(task, tempMediaPlayer.getDuration());
                    }
                });

                // Blocks taps until onPrepared reports the player ready.
                voiceMeHolder.rlContent.setClickable(false);
                tempMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener for it.
                        return true;
                    }
                });
                tempMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The player's own duration, shown in whole seconds: 3,200 ms becomes 3s.
                        final int duration = mp.getDuration();
                        L.i("TalkingAdapter", duration + "");
                        voiceMeHolder.tvChatBubbleMe.setText(duration / 1000 + "s");
                        voiceMeHolder.rlContent.setClickable(true);
                    }
                });
                // After playback the player is stopped and prepared again. The new onPrepared
                // re-enables taps, so the row can be replayed without a fresh bind.
                tempMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        tempMediaPlayer.stop();
                        tempMediaPlayer.prepareAsync();
                        voiceMeHolder.ivVoiceMe.setImageResource(R.drawable.right_voice_3);

                    }
                });

                break;
            }
            case TYPE_TEMP_FILE_ME: {
                // Writes the shared static avatar and name fields, as the other own-row branches
                // do.
                myHead = CommonUtil.userInfo.pic_url;
                myName = model.send_name;
                @SuppressWarnings("all") MeFileUploadHolder fileUploadHolder = (MeFileUploadHolder) holder;


                if (position == 0) {
                    fileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                    fileUploadHolder.tvTime.setText(model.send_date + "");
                } else {
                    try {
                        String lastDate = model.send_date;
                        int lastReversePos = REVERSE_POS + 1;
                        String nowDate = talkMsg.obj.get(lastReversePos).send_date;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastD2 = formatter.parse(lastDate);
                        Date nowD1 = formatter.parse(nowDate);
                        long tempDif = lastD2.getTime() - nowD1.getTime();
                        if (tempDif > 3 * 60 * 1000) {
                            fileUploadHolder.tvTime.setVisibility(View.VISIBLE);
                            fileUploadHolder.tvTime.setText(model.send_date + "");
                        } else {
                            fileUploadHolder.tvTime.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Handler for this pending file row. what 1 shows the size and what 3 shows the
                // downloaded marker with its fixed label.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                            case 1:
                                // Same unit ladder as the other file rows, using powers of 1024
                                // with two decimals.
                                long fileS = Long.parseLong((String) msg.obj);
                                String showFileSize = "";
                                DecimalFormat df = new DecimalFormat("#.00");
                                if (fileS < 1024) {
                                    showFileSize = df.format((double) fileS) + "B";
                                } else if (fileS < 1048576) {
                                    showFileSize = df.format((double) fileS / 1024) + "KB";
                                } else if (fileS < 1073741824) {
                                    showFileSize = df.format((double) fileS / 1048576) + "MB";
                                } else {
                                    showFileSize = df.format((double) fileS / 1073741824) + "GB";
                                }
                                fileUploadHolder.tvDocSize.setText(showFileSize);
                                break;
                            case 3:
                                fileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                                fileUploadHolder.tv_dwonload.setText("已下载");

                                break;
                            default:
                                break;

                        }
                    }
                };

                CcImageLoaderUtil.getIns(context).display(CommonUtil.userInfo.pic_url, fileUploadHolder.rightHead, R.drawable.talking_default_head);
                // Same rule as the other file rows: the name is the text after the last '/'.
                final String filename = model.saying.substring(model.saying.lastIndexOf('/') + 1);
                fileUploadHolder.tvUsername.setText(model.send_name);
                fileUploadHolder.tvDocName.setText(filename);

                // A local copy with this name in the fixed external-storage folder shows the
                // marker; otherwise it is hidden.
                File fileUploadExitFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                if (fileUploadExitFile.exists()) {
                    fileUploadHolder.tv_dwonload.setVisibility(View.VISIBLE);
                } else {
                    fileUploadHolder.tv_dwonload.setVisibility(View.INVISIBLE);
                }
                // For a pending file, saying is read as a local path and its size comes from the
                // file itself, not the network. File.length gives 0 for a missing file, which
                // formats as .00B because the pattern #.00 prints no leading zero. sendMessage
                // queues the message, so the label updates after this bind returns.
                final Message message = new Message();
                File ff = new File(model.saying);
                long fileUploadS = ff.length();
                message.what = 1;
                message.obj = fileUploadS + "";
                handler.sendMessage(message);


                // Opens the copy in the fixed folder, not the path in saying, and does nothing
                // when that copy is absent.
                fileUploadHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        L.i(TAG, "onclick");
                        final File showFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwazhan/file/", filename);
                        if (showFile.exists()) {

                            Intent intent = OpenFiles.getFileIntent(showFile.getAbsolutePath());
                            if (intent == null) {
                                return;
                            }
                            context.startActivity(intent);

                        }

                    }
                });
                break;
            }

        }
    }

    /**
     * Holder for own text rows, pending ones included. Its views are looked up once when the
     * holder is created and reused on every rebind.
     */
    private static class MeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername, tvChatBubbleMe;

        MeViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleMe = (TextView) itemView.findViewById(R.id.tv_chat_bubble_me);
        }
    }

    /**
     * Holder for incoming text rows, with the avatar on the left.
     */
    private static class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername, tvChatBubbleOther;

        OtherViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            leftHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleOther = (TextView) itemView.findViewById(R.id.tv_chat_bubble_other);
        }
    }

    /**
     * Own image row during upload. ivImgMe is a ProcessImageView, so the upload progress can be
     * set on it.
     */
    private static class MeImgUploadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ProcessImageView ivImgMe;

        MeImgUploadViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            ivImgMe = (ProcessImageView) itemView.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Holder for incoming images, whose view gets the tap that opens the photo viewer.
     */
    private static class OtherImgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername;
        ImageView ivImgOther;

        OtherImgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            leftHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            ivImgOther = (ImageView) itemView.findViewById(R.id.iv_img_other);
        }
    }

    /**
     * Own image row. Unlike the other holders it is not static, so each instance keeps a reference
     * to the adapter.
     */
    private class MeImgViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername;
        ImageView ivImgMe;

        MeImgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            ivImgMe = (ImageView) itemView.findViewById(R.id.iv_img_me);
        }
    }

    /**
     * Own file card. rl is the tappable card and tv_dwonload is the marker shown when a local copy
     * exists.
     */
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
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDocSize = (TextView) itemView.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) itemView.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_dwonload = (TextView) itemView.findViewById(R.id.tv_download);

        }

    }

    /**
     * Pending own file card with the same views as MeFileHolder, inflated from the upload layout.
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
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDocSize = (TextView) itemView.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) itemView.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_dwonload = (TextView) itemView.findViewById(R.id.tv_download);

        }

    }

    /**
     * Incoming file card. rightHead is looked up under the left_head id and receives send_head.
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
            iv = (ImageView) itemView.findViewById(R.id.iv);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDocSize = (TextView) itemView.findViewById(R.id.tv_doc_size);
            tvDocName = (TextView) itemView.findViewById(R.id.tv_doc_name);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tv_dwonload = (TextView) itemView.findViewById(R.id.tv_download);

        }

    }

    /**
     * mediaPlayer is set by the incoming-voice bind. It is null until the first bind and then
     * holds the latest player made for this holder.
     */
    private static class OtherVoiceHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        CcCircleImageView leftHead;
        TextView tvUsername, tvChatBubbleOther;
        ImageView ivVoiceOther;
        RelativeLayout rlContent;
        MediaPlayer mediaPlayer;

        OtherVoiceHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            leftHead = (CcCircleImageView) itemView.findViewById(R.id.left_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleOther = (TextView) itemView.findViewById(R.id.tv_chat_bubble_other);
            ivVoiceOther = (ImageView) itemView.findViewById(R.id.iv_voice_other);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);


        }

    }

    /**
     * Shared by the own-voice and pending-voice kinds. mediaPlayer is assigned only by the
     * pending-voice bind.
     */
    private static class MeVoiceHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        CcCircleImageView rightHead;
        TextView tvUsername, tvChatBubbleMe;
        ImageView ivVoiceMe;
        RelativeLayout rlContent;
        MediaPlayer mediaPlayer;

        MeVoiceHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rightHead = (CcCircleImageView) itemView.findViewById(R.id.right_head);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvChatBubbleMe = (TextView) itemView.findViewById(R.id.tv_chat_bubble_me);
            ivVoiceMe = (ImageView) itemView.findViewById(R.id.iv_voice_me);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }

    }

    /**
     * Maps a position to a row kind. The reversed element counts as own when its user_id equals
     * the signed-in user's. msg_type then picks the kind: "0" text, "1" and "4" image, "2" voice,
     * "3" file, with own voice using the pending-voice kind. Any other msg_type, own or not, falls
     * through to TYPE_MESSAGE_OTHER. A null user_id or msg_type throws.
     */
    @Override
    public int getItemViewType(int position) {
        int REVERSE_POS = talkMsg.obj.size() - 1 - position;
        ChatModel model = talkMsg.obj.get(REVERSE_POS);
        if (talkMsg.obj.get(talkMsg.obj.size() - 1 - position).user_id.equals(CommonUtil.userInfo.user_id)) {
            if (model.msg_type.equals("0")) {
                return TYPE_MESSAGE_ME;
            } else if (model.msg_type.equals("1")) {
                return TYPE_IMG_ME;
            } else if (model.msg_type.equals("2")) {
                return TYPE_TEMP_VOICE_ME;
            } else if (model.msg_type.equals("3")) {
                return TYPE_FILE_ME;
            } else if (model.msg_type.equals("4")){
                return TYPE_IMG_ME;
            }
        } else {
            if (model.msg_type.equals("0")) {
                return TYPE_MESSAGE_OTHER;
            } else if (model.msg_type.equals("1")) {
                return TYPE_IMG_OTHER;
            } else if (model.msg_type.equals("2")) {
                return TYPE_VOICE_OTHER;
            } else if (model.msg_type.equals("3")) {
                return TYPE_FILE_OTHER;
            }else if (model.msg_type.equals("4")){
                return TYPE_IMG_OTHER;
            }
        }


        // Unmatched msg_type values end here for both senders, so an own message of an unknown
        // type is drawn on the other party's side.
        return TYPE_MESSAGE_OTHER;
    }

    /**
     * Zero when there is no model, so RecyclerView never asks this adapter to create or bind rows.
     */
    @Override
    public int getItemCount() {
        if (talkMsg == null) return 0;
        return talkMsg.obj.size();
    }
}
