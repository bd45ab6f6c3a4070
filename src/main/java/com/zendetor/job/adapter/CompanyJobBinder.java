/*
 * Fills one row of a company's job list from a JobBean item. The row layout is inflated
 * unattached, then convert sets the title and salary texts and a joined info line on each bind.
 */
package com.zendetor.job.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.zendetor.job.bean.JobBean;
import com.zendetor.job.databinding.ItemCompanyJobBinding;

/**
 * A job in the company's list: title, salary and region·experience·education.
 */
public class CompanyJobBinder extends QuickViewBindingItemBinder<JobBean.Items, ItemCompanyJobBinding> {

    @Override
    public ItemCompanyJobBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return ItemCompanyJobBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<ItemCompanyJobBinding> holder, JobBean.Items data) {
        ItemCompanyJobBinding binding = holder.getViewBinding();
        binding.tvTitle.setText(data.getTitle());
        binding.tvSalary.setText(data.getSalary_display());
        // The info text comes from JobDetailInterestBinder.info, which takes any JobItem, so both
        // job lists format region, experience and education the same way.
        binding.tvInfo.setText(JobDetailInterestBinder.info(data));
    }
}
