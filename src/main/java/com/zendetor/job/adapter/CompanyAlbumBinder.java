/*
 * Binds one company album picture per list item. onCreateViewBinding inflates the item layout
 * without attaching it, because the list adds the row view itself. On each bind, convert has Glide
 * load the item's url into the binding's image view, using the binder's context.
 */
package com.zendetor.job.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.zendetor.job.bean.CompanyDetailBean;
import com.zendetor.job.databinding.ItemCompanyAlbumBinding;

public class CompanyAlbumBinder extends QuickViewBindingItemBinder<CompanyDetailBean.CompanyAlbumBean, ItemCompanyAlbumBinding> {

    @Override
    public ItemCompanyAlbumBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return ItemCompanyAlbumBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<ItemCompanyAlbumBinding> holder, CompanyDetailBean.CompanyAlbumBean data) {
        Glide.with(getContext()).load(data.getUrl()).into(holder.getViewBinding().image);
    }
}
