// Stand-in for html-textview's HtmlHttpImageGetter (org.sufficientlysecure.htmltextview): each <img>
// starts empty and is fetched over HTTP in the background; once it arrives the text view is laid out
// again with the picture, scaled down to the view's width. An image that cannot be fetched stays empty.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        container = textView;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final ImageHolder holder = new ImageHolder();
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) return;
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.show(new BitmapDrawable(container.getResources(), bitmap), container.getWidth());
                            container.setText(container.getText());
                        }
                    });
                } catch (Exception e) {
                    Log.w("HtmlHttpImageGetter", "image not loaded: " + source, e);
                }
            }
        });
        return holder;
    }

    // the drawable handed to Html at once; it draws the picture when it has come
    private static class ImageHolder extends Drawable {
        private Drawable image;

        void show(Drawable picture, int maxWidth) {
            int w = picture.getIntrinsicWidth(), h = picture.getIntrinsicHeight();
            if (maxWidth > 0 && w > maxWidth) {
                h = h * maxWidth / w;
                w = maxWidth;
            }
            picture.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
            image = picture;
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) image.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
