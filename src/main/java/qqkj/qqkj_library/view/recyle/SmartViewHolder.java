package qqkj.qqkj_library.view.recyle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder of the library's list adapters: finds child views and sets their text. */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** Sets the text of the TextView with this id in the row. */
    public SmartViewHolder text(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}
