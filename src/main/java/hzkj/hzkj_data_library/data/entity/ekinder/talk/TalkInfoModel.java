package hzkj.hzkj_data_library.data.entity.ekinder.talk;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A discussion: its title and remark, its files and its members (the last two are passed between
 * screens).
 */
public class TalkInfoModel implements Serializable {
    public String id;
    public String title;
    public String remark;
    public String status;
    public ArrayList<ContextAttachsModel> contextAttachs;
    public ArrayList<DiscMemListModel> discMemList;

    public static class ContextAttachsModel implements Serializable {
        public String attach_name;
        public String file_path;
        public String purpose;
    }

    public static class DiscMemListModel implements Serializable {
        public String pic_url;
        public String position;
        public String user_name;
    }
}
