/*
 * Share, image and message dialogs for the detail screens, built on platform dialogs and intents.
 * Share texts end with shareLink's URL and go out through share, which wraps an ACTION_SEND in a
 * chooser. The detail popup and shareUrl share the same text at once. The poster popup first shows
 * its text in an AlertDialog and shares it only on the positive button.
 */
package com.zendetor.job.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zendetor.job.base.SystemConst

object DialogUtils {

    /** The config's share base plus "job/<jobId>", or "company/<companyId>" when jobId is empty. */
    private fun shareLink(companyId: String, jobId: String) =
        (SystemConst.config?.share_url ?: "") + if (jobId.isEmpty()) "company/$companyId" else "job/$jobId"

    private fun share(activity: Activity, subject: String?, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        // startActivity receives the chooser, so the send intent sits inside it under
        // Intent.EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    fun showShareDetailPopup(activity: Activity, companyId: String, jobId: String, title: String?, description: String?, icon: String?) =
        shareUrl(activity, companyId, jobId, title, description, icon)

    /**
     * The text is three lines: title, description and link. A null title or description leaves its
     * line empty.
     */
    fun shareUrl(activity: Activity, companyId: String, jobId: String, title: String?, description: String?, icon: String?) =
        share(activity, title, "${title ?: ""}\n${description ?: ""}\n${shareLink(companyId, jobId)}")

    fun showSharePosterPopup(activity: Activity, companyId: String, jobId: String) {
        // With no config, the name line is empty, but the prompt and the link remain.
        val poster = "${SystemConst.config?.name ?: ""}\n打开链接查看详情：\n${shareLink(companyId, jobId)}"
        AlertDialog.Builder(activity).setTitle("分享海报").setMessage(poster)
            .setPositiveButton("分享") { _, _ -> share(activity, SystemConst.config?.name, poster) }
            .setNegativeButton("关闭", null).show()
    }

    fun showImageViewer(activity: Activity, imageView: ImageView?, url: String) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = ImageView(activity)
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image)
        // The thumbnail's current drawable shows until the full image loads; with no thumbnail,
        // nothing shows meanwhile.
        Glide.with(activity).load(url).placeholder(imageView?.drawable).into(image)
        dialog.show()
    }

    /** listener is called for the positive button; the negative one only closes. */
    fun showMessage(context: Context, title: String, message: String, positive: String, negative: String, listener: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(positive, listener).setNegativeButton(negative, null).show()
    }

    /**
     * Short form with 确定 and 取消 as the button labels.
     */
    fun showMessage(context: Context, title: String, message: String, listener: DialogInterface.OnClickListener?) =
        showMessage(context, title, message, "确定", "取消", listener)
}
