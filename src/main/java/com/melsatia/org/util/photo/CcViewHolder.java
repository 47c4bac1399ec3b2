/*
 * Holds one grid or list row: it inflates the layout or wraps a given view, stores itself as that
 * view's tag, and caches child views by id. get reuses the holder found in a recycled view's tag
 * and only updates its position, so each row view keeps one holder. The setters look up a child
 * through getView, do nothing when the id is absent, most of them make the view visible, and all
 * return the holder so calls can be chained. Images are loaded with Glide using
 * GlideOptions._options.
 */
package com.melsatia.org.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsatia.org.util.GlideOptions;
import com.zhy.autolayout.utils.AutoUtils;

public class CcViewHolder {
    /**
     * Child views already found, keyed by id; ids that are not found are not stored, so they are
     * searched again on each call.
     */
    private final SparseArray<View> mViews;
    private View mConvertView;
    private Context context;
    /**
     * Position of the item the row currently shows; get overwrites it on reuse, so listeners that
     * read getPosition at click time see the current item.
     */
    public int mPosition = 0;

    /**
     * Needs a nonzero layoutId or a non-null view; with layoutId 0 and view null, mConvertView
     * stays null and setTag throws.
     */
    private CcViewHolder(Context context, ViewGroup parent, int layoutId,
                         int position, View view) {
        this.context = context;
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        if (layoutId != 0) {
            // attachToRoot is false, so the parent's layout params apply but the view is not added
            // to the parent here.
            this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            AutoUtils.autoSize(mConvertView);// 启动autolayout屏幕自适配
        } else if (view != null) {
            this.mConvertView = view;
        }
        // setTag
        this.mConvertView.setTag(this);
    }
    /**
     * A null width or height leaves that dimension unchanged, so setViewSize(200, null, id)
     * changes only the width; the view must already have layout params.
     */
    public void setViewSize(Integer width,Integer height,int viewId){
        View view = getView(viewId);
        if (view == null)
            return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(width!=null)
            layoutParams.width = width;
        if(height!=null)
            layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取ViewHolder
     */
    public static CcViewHolder get(Context context, View convertView,
                                   ViewGroup parent, int layoutId, int position, View view) {
        CcViewHolder holder;
        // A null convertView means no recycled row is available, so a new view and holder are
        // built; otherwise the tag holds the holder made for that view.
        if (convertView == null) {
            holder = new CcViewHolder(context, parent, layoutId, position, view);
        } else {
            holder = (CcViewHolder) convertView.getTag();
            holder.mPosition = position;
        }
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view == null) {
                return null;
            }
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CcViewHolder setViewVisible(int viewId, int visible) {
        View view = getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(visible);
        return this;
    }

    public CcViewHolder setViewOnclickListener(int viewId, View.OnClickListener clickListener) {
        View view = getView(viewId);
        if (view == null) {
            return this;
        }
        view.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 设置TextView的值
     */
    public CcViewHolder setText(int viewId, CharSequence text) {
        TextView view = (TextView) getView(viewId);
        if (view == null) {
            return this;
        }
        // Both setText overloads also make the view visible, so a view hidden on an earlier bind
        // shows again.
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        return this;
    }

    public CcViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的图片资源
     */
    public CcViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(drawableId);
        }
        return this;
    }

    /**
     * 设置View的背景资源
     */
    public CcViewHolder setViewBackgroundResoure(int viewId, int drawableId) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(drawableId);
        }
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public CcViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageBitmap(bm);
        }
        return this;
    }

    public CcViewHolder setImageByUrl(int viewId, String url, Context context) {
        ImageView view = (ImageView) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).apply(GlideOptions._options).into(view);
        return this;
    }

    public CcViewHolder setImageByUrl(int viewId, String url, int defaultPic, Context context) {
        ImageView view = (ImageView) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).apply(GlideOptions._options).into(view);
        return this;
    }

    /**
     * With nb true the background is always set, even to 0; with nb false it is set only for a
     * nonzero rId, so setButton(id, text, 0, false) keeps the current background.
     */
    public CcViewHolder setButton(int viewId, String url, int rId, boolean nb) {
        Button view = (Button) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(url);
        if (nb) {
            view.setBackgroundResource(rId);
        } else if (rId != 0) {
            view.setBackgroundResource(rId);
        }
        return this;
    }

    public CcViewHolder setButton(int viewId, String url, int color, int rId, boolean nb) {
        Button view = (Button) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(url);
        view.setTextColor(color);
        if (nb) {
            view.setBackgroundResource(rId);
        } else if (rId != 0) {
            view.setBackgroundResource(rId);
        }
        return this;
    }

    public CcViewHolder setImageByLocalUrl(int viewId, String url, Context context) {
        ImageView view = (ImageView) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(context).load(Uri.parse("file://" + url)).apply(GlideOptions._options).into(view);
        return this;
    }

    public CcViewHolder setImageByLocalUrl(int viewId, String url, int defaultPic, Context context) {
        ImageView view = (ImageView) getView(viewId);
        if (view == null) {
            return this;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(context).load(Uri.parse("file://" + url)).apply(GlideOptions._options).into(view);
        return this;
    }


    public int getPosition() {
        return mPosition;
    }
}
