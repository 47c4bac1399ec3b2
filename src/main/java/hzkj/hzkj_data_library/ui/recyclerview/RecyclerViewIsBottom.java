package hzkj.hzkj_data_library.ui.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Tells whether a list shows its last row (the chat follows new messages only then). */
public class RecyclerViewIsBottom {

    public static boolean isVisBottom(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        return count == 0 || manager.findLastVisibleItemPosition() >= count - 1;
    }
}
