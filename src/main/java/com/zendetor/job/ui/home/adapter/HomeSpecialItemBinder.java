/*
 * Binds one special item: it gives the first item a start margin, sets the image width to a
 * fraction of the screen chosen by the item's pic_type, and loads special_url with Glide.
 */
package com.zendetor.job.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.zendetor.job.bean.SpecialBean;
import com.zendetor.job.databinding.ItemHomeSpecialBinding;
import com.zendetor.job.utils.DensityUtil;

public class HomeSpecialItemBinder extends QuickViewBindingItemBinder<SpecialBean.Items, ItemHomeSpecialBinding> {
    @Override
    public ItemHomeSpecialBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return ItemHomeSpecialBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<ItemHomeSpecialBinding> holder, SpecialBean.Items data) {

        // The position comes from looking the item up in the adapter's data, not from the holder.
        int position = getAdapter().getItemPosition(data);

        ItemHomeSpecialBinding viewBinding = holder.getViewBinding();

        // Only the first item gets a 15dp start margin; the others are reset to none, as a
        // recycled view may still have it.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewBinding.cslSpecial.getLayoutParams();
        lp.setMarginStart(position == 0 ? DensityUtil.dp2px(getContext(),15) : 0);
        viewBinding.cslSpecial.setLayoutParams(lp);

        // 30dp of the screen width is held back before the rest is split.
        int usableWidth = ScreenUtils.getAppScreenWidth() - DensityUtil.dp2px(getContext(), 30);

        ViewGroup.LayoutParams layoutParams = holder.getViewBinding().ivSpecial.getLayoutParams();
        // pic_type is the divisor and must be above zero; e.g. pic_type 2 on a 1080px screen at
        // density 3 gives (1080-90)/2 = 495px.
        layoutParams.width = usableWidth / data.getPic_type();

        holder.getViewBinding().ivSpecial.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(data.getSpecial_url()).into(holder.getViewBinding().ivSpecial);

    }
}
