package hzkj.hzkj_data_library.ui.pick;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Turns picked media into what uploads and the pick grid need. */
public class PickResConvertUtil {

    /** A picked file as the pick grid shows it. */
    public static class SelectFileModel implements Serializable {
        public String _path;
        public boolean _video;
    }

    /** The file of each medium picked on the device (the compressed one when there is one); media already on the server (http) are left out. */
    public static ArrayList<String> _get_local_media_to_path(List<LocalMedia> list) {
        ArrayList<String> paths = new ArrayList<>();
        if (list != null) {
            for (LocalMedia media : list) {
                String path = path(media);
                if (path != null && !path.isEmpty() && !path.matches("(?i)https?://.*")) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    public static ArrayList<SelectFileModel> _get_local_media_to_select_file_model(List<LocalMedia> list) {
        ArrayList<SelectFileModel> models = new ArrayList<>();
        if (list != null) {
            for (LocalMedia media : list) {
                SelectFileModel model = new SelectFileModel();
                model._path = path(media);
                model._video = PictureMimeType.isHasVideo(media.getMimeType());
                models.add(model);
            }
        }
        return models;
    }

    private static String path(LocalMedia media) {
        if (media.isCompressed() && media.getCompressPath() != null) {
            return media.getCompressPath();
        }
        if (media.getRealPath() != null) {
            return media.getRealPath();
        }
        return media.getPath();
    }
}
