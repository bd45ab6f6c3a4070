/*
 * Shows a one-button dialog confirming the application was sent. The body text drops the mailbox
 * clause when email is null or empty and otherwise appends the address. The OK button gets the
 * theme tint and dismisses the dialog.
 */
package com.zendetor.job.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.zendetor.job.databinding.DialogJobApplySucBinding;
import com.zendetor.job.utils.MyThemeUtils;

/**
 * Tells the user the application was sent.
 */
public class JobApplySucDialog {

    public static void show(Activity activity, String email, int jobId) {
        DialogJobApplySucBinding binding = DialogJobApplySucBinding.inflate(activity.getLayoutInflater());
        binding.tvContent.setText(TextUtils.isEmpty(email) ? "简历已发送给招聘方" : "简历已发送给招聘方，回复将发到您的邮箱：" + email);
        MyThemeUtils.setButtonBackground(binding.btOk);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.btOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
