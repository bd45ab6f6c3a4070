/*
 * Supplies the list item for the company's default video. onCreateViewBinding inflates the video
 * item layout unattached, so the list can add it itself. convert sets nothing, so every row shows
 * only what the layout itself declares, whatever the bean's url holds.
 */
package com.zendetor.job.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.zendetor.job.bean.CompanyDetailBean;
import com.zendetor.job.databinding.ItemCompanyAlbumVideoBinding;

/**
 * The company video's tile: a play mark; its fl_video click opens the video.
 */
public class CompanyAlbumVideoBinder extends QuickViewBindingItemBinder<CompanyDetailBean.DefaultVideoBean, ItemCompanyAlbumVideoBinding> {

    @Override
    public ItemCompanyAlbumVideoBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return ItemCompanyAlbumVideoBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<ItemCompanyAlbumVideoBinding> holder, CompanyDetailBean.DefaultVideoBean data) {
    }
}
