/*
 * Loads url into imageView cropped to a circle, showing avatat_default_company until the image
 * arrives.
 */
package com.zendetor.job.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendetor.job.R;

public class ImgUtils {

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.avatat_default_company).circleCrop().into(imageView);
    }
}
