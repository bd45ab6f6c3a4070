package com.zendetor.job.utils;

import android.app.Activity;

import com.zendetor.job.bean.JobDetailBean;
import com.zendetor.job.bean.NameBean;
import com.zendetor.job.ui.chat.ChatActivity;

public class ChatHelper {

    /**
     * Opens the chat with the recruiter (user), about the job when there is one.
     */
    public static void checkAndStartChat(Activity activity, JobDetailBean.Company company, JobDetailBean job, NameBean user, int orderId, int type) {
        ChatActivity.skipTo(activity, user.getId(), user.getName(), job == null ? 0 : job.getId());
    }
}
