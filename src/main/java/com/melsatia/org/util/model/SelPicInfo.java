/*
 * Describes one selected image or video by path. Int codes mark whether it is an image or a video
 * and whether it is local or from the network, and a new instance defaults to a local image.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class SelPicInfo implements Serializable {
    public String path;
    public String id;

    public String name;

    public int contentType = TYPE_IMAGE; //显示类型 1视频 0图片
    public int videoType = LOCAL_VIDEO; //视频网络类型 1网络视频 0本地视频
    public int imageType = LOCAL_IMAGE; //图片网络类型 1网络图片 0本地图片

    public boolean is_net = false; //是否是网络的图片或视频

    public SelPicInfo() {
    }

    public SelPicInfo(String filePath) {
        this.path = filePath;
    }

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    public static final int LOCAL_VIDEO = 0; //本地视频类型
    public static final int HTTP_VIDEO = 1; //http视频类型

    public static final int LOCAL_IMAGE = 0; //本地图片类型
    public static final int HTTP_IMAGE = 1; //http图片类型

    @Override
    public boolean equals(Object o) {
        // Returns false for null or any other type.
        if (!(o instanceof SelPicInfo)) {
            return false;
        }
        //路径相同即视为同一对象
        SelPicInfo param = (SelPicInfo) o;
        // Compares only path, and handles null: two instances with path "a.jpg" are equal even if
        // their id, name or type codes differ, and two with a null path are also equal.
        return param.path == null ? this.path == null : param.path.equals(this.path);
    }
}
