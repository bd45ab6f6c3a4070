package com.zendetor.job.utils;

import android.content.Context;

public class CompanyWidthUtils {
    // Width of the service or member badge, margin included.
    private static final int BADGE_DP = 60;

    /**
     * Room left for the company name: screen width less reservedDp and the badges that show.
     */
    public static int getJobMaxWidth(Context context, int reservedDp, boolean service, boolean auth, boolean company, int companyLabelWidth) {
        int width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, reservedDp);
        if (service) width -= DensityUtil.dp2px(context, BADGE_DP);
        if (auth) width -= DensityUtil.dp2px(context, BADGE_DP);
        if (company) width -= companyLabelWidth;
        return Math.max(width, 0);
    }
}
