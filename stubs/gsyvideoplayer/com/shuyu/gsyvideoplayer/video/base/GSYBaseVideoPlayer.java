// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer.video.base): plays the url
// in an android.widget.VideoView, reports progress and events, pauses and resumes with the screen, and
// opens a copy of itself over the activity's content for fullscreen, which goes on from the same place.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    protected final VideoView videoView;
    protected String url, title = "";
    protected boolean cacheWithPlay, needLockFull;
    protected VideoAllCallBack callBack;
    protected LockClickListener lockClickListener;
    protected GSYVideoProgressListener progressListener;
    protected boolean playing;
    boolean resumeOnShow, hidActionBar, hidStatusBar;
    int position;
    private GSYVideoPlayer fullPlayer;
    GSYBaseVideoPlayer smallPlayer;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            int duration = videoView.getDuration(), current = videoView.getCurrentPosition();
            if (progressListener != null) {
                progressListener.onProgress(duration > 0 ? current * 100 / duration : 0,
                        videoView.getBufferPercentage(), current, duration);
            }
            postDelayed(this, 300);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        // In this stub cacheWithPlay is only stored and handed on to a fullscreen copy, while in
        // the library it makes playback go through its download cache.
        this.cacheWithPlay = cacheWithPlay;
        this.title = title == null ? "" : title;
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            Debuger.printfError("no url to play");
            if (callBack != null) callBack.onClickStartError(url, title, this);
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (position > 0) videoView.seekTo(position);
                videoView.start();
                playing = true;
                onStateChanged();
                if (callBack != null) callBack.onPrepared(url, title, GSYBaseVideoPlayer.this);
                post(progressTick);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                position = 0;
                onStateChanged();
                if (callBack != null) callBack.onAutoComplete(url, title, GSYBaseVideoPlayer.this);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Debuger.printfError("play error " + what + " " + extra + ": " + url);
                playing = false;
                onStateChanged();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    public void onVideoPause() {
        if (!playing) return;
        position = videoView.getCurrentPosition();
        videoView.pause();
        playing = false;
        resumeOnShow = true;
        onStateChanged();
    }

    public void onVideoResume() {
        if (!resumeOnShow) return;
        resumeOnShow = false;
        videoView.seekTo(position);
        videoView.start();
        playing = true;
        onStateChanged();
        post(progressTick);
    }

    public void release() {
        removeCallbacks(progressTick);
        videoView.stopPlayback();
        playing = false;
        resumeOnShow = false;
    }

    // the controls follow the playing state
    protected void onStateChanged() {
    }

    protected boolean isFullPlayer() {
        return smallPlayer != null;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullPlayer;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    // a new player of the same class over the whole content, going on where this one stands
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        GSYVideoPlayer full;
        try {
            // This stub releases the current player and has the copy prepare the url again,
            // seeking to the saved position, whereas the library's fullscreen player takes over
            // the media player already running.
            full = (GSYVideoPlayer) getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("a player needs a (Context) constructor for fullscreen", e);
        }
        full.setUp(url, cacheWithPlay, title);
        full.callBack = callBack;
        full.lockClickListener = lockClickListener;
        full.progressListener = progressListener;
        full.needLockFull = needLockFull;
        full.smallPlayer = this;
        boolean wasPlaying = playing;
        full.position = playing ? videoView.getCurrentPosition() : position;
        release();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
                full.hidActionBar = true;
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.hidStatusBar = true;
        }
        fullPlayer = full;
        full.onStateChanged();
        if (wasPlaying) full.startPlayLogic();
        if (callBack != null) callBack.onEnterFullscreen(url, title, full);
        return full;
    }

    // from fullscreen back to the player it came from, which goes on where this one stands
    protected void clearFullscreen() {
        if (smallPlayer == null) return;
        Activity activity = activityOf(getContext());
        GSYBaseVideoPlayer small = smallPlayer;
        boolean wasPlaying = playing;
        small.position = playing ? videoView.getCurrentPosition() : position;
        release();
        ((ViewGroup) getParent()).removeView(this);
        if (hidActionBar) ((AppCompatActivity) activity).getSupportActionBar().show();
        if (hidStatusBar) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        small.fullPlayer = null;
        smallPlayer = null;
        if (wasPlaying) small.startPlayLogic();
        if (callBack != null) callBack.onQuitFullscreen(url, title, small);
    }

    // turned to landscape: fullscreen; back to portrait: out of it
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null && !isFullPlayer()) startWindowFullscreen(activity, true, true);
        } else if (fullPlayer != null) {
            fullPlayer.clearFullscreen();
        }
    }
}
