package hzkj.hzkj_data_library.data.entity.ekinder.mainmenu;

import java.io.Serializable;

/**
 * One conversation of the message tab (a person, a group or the work messages), built by the app.
 */
public class MainChatMessageListModel implements Serializable {
    public String id;
    public boolean is_group;
    public String pic_url;
    public String saying;
    public String send_date;
    public String un_id;
    public String unread_number;
    public String user_id;
    public String user_name;
}
