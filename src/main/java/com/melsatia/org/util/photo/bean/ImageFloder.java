package com.melsatia.org.util.photo.bean;

import com.melsatia.org.util.model.SelPicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures in the chooser: its path, first picture, count; the "all pictures" entry
 * (dir "") also holds the pictures themselves.
 */
public class ImageFloder {
    private String dir = "";
    private String firstImagePath;
    private String name = "所有图片";
    private int count;
    private final List<SelPicInfo> listPicture = new ArrayList<>();

    public String getDir() {
        return dir;
    }

    /** The name shown is the folder's last part. */
    public void setDir(String dir) {
        this.dir = dir;
        if (dir != null && !dir.isEmpty()) name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SelPicInfo> getListPicture() {
        return listPicture;
    }
}
