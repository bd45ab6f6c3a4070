/*
 * Draws one image cell of the home image grid: it sizes the image to an equal share of the screen
 * width, rounds the card corners and loads the image with Glide. Column count and radius are fixed
 * when HomeImageBinder creates this binder.
 */
package com.zendetor.job.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.zendetor.job.bean.PageConfigData;
import com.zendetor.job.databinding.ItemHomeImageBinding;
import com.zendetor.job.utils.DensityUtil;

public class HomeImageItemBinder extends QuickViewBindingItemBinder<PageConfigData.ContentBean.ListDataBean, ItemHomeImageBinding> {

    /**
     * Used as the number of columns and as a divisor, so it must be positive; HomeImageBinder only
     * creates this binder when that value is above zero.
     */
    private int rowCount;
    private int imgRadius;

    public HomeImageItemBinder(int rowCount, int imgRadius) {
        this.rowCount = rowCount;
        this.imgRadius = imgRadius;
    }

    @Override
    public ItemHomeImageBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return ItemHomeImageBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<ItemHomeImageBinding> holder, PageConfigData.ContentBean.ListDataBean data) {
        ItemHomeImageBinding viewBinding = holder.getViewBinding();

        ViewGroup.LayoutParams layoutParams = holder.getViewBinding().ivSpecial.getLayoutParams();
        // Reserves 9dp for each gap between columns plus 30dp more; for 3 columns that is 9*2+30 =
        // 48dp.
        int spaceWidth = 9 * (rowCount - 1) + 30;
        int usableWidth = ScreenUtils.getAppScreenWidth() - DensityUtil.dp2px(getContext(), spaceWidth);
        // Example: on a 1080px screen at density 3, 48dp is 144px, leaving 936px, so each of 3
        // cells is 312px wide; integer division drops any remainder.
        layoutParams.width = usableWidth / rowCount;

        holder.getViewBinding().ivSpecial.setLayoutParams(layoutParams);
        // imgRadius is in dp and is converted to pixels for the card corners.
        viewBinding.cvSpecial.setRadius(DensityUtil.dp2px(getContext(), imgRadius));
        Glide.with(getContext()).load(data.getImage()).into(viewBinding.ivSpecial);
    }
}
