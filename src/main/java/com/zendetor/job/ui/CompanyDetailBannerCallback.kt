package com.zendetor.job.ui

import com.zendetor.job.base.BaseActivity
import com.zendetor.job.bean.BannerBean
import com.zendetor.job.databinding.ActivityCompanyDetailBinding

// OnCallback is an inner class of BaseActivity, so it is built with the activity as its outer receiver.
fun bannerCallback(
    activity: CompanyDetailActivity
): BaseActivity<MainViewModel, ActivityCompanyDetailBinding>.OnCallback<BannerBean> = with(activity) {
    object : BaseActivity<MainViewModel, ActivityCompanyDetailBinding>.OnCallback<BannerBean>() {
        override fun onSuccess(data: BannerBean?) {
            // A null payload leaves both banners untouched, so whatever they last showed stays on
            // screen.
            data ?: return
            // ad36 feeds the top banner and ad37 the bottom one; swapping them swaps the slots.
            activity.adTop.setData(data.ads.ad36, activity.mViewModel)
            activity.adBottom.setData(data.ads.ad37, activity.mViewModel)
        }
    }
}
