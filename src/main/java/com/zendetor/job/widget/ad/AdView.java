/*
 * Shows an ad slot's images in a vertical stack and replaces the previous ones on every setData
 * call. Tapping an image opens its link through ACTION_VIEW.
 */
package com.zendetor.job.widget.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zendetor.job.bean.BannerBean;
import com.zendetor.job.ui.MainViewModel;
import com.zendetor.job.utils.DensityUtil;

import java.util.List;

/**
 * One ad slot: its images one under another; hidden when the slot has no ads.
 */
public class AdView extends LinearLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<BannerBean.AdBean> ads, MainViewModel viewModel) {
        setData(ads, 0, viewModel);
    }

    /**
     * radius rounds the images' corners, in dp.
     */
    public void setData(List<BannerBean.AdBean> ads, float radius, MainViewModel viewModel) {
        removeAllViews();
        // An empty list hides the view and reaches the loop, which then adds nothing; null returns
        // early.
        setVisibility(ads == null || ads.isEmpty() ? GONE : VISIBLE);
        if (ads == null) return;
        for (BannerBean.AdBean ad : ads) {
            ImageView image = new ImageView(getContext());
            // Full width, with wrap_content height and adjustViewBounds, so each image takes the
            // height its aspect ratio gives.
            image.setAdjustViewBounds(true);
            addView(image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The two-argument setData passes 0, so only the radius overload rounds corners; 20 dp
            // becomes dp2px(20) pixels.
            if (radius > 0) {
                Glide.with(this).load(ad.getImage()).transform(new RoundedCorners(DensityUtil.dp2px(getContext(), radius))).into(image);
            } else {
                Glide.with(this).load(ad.getImage()).into(image);
            }
            String link = ad.getLink();
            // Only links starting with http, which includes https, get a click listener; other
            // images are not clickable.
            if (link != null && link.startsWith("http")) {
                image.setOnClickListener(v -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
            }
        }
    }
}
