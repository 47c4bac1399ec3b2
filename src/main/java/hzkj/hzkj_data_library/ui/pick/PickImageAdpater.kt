package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil.SelectFileModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The picked pictures in a grid, with an add cell at the end. The add cell opens the camera
 * (_pick_image_type_pic_camera) or asks camera or gallery (_pick_image_type_all); the result comes
 * back to the activity under PictureConfig.CHOOSE_REQUEST. Removing a picture is sent to the activity as the
 * broadcast "_delete_pick_list" with its "position"; tapping one shows it.
 */
open class PickImageAdpater(val _activity: Activity, val _list: ArrayList<SelectFileModel>, val _layout: Int, val _type: Int)
    : RecyclerView.Adapter<SmartViewHolder>() {

    companion object {
        const val _pick_image_type_pic_camera = 1
        const val _pick_image_type_all = 2
        private const val _max = 9

        fun get_pick_image_type_all() = _pick_image_type_all
    }

    override fun getItemCount() = if (_list.size < _max) _list.size + 1 else _list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SmartViewHolder(LayoutInflater.from(parent.context).inflate(_layout, parent, false))

    override fun onBindViewHolder(_holder: SmartViewHolder, _index: Int) {
        val _pic = _holder.findViewById(R.id._pick_image_item_pic) as ImageView
        val _delete = _holder.findViewById(R.id._pick_image_item_delete)
        if (_index >= _list.size) {
            _pic.setImageResource(R.drawable.ui_pick_image_add)
            _delete.visibility = View.GONE
            _pic.setOnClickListener { _add() }
            return
        }
        val _model = _list[_index]
        ImageUtil.getIns()._load_http_image_none(_model._path, _pic)
        _delete.visibility = View.VISIBLE
        _delete.setOnClickListener {
            _activity.sendBroadcast(Intent("_delete_pick_list").putExtra("position", _holder.adapterPosition)
                    .setPackage(_activity.packageName))
        }
        _pic.setOnClickListener {
            if (_model._video) {
                _activity.startActivity(Intent(_activity, VideoPlayActivity::class.java)
                        .putExtra(VideoPlayActivity._VIDEO_PATH, _model._path))
            } else {
                _activity.startActivity(Intent(_activity, PreImageViewActivity::class.java)
                        .putExtra(PreImageViewActivity._POSITION_NAME, _list.subList(0, _index).count { !it._video })
                        .putExtra(PreImageViewActivity._ARRAY_NAME, _list.filter { !it._video }.map { it._path }.toTypedArray()))
            }
        }
    }

    private fun _add() {
        if (_type == _pick_image_type_pic_camera) {
            CameraUtil()._get_image_camera(_activity, _max - _list.size, 1)
        } else {
            PickImageDialog(_activity, _max - _list.size).show()
        }
    }
}
