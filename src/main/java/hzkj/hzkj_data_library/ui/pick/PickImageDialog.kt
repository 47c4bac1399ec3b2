package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.camera.CameraUtil

/**
 * Asks where a picture comes from: the camera or the gallery. Without a listener set by
 * _set_type_all, the camera or the gallery opens for up to _max pictures (9 unless the caller asks for fewer).
 */
class PickImageDialog(val _activity: Activity, val _max: Int = 9) : Dialog(_activity) {

    interface PickImageDialogInterface {
        fun _camera_click()
        fun _photo_click()
        fun _cancel_click()
    }

    private var _listener: PickImageDialogInterface? = null

    fun _set_type_all(_listener: PickImageDialogInterface?) {
        this._listener = _listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pick_image_layout)
        findViewById<TextView>(R.id._pick_image_dialog_camera).setOnClickListener {
            dismiss()
            _listener?._camera_click() ?: CameraUtil()._get_image_camera(_activity, _max, 1)
        }
        findViewById<TextView>(R.id._pick_image_dialog_photo).setOnClickListener {
            dismiss()
            _listener?._photo_click() ?: CameraUtil()._get_image_all(_activity, _max)
        }
        findViewById<TextView>(R.id._pick_image_dialog_cancel).setOnClickListener {
            _listener?._cancel_click() ?: dismiss()
        }
    }
}
