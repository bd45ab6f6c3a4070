/*
 * Builds one home-page image block, first setting its bottom margin and then filling its inner
 * RecyclerView with a grid whose column count comes from data.style. Each cell is drawn by
 * HomeImageItemBinder, which gets that column count and the block's corner radius. A tap on a cell
 * opens the item's link in WebViewActivity or posts it as an InnerJumpBean on LiveEventBus.
 */
package com.zendetor.job.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zendetor.job.adapter.BinderAdapter;
import com.zendetor.job.bean.HomeData;
import com.zendetor.job.bean.InnerJumpBean;
import com.zendetor.job.bean.PageConfigData;
import com.zendetor.job.databinding.LayoutHomeImageBinding;
import com.zendetor.job.ui.chat.chatdetails.liteav.trtccalling.ui.audiocall.audiolayout.Utils;
import com.zendetor.job.ui.tools.web.WebViewActivity;
import com.zendetor.job.utils.DensityUtil;
import com.zendetor.job.utils.click.ClickUtils;
import com.zendetor.job.widget.decoration.GridSpaceItemDecoration;

public class HomeImageBinder extends QuickViewBindingItemBinder<HomeData.Image, LayoutHomeImageBinding> {
    @Override
    public LayoutHomeImageBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // The view is not attached here, because RecyclerView adds the returned root itself.
        return LayoutHomeImageBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<LayoutHomeImageBinding> vbHolder, HomeData.Image data) {
        LayoutHomeImageBinding viewBinding = vbHolder.getViewBinding();
        // A bottom margin is set only when positive; otherwise it is reset to zero, as a recycled
        // view may still have one.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewBinding.getRoot().getLayoutParams();
        // margin_bottom is in dp and is converted to pixels for the current screen density.
        params.setMargins(0, 0, 0, data.margin_bottom > 0 ? DensityUtil.dp2px(getContext(), data.margin_bottom) : 0);
        int spanCount = data.style;
        // A style of zero or below builds no grid and returns early, so rlImage keeps the adapter
        // from an earlier bind. It also keeps GridLayoutManager from getting a span count below
        // one, which it rejects.
        if (spanCount <= 0) {
            return;
        }
        // A fresh adapter and decoration are built on every bind; the decoration of an earlier
        // bind is removed first, so a recycled list keeps only one.
        BinderAdapter adapter = new BinderAdapter();
        // Only ListDataBean items are registered, so the adapter can only draw that type; the cast
        // in the click handler relies on this.
        adapter.addItemBinder(PageConfigData.ContentBean.ListDataBean.class, new HomeImageItemBinder(spanCount, data.img_radius));
        viewBinding.rlImage.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        while (viewBinding.rlImage.getItemDecorationCount() > 0) viewBinding.rlImage.removeItemDecorationAt(0);
        // The decoration gets the same span count as the layout manager, with gaps of 4dp and 8dp
        // converted to pixels.
        viewBinding.rlImage.addItemDecoration(new GridSpaceItemDecoration(spanCount, Utils.dip2px(getContext(), 4), Utils.dip2px(getContext(), 8)));
        viewBinding.rlImage.setLayoutManager(gridLayoutManager);
        adapter.setList(data.list);
        ClickUtils.adapterItemClick(adapter, (adapterItemClickBean -> {
            PageConfigData.ContentBean.ListDataBean item = (PageConfigData.ContentBean.ListDataBean) adapterItemClickBean.adapter.getItem(adapterItemClickBean.position);
            // An item with no link or no URL ignores the tap.
            if (item.getLink() == null || item.getLink().getUrl() == null) return;
            if ((item.getLink().getInner_link() != null && !item.getLink().getInner_link()) || item.getLink().getUrl().startsWith("http")) {
                WebViewActivity.skipTo(getContext(), item.getLink().getUrl(), item.getTitle(), true);
            } else {
                // The URL and title are posted for whatever observes InnerJumpBean to handle as an
                // in-app route.
                LiveEventBus.get(InnerJumpBean.class).post(new InnerJumpBean(item.getLink().getUrl(), item.getTitle()));
            }

        }));
    }
}
