/*
 * Renders rows of related jobs, setting title, salary, info line and company name on each bind.
 * Its static info builder is also used by CompanyJobBinder, because both item types extend
 * JobItem. Building the info line looks the region up in SystemConst's dictionary, so the config
 * has to be loaded before any row is bound.
 */
package com.zendetor.job.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;
import com.zendetor.job.base.SystemConst;
import com.zendetor.job.bean.JobDetailInterestBean;
import com.zendetor.job.bean.JobItem;
import com.zendetor.job.databinding.ItemJobDetailInterestBinding;

/**
 * A related job: title, salary, region·experience·education and company.
 */
public class JobDetailInterestBinder extends QuickViewBindingItemBinder<JobDetailInterestBean.Items, ItemJobDetailInterestBinding> {

    /** Region, experience and education joined with "·", empties left out. */
    static String info(JobItem job) {
        // getResumeRegionName returns an empty string for an unknown key, so the length check
        // below also covers a missing region and no leading separator is written.
        StringBuilder info = new StringBuilder(SystemConst.getResumeRegionName(job.getRegion()));
        for (String part : new String[]{job.getWork_years_value(), job.getEdu_value()}) {
            // Example: region name R, experience Y and an empty education give "R·Y". With an
            // unknown region the result is just "Y".
            if (!TextUtils.isEmpty(part)) info.append(info.length() > 0 ? "·" : "").append(part);
        }
        return info.toString();
    }

    @Override
    public ItemJobDetailInterestBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return ItemJobDetailInterestBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void convert(BinderVBHolder<ItemJobDetailInterestBinding> holder, JobDetailInterestBean.Items data) {
        ItemJobDetailInterestBinding binding = holder.getViewBinding();
        binding.tvTitle.setText(data.getTitle());
        binding.tvSalary.setText(data.getSalary_display());
        binding.tvInfo.setText(info(data));
        binding.tvCompany.setText(data.getCompany_name());
    }
}
