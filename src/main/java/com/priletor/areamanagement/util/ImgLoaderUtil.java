package com.priletor.areamanagement.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImgLoaderUtil {

    /**
     * Loads url into the view, showing defaultDrawable while it loads and when it fails.
     */
    public static void displayImage(String url, ImageView imageView, Drawable defaultDrawable) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .into(imageView);
    }
}
