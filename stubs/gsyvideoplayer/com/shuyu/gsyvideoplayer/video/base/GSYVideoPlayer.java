// Stand-in for GSYVideoPlayer's GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base): the controls over
// the video: start/pause in the middle, fullscreen at the bottom right and, in fullscreen when the
// builder asks for it, a lock at the left that hides the other controls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    private final TextView startButton, fullscreenButton, lockButton;
    private boolean locked;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Controls here are plain TextViews with text glyphs added in code, whereas the library
        // builds its controls from a layout.
        startButton = control("▶", Gravity.CENTER);
        fullscreenButton = control("⤢", Gravity.BOTTOM | Gravity.END);
        lockButton = control("🔓", Gravity.CENTER_VERTICAL | Gravity.START);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) onVideoPause();
                else if (videoView.getCurrentPosition() > 0) onVideoResumeByClick();
                else startPlayLogic();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullPlayer()) clearFullscreen();
                else startWindowFullscreen(getContext(), true, true);
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                onStateChanged();
                if (lockClickListener != null) lockClickListener.onClick(v, locked);
            }
        });
        onStateChanged();
    }

    private TextView control(String text, int gravity) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void onVideoResumeByClick() {
        videoView.start();
        playing = true;
        onStateChanged();
    }

    @Override
    protected void onStateChanged() {
        if (startButton == null) return;
        startButton.setText(playing ? "❚❚" : "▶");
        startButton.setVisibility(locked ? GONE : VISIBLE);
        fullscreenButton.setVisibility(locked ? GONE : VISIBLE);
        lockButton.setText(locked ? "🔒" : "🔓");
        lockButton.setVisibility(isFullPlayer() && needLockFull ? VISIBLE : GONE);
    }

    /**
     * Gives a plain View (a TextView) in this stub, where the library gives an ImageView from its
     * layout.
     */
    public View getFullscreenButton() {
        return fullscreenButton;
    }
}
