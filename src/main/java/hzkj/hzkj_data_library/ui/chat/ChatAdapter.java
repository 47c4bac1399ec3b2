/*
 * Binds chat rows by reversing each row's direction for the user's own messages and showing only
 * the view for the message's type. One MediaPlayer is shared by all rows, so starting a voice
 * stops any other, and a lifecycle callback on the application releases the player when the owning
 * activity is destroyed. Each start, and each release of a live player, is broadcast within the
 * app's package.
 */
package hzkj.hzkj_data_library.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatia.org.dh.R;

import java.util.Collection;

import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter;
import qqkj.qqkj_library.imageload.ImageUtil;
import qqkj.qqkj_library.view.recyle.SmartViewHolder;

/**
 * The chat list: the user's own messages on the right, others' on the left. A voice message
 * plays on tap (the screen hears "_play_voice" with "_play" while it plays); pictures, files and
 * heads go to the listener.
 */
public class ChatAdapter extends BaseRecyclerNoAutoAdapter<ChatModel> {

    private final ChatClickListener listener;
    private final Activity activity;
    /**
     * Null whenever nothing is playing; play and stop keep this true.
     */
    private MediaPlayer player;

    public ChatAdapter(ChatClickListener listener, Activity activity, Collection<ChatModel> list, int layoutId) {
        super(list, layoutId);
        this.listener = listener;
        this.activity = activity;
        if (activity != null) {
            // Registered on the application because the adapter has no lifecycle of its own. Only
            // the destroy event is used.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Other activities being destroyed is ignored. After its own activity is
                    // destroyed, the callback removes itself so it is not kept past that activity.
                    if (a == ChatAdapter.this.activity) {
                        stop();
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final ChatModel model, int position) {
        if (holder == null || model == null) {
            return;
        }
        TextView date = (TextView) holder.findViewById(R.id._chat_item_date);
        date.setVisibility(model._msg_show_date ? View.VISIBLE : View.GONE);
        date.setText(model._msg_date);
        LinearLayout row = (LinearLayout) holder.findViewById(R.id._chat_item_row);
        // Reverses the row's child order for the user's own messages, so the same layout serves
        // both sides.
        row.setLayoutDirection(model._msg_mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.findViewById(R.id._chat_item_load).setVisibility(model._msg_load ? View.VISIBLE : View.GONE);
        holder.text(R.id._chat_item_name, model._user_name);

        ImageView head = (ImageView) holder.findViewById(R.id._chat_item_head);
        ImageUtil.getIns()._load_http_image_circle(model._user_head, head, R.drawable.ui_chat_head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no listener was given.
                if (listener != null) listener._get_user_head_click(model._send_user_id);
            }
        });

        TextView text = (TextView) holder.findViewById(R.id._chat_item_text);
        ImageView pic = (ImageView) holder.findViewById(R.id._chat_item_pic);
        TextView voice = (TextView) holder.findViewById(R.id._chat_item_voice);
        TextView file = (TextView) holder.findViewById(R.id._chat_item_file);
        // Visibility is set for all four views on every bind, since a reused row may still show
        // the previous message's kind.
        text.setVisibility(model._msg_type == ChatMsgType._CHAT_TXT ? View.VISIBLE : View.GONE);
        pic.setVisibility(model._msg_type == ChatMsgType._CHAT_PIC ? View.VISIBLE : View.GONE);
        voice.setVisibility(model._msg_type == ChatMsgType._CHAT_VOICE ? View.VISIBLE : View.GONE);
        file.setVisibility(model._msg_type == ChatMsgType._CHAT_FILE ? View.VISIBLE : View.GONE);
        // Pictures and files share one handler that passes the message path.
        View.OnClickListener preview = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener._get_preview_click(model._msg_path);
            }
        };
        switch (model._msg_type) {
            case ChatMsgType._CHAT_PIC:
                ImageUtil.getIns()._load_http_image_none(model._msg_path, pic);
                pic.setOnClickListener(preview);
                break;
            case ChatMsgType._CHAT_VOICE:
                // A 12 second voice shows as 12", and a null length shows as 0".
                voice.setText((model._msg_length == null ? 0 : model._msg_length) + "\"");
                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(model._msg_path);
                    }
                });
                break;
            case ChatMsgType._CHAT_FILE:
                file.setText(model._msg_content);
                file.setOnClickListener(preview);
                break;
            default:
                text.setText(model._msg_content);
        }
    }

    /**
     * Stops any current player first, so only one voice plays, and tapping a playing voice starts
     * it over.
     */
    private void play(String path) {
        stop();
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // prepare runs synchronously, so start follows only once the source is ready. Any
            // failure releases the player through stop.
            player.prepare();
            player.start();
            // Sent only after a successful start; stop sends the matching false.
            playing(true);
        } catch (Exception e) {
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
            // Stopping when nothing plays sends no broadcast. A failed play still sends false
            // because a player existed.
            playing(false);
        }
    }

    private void playing(boolean play) {
        if (activity != null) {
            // setPackage keeps the broadcast inside this app.
            activity.sendBroadcast(new Intent("_play_voice").putExtra("_play", play).setPackage(activity.getPackageName()));
        }
    }

    /** Puts an older page of messages above the ones shown. */
    public void _add_history_message(Collection<ChatModel> history) {
        if (history != null) {
            // Copies the batch and inserts it at the top in its own order: shown c,d plus history
            // a,b gives a,b,c,d.
            mList.addAll(0, new java.util.ArrayList<ChatModel>(history));
        }
        // Refreshes even when no history came.
        notifyDataSetChanged();
    }
}
