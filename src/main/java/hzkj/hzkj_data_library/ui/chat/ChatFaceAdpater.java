/*
 * Binds face thumbnails from their file paths and broadcasts the tapped face's name within the
 * app's package, so the screen reacts through a receiver rather than a listener.
 */
package hzkj.hzkj_data_library.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melsatia.org.dh.R;

import java.util.Collection;

import hzkj.hzkj_data_library.data.entity.face.FaceModel;
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter;
import qqkj.qqkj_library.imageload.ImageUtil;
import qqkj.qqkj_library.view.recyle.SmartViewHolder;

/** The chat's faces; a tap hands the face's name to the screen ("_GET_CHAT_FACE_NAME"). */
public class ChatFaceAdpater extends BaseRecyclerNoAutoAdapter<FaceModel.ObjModel> {

    /**
     * Must not be null, because the click handler sends through it unchecked.
     */
    private final Activity activity;

    public ChatFaceAdpater(Activity activity, Collection<FaceModel.ObjModel> list, int layoutId) {
        super(list, layoutId);
        this.activity = activity;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final FaceModel.ObjModel model, int position) {
        if (holder == null || model == null) {
            return;
        }
        ImageView face = (ImageView) holder.findViewById(R.id._chat_face_item_pic);
        ImageUtil.getIns()._load_http_image_none(model.file_path, face);
        // The whole cell takes the tap, not just the picture.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the face's name goes out, under the _chat_face_model key; setPackage keeps
                // the broadcast within the app.
                activity.sendBroadcast(new Intent("_GET_CHAT_FACE_NAME")
                        .putExtra("_chat_face_model", model.name)
                        .setPackage(activity.getPackageName()));
            }
        });
    }
}
