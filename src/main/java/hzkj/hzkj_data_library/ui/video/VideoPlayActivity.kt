package hzkj.hzkj_data_library.ui.video

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.melsatia.org.dh.R

/** Plays the video at _VIDEO_PATH (a web address or a file) with the system player controls. */
class VideoPlayActivity : AppCompatActivity() {

    companion object {
        const val _VIDEO_PATH = "_video_path"

        fun get_VIDEO_PATH() = _VIDEO_PATH
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play_layout)
        val _video = findViewById<VideoView>(R.id._video_play_view)
        val _path = intent.getStringExtra(_VIDEO_PATH)
        if (_path.isNullOrEmpty()) {
            finish()
            return
        }
        _video.setMediaController(MediaController(this))
        _video.setVideoURI(Uri.parse(_path))
        _video.setOnCompletionListener { finish() }
        _video.start()
    }
}
