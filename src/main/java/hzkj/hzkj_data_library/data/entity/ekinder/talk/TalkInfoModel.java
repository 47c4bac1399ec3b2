package hzkj.hzkj_data_library.data.entity.ekinder.talk;

import java.io.Serializable;

/**
 * The parts of a discussion passed between screens: its files and its members.
 */
public class TalkInfoModel implements Serializable {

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
