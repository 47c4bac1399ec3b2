package hzkj.hzkj_data_library.ui.chat;

/** Taps on a chat message: its picture or file, or the sender's head. */
public interface ChatClickListener {
    void _get_preview_click(String filePath);

    void _get_user_head_click(String userId);
}
