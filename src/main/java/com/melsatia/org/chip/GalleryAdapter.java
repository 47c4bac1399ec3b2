/*
 * Shows a list of picture addresses in a RecyclerView as fixed-size square cells. Each cell is a
 * plain ImageView built in code and filled by Glide when it is bound.
 */
package com.melsatia.org.chip;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A row of pictures (their addresses).
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PicHolder> {
    private final Context context;
    private final List<String> pics;

    public GalleryAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 80 dp converted to pixels, e.g. 240 px at density 3.0. The cast cuts off any fraction.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PicHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        // Glide loads straight into the cell. Binding a recycled cell starts a new load that
        // replaces the cell's earlier one.
        Glide.with(context).load(pics.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    /**
     * Holds nothing but itemView, which is always the ImageView made in onCreateViewHolder.
     */
    static class PicHolder extends RecyclerView.ViewHolder {
        PicHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
