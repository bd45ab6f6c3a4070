/*
 * Factories for CompanyDetailActivity's request callbacks and view listeners, each closing over
 * the activity and writing its fields. The detail, job-list and subscribe callbacks store their
 * result on the activity and refresh the views that show it. showSubscribeIcon derives the
 * title-bar subscribe icon from both the stored subscribe state and the scroll position, so the
 * scroll listener and both subscribe callbacks call it. The bottom-sheet helpers size the style-3
 * job sheet to the space under the title bar. The dialog listeners either rewrite the stored login
 * or just dismiss.
 */
package com.zendetor.job.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.zendetor.job.R
import com.zendetor.job.base.BaseActivity
import com.zendetor.job.base.Constants
import com.zendetor.job.base.SystemConst
import com.zendetor.job.bean.CheckSubscribeCompanyBean
import com.zendetor.job.bean.CompanyDetailBean
import com.zendetor.job.bean.IMUserIdBean
import com.zendetor.job.bean.JobBean
import com.zendetor.job.databinding.ActivityCompanyDetailBinding
import com.zendetor.job.utils.ChatHelper
import com.zendetor.job.utils.DensityUtil
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

// The result callbacks and listeners of CompanyDetailActivity, built like bannerCallback in
// CompanyDetailBannerCallback.kt.
typealias CompanyCallback<T> = BaseActivity<MainViewModel, ActivityCompanyDetailBinding>.OnCallback<T>

fun companyDetailCallback(activity: CompanyDetailActivity): CompanyCallback<CompanyDetailBean> = with(activity) {
    // OnCallback is an inner class of BaseActivity, so each subclass needs an enclosing instance;
    // with(activity) supplies the activity as that receiver. The inherited onFail then hides this
    // activity's dialog and shows a toast.
    object : CompanyCallback<CompanyDetailBean>() {
        override fun onSuccess(data: CompanyDetailBean?) {
            // A successful envelope with null data leaves the page as it is.
            data ?: return
            activity.mCompanyBean = data
            activity.setCompanyInfoLayout()
            // The scroll content is made visible only after setCompanyInfoLayout has filled it.
            activity.nsv.visibility = View.VISIBLE
        }
    }
}

fun companyJobListCallback(activity: CompanyDetailActivity): CompanyCallback<JobBean> = with(activity) {
    object : CompanyCallback<JobBean>() {
        override fun onSuccess(data: JobBean?) {
            // Null data counts as no jobs, so the tab reads 在招职位(0).
            val jobs = data?.items ?: emptyList()
            activity.mJobList = jobs
            // The adapter may be null; the list field and the tab text are still updated.
            activity.mJobAdapter?.setList(jobs)
            activity.setTabText(1, "在招职位(${jobs.size})")
            // In style 3 btCompanyBottom is the job-count text of the bottom sheet.
            if (activity.mCompanyDetailStyle == 3) activity.btCompanyBottom.text = "在招职位(${jobs.size})"
        }
    }
}

fun checkSubscribeCallback(activity: CompanyDetailActivity): CompanyCallback<CheckSubscribeCompanyBean> = with(activity) {
    object : CompanyCallback<CheckSubscribeCompanyBean>() {
        override fun onSuccess(data: CheckSubscribeCompanyBean?) {
            // Stored even when null. showSubscribeIcon compares with == true, so null shows as not
            // subscribed.
            activity.mCheckSubscribeCompanyBean = data
            activity.showSubscribeIcon()
        }
    }
}

fun subscribeResultCallback(activity: CompanyDetailActivity): CompanyCallback<CheckSubscribeCompanyBean> = with(activity) {
    object : CompanyCallback<CheckSubscribeCompanyBean>() {
        override fun onSuccess(data: CheckSubscribeCompanyBean?) {
            // Unlike the check callback, null data here keeps the earlier subscribe state.
            data ?: return
            activity.mCheckSubscribeCompanyBean = data
            activity.showSubscribeIcon()
            // The toast follows the state the server returned, not the one that was requested.
            ToastUtils.showShort(if (data.isSubscribe()) "订阅成功" else "已取消订阅")
        }
    }
}

