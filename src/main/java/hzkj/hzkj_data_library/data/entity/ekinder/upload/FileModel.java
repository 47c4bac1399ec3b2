package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;

/**
 * One uploaded file: where the server keeps it and its name.
 */
public class FileModel implements Serializable {

    public String file_path;
    public String name;
}
