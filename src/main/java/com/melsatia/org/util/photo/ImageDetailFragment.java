/*
 * Shows one picture in a full-size image view: newInstance stores the address and whether it is a
 * local file in the fragment arguments, onCreate reads them back, onCreateView builds the image
 * view with a PhotoViewAttacher, and onActivityCreated starts the Glide load. A tap on the photo
 * or a click on the root view finishes the host activity. Remote loads show the progress bar until
 * Glide finishes either way, while a failed local load shows a toast and closes the activity.
 */
package com.melsatia.org.util.photo;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.L;

public class ImageDetailFragment extends Fragment {
    private static final String TAG = "ImageDetailFragment";
    private String mImageUrl;
    private ImageView mImageView;

    private boolean showLocaPic = false;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    /**
     * The values go through the arguments Bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl, boolean showLocaPic) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putBoolean("showLocaPic", showLocaPic);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the url is null and showLocaPic is false, which takes the remote
        // branch.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        showLocaPic = getArguments() != null ? getArguments().getBoolean("showLocaPic") : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(com.melsatia.org.dh.R.layout.item_image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(com.melsatia.org.dh.R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);


        // A tap that lands on the photo finishes the host activity, as does a click on the root
        // view below.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) v.findViewById(com.melsatia.org.dh.R.id.loading);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so progressBar and mImageView are already set
        // here.
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, showLocaPic + "");
        if (!showLocaPic) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mImageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on to update the target as usual; the
                            // listener only hides the progress bar.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // This load is tied to the activity, while the remote load above is tied to the
            // fragment.
            Glide.with(getActivity())
                    .asDrawable()
                    .load(Uri.parse("file://" + mImageUrl))
                    .apply(GlideOptions._options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A local file that fails to load ends the activity instead of leaving
                            // an empty screen with the progress bar showing.
                            Toast.makeText(getActivity(), "图片加载失败!", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);
        }
    }

    @Override
    public void onDestroyView() {
        Log.e("onDestroyView", "onDestroyView");
        super.onDestroyView();
        // This drops the references to the destroyed view and its attacher; new ones are created in onCreateView.
        mImageView = null;
        mAttacher = null;
    }

}