// Logs in to IM with the account the server gives, then opens the chat with the company's user.
fun imUserIdCallback(activity: CompanyDetailActivity): CompanyCallback<IMUserIdBean> = with(activity) {
    object : CompanyCallback<IMUserIdBean>() {
        override fun onSuccess(data: IMUserIdBean?) {
            data ?: return
            // The password sent is easemob_password, then Constants.KEY, then easemob_uuid, joined
            // in that order.
            JMessageClient.updateUserInfo(data.easemob_username, data.easemob_password + Constants.KEY + data.easemob_uuid, object : BasicCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String?) {
                    // Only response code 0 is treated as success.
                    if (responseCode == 0) {
                        // The company's userInfo is passed as the chat peer, with the other
                        // arguments null or 0.
                        ChatHelper.checkAndStartChat(activity, null, null, activity.mCompanyBean.userInfo, 0, 0)
                    } else {
                        LogUtils.eTag("JMessageClient", "$responseCode-$responseMessage")
                        ToastUtils.showShort("聊天界面打开异常")
                    }
                    // Runs in both branches, so the loading dialog closes whether or not the chat
                    // opens.
                    activity.mViewModel.hideLoadingDialog()
                }
            })
        }
    }
}

// Past shrinkHeight the title bar turns white with dark icons; above it, translucent with white ones.
fun foldScrollListener(shrinkHeight: Int, activity: CompanyDetailActivity) =
    NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        val folded = scrollY > shrinkHeight
        activity.cslTitle.setBackgroundResource(if (folded) R.color.color_FFFFFF else R.color.translucent_background)
        activity.ivTitleLeft.setImageResource(if (folded) R.drawable.back else R.drawable.back_white)
        activity.ivTitleRight1.setImageResource(if (folded) R.drawable.share else R.drawable.ic_share_white)
        // The unsubscribed icon depends on the fold state, so it is recomputed on every scroll.
        activity.showSubscribeIcon()
    }

private fun CompanyDetailActivity.showSubscribeIcon() {
    // Uses its own 107dp threshold against nsv's current scroll, not the shrinkHeight given to
    // foldScrollListener. At density 3 that is 321px.
    val folded = nsv.scrollY > DensityUtil.dp2px(this, 107f)
    ivTitleRight2.setImageResource(
        when {
            // A subscribed company shows the same icon whether the bar is folded or not.
            mCheckSubscribeCompanyBean?.isSubscribe() == true -> R.drawable.collect_yes
            folded -> R.drawable.collect
            else -> R.drawable.ic_collect_white
        }
    )
}

// Style 3: the job count opens the job sheet below the title bar, or closes it again.
fun companyTargetExpanded(behavior: BottomSheetBehavior<*>, setHeight: (Int) -> Unit, activity: CompanyDetailActivity): () -> Unit = {
    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    } else {
        // The height is set before expanding, so the sheet opens below the title bar instead of
        // covering it.
        setHeight(expandedHeight(activity))
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

fun bottomSheetCallback(setHeight: (Int) -> Unit, activity: CompanyDetailActivity) = object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // A sheet dragged open stops below the title bar too.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) setHeight(expandedHeight(activity))
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}

private fun expandedHeight(activity: CompanyDetailActivity) =
    (activity.binding.style3.bottomSheet.parent as View).height - activity.cslTitle.height

// Switches the stored login to the same user's personal account and opens the page again as it.
fun switchPersonListener(activity: CompanyDetailActivity) = DialogInterface.OnClickListener { _, _ ->
    val login = SystemConst.loginBean
    login.type = 1
    // For a personal account the id is the user id, so the company id is replaced by user_id.
    login.id = login.user_id
    // Written under the same preferences name and key that App.load reads, so the personal account
    // is still in place after a restart. apply writes in the background.
    activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("login", Gson().toJson(login)).apply()
    // Recreating runs onCreate again, so every account-type check reads the new type.
    activity.recreate()
}

// This program has no login screen, so the prompt's action only closes it, as showLogin does.
fun loginDialogListener(activity: CompanyDetailActivity) = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
