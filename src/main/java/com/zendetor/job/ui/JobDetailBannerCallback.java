/*
 * Handles the banner reply of the job detail screen by putting ad slot 36 into the current style's
 * header and slot 37 into the shared footer; style 3 also pads the footer and passes an extra size
 * value.
 */
package com.zendetor.job.ui;

import com.zendetor.job.base.BaseActivity;
import com.zendetor.job.bean.BannerBean;
import com.zendetor.job.databinding.ActivityJobDetailBinding;
import com.zendetor.job.utils.DensityUtil;

/**
 * Banner result callback of the job detail screen. It fills ad slot 36 in the header and 37 in the
 * footer of the current style.
 */
class JobDetailBannerCallback extends BaseActivity<MainViewModel, ActivityJobDetailBinding>.OnCallback<BannerBean> {
    final JobDetailActivity activity;

    JobDetailBannerCallback(JobDetailActivity activity) {
        // OnCallback is an inner class of BaseActivity, so its constructor needs the enclosing
        // activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(BannerBean data) {
        // A style outside 1 to 3 leaves both ad views unfilled.
        switch (activity.mStyle) {
            case 1:
                activity.mHeaderJobDetailBinding.ad.setData(data.getAds().getAd36(), activity.mViewModel);
                activity.mFooterJobDetailBinding.ad.setData(data.getAds().getAd37(), activity.mViewModel);
                break;
            case 2:
                activity.mHeaderJobDetail2Binding.ad.setData(data.getAds().getAd36(), activity.mViewModel);
                activity.mFooterJobDetailBinding.ad.setData(data.getAds().getAd37(), activity.mViewModel);
                break;
            case 3:
                activity.mHeaderJobDetail3Binding.ad.setData(data.getAds().getAd36(), 20.0F, activity.mViewModel);
                // Style 3 pads the footer 10 dp left and right and 10 raw pixels at the bottom.
                activity.mFooterJobDetailBinding.getRoot().setPadding(DensityUtil.dp2px(activity.getContext(), 10.0F), 0, DensityUtil.dp2px(activity.getContext(), 10.0F), 10);
                activity.mFooterJobDetailBinding.ad.setData(data.getAds().getAd37(), 20.0F, activity.mViewModel);
                break;
        }

    }
}
