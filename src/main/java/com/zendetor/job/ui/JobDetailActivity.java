/*
 * Shows one job posting, chosen by the int id in the launch extras, in one of three layout styles
 * set by SystemConst, with a list of related jobs below it. initData wires the list adapter,
 * inflates all three headers and both footers, subscribes to the view-model LiveData streams and
 * calls loadData. The detail reply stores mJobDetailBean and requests related jobs, and that reply
 * builds the header for the current style; for a logged-in user viewing a posting that has not
 * expired, it also asks for the favourite and applied status. The call, chat, apply and favourite
 * controls first check login and personal account, then fire a request whose reply is handled by
 * the matching observer, so mJobDetailBean must be set before they are tapped. Apply and chat
 * share one resume request and are told apart by mGetResumeTarget, and the AMap view, when shown,
 * gets its lifecycle calls forwarded from the activity.
 */
package com.zendetor.job.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zendetor.job.R;
import com.zendetor.job.adapter.BinderAdapter;
import com.zendetor.job.adapter.JobDetailInterestBinder;
import com.zendetor.job.base.BaseActivity;
import com.zendetor.job.base.BaseFragment;
import com.zendetor.job.base.ConstInterface;
import com.zendetor.job.base.Constants;
import com.zendetor.job.base.Resource;
import com.zendetor.job.base.SystemConst;
import com.zendetor.job.bean.ApplyJobBean;
import com.zendetor.job.bean.BannerBean;
import com.zendetor.job.bean.IMUserIdBean;
import com.zendetor.job.bean.InfoContactBean;
import com.zendetor.job.bean.JobDetailBean;
import com.zendetor.job.bean.JobDetailInterestBean;
import com.zendetor.job.bean.JobStatusBean;
import com.zendetor.job.bean.ResumeBean;
import com.zendetor.job.bean.ResumeDeliveryDeleteBean;
import com.zendetor.job.bean.StarJobBean;
import com.zendetor.job.bean.request.ScreeningRequest;
import com.zendetor.job.databinding.ActivityJobDetailBinding;
import com.zendetor.job.databinding.DialogJobDetailCallBinding;
import com.zendetor.job.databinding.DialogJobDetailPrivacyCallBinding;
import com.zendetor.job.databinding.DialogPicBinding;
import com.zendetor.job.databinding.FooterJobDetailBinding;
import com.zendetor.job.databinding.FooterJobDetailLineBinding;
import com.zendetor.job.databinding.HeaderJobDetail2Binding;
import com.zendetor.job.databinding.HeaderJobDetail3Binding;
import com.zendetor.job.databinding.HeaderJobDetailBinding;
import com.zendetor.job.databinding.InfoWindowJobDetailBinding;
import com.zendetor.job.utils.ChatHelper;
import com.zendetor.job.utils.CompanyWidthUtils;
import com.zendetor.job.utils.DensityUtil;
import com.zendetor.job.utils.DialogUtils;
import com.zendetor.job.utils.FormatDateUtils;
import com.zendetor.job.utils.ImgUtils;
import com.zendetor.job.utils.MyThemeUtils;
import com.zendetor.job.utils.NumberUtils;
import com.zendetor.job.utils.click.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 职位详情
 */
public class JobDetailActivity extends BaseActivity<MainViewModel, ActivityJobDetailBinding> {

    /**
     * Request code passed when a related job in the list opens another detail screen on top of
     * this one.
     */
    public static final int REQUEST_JOB = 1;
    /**
     * Request code used when the resume-problem dialog sends the user to BasicPersonInfoActivity,
     * passed there both as an argument and as the request code.
     */
    public static final int REQUEST_ACCOUNT = 2;
    /**
     * Extras key that carries the job id; every skipTo variant writes it with putInt and initData
     * reads it back with getInt.
     */
    public static final String ID = "id";

    /**
     * Opens the detail screen from a fragment with the job id in the extras, so the fragment gets
     * a result under requestCode.
     */
    public static void skipTo(BaseFragment fragment, int id, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        fragment.skipIntentForResult(JobDetailActivity.class, bundle, requestCode);
    }

    private static final String TAG = "JobDetailActivity";
    /**
     * Number of description lines shown while folded. The layout listeners fold only when the text
     * is longer: 12 laid-out lines shows 8 plus the expand control, while exactly 8 shows all
     * lines and hides the control.
     */
    private int FOLD_LINES = 8;//默认最大折叠的行数

    /**
     * Same as the fragment variant, but the caller is an activity that receives the result.
     */
    public static void skipTo(BaseActivity activity, int id, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        activity.skipIntentForResult(JobDetailActivity.class, bundle, requestCode);
    }

    /**
     * Starts without a result; FLAG_ACTIVITY_NEW_TASK is needed because Android refuses
     * startActivity from a non-activity context, such as an application context, without it.
     */
    public static void skipTo(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Job id taken from the extras; it stays 0 when the screen is started without extras, and that
     * 0 is still sent to getJobDetail.
     */
    private int mId;
    /**
     * Page number and size of the related-job request; nothing in this class changes them, so only
     * the first page of 20 items is requested.
     */
    int mPageIndex = 1;
    int mPageSize = 20;

    /**
     * Adapter for the related job list; the style header and the footers are attached to it as
     * header and footer views, so the whole page scrolls as one RecyclerView.
     */
    private BinderAdapter mInterestAdapter;
    /**
     * Headers for styles 1, 2 and 3. All three are inflated and get listeners, but only the one
     * that matches mStyle is attached to the adapter.
     */
    HeaderJobDetailBinding mHeaderJobDetailBinding;
    HeaderJobDetail2Binding mHeaderJobDetail2Binding;
    HeaderJobDetail3Binding mHeaderJobDetail3Binding;
    /**
     * Ad footer shared by all three styles; the banner callback fills its ad slot and, in style 3,
     * changes its padding.
     */
    FooterJobDetailBinding mFooterJobDetailBinding;
    private FooterJobDetailLineBinding mFooterJobDetailLineBinding;
    private DialogJobDetailCallBinding mCallBinding;
    /**
     * Privacy-number dialog view; call() inflates a new one before each contact request, and the
     * contact and countdown observers write into it.
     */
    DialogJobDetailPrivacyCallBinding mPrivacyCallBinding;
    /**
     * Dialog around the privacy-number view; showPrivacyCall builds a new one each time, and its
     * button listeners dismiss it through this field.
     */
    AlertDialog mCallDialog;
    AlertDialog mCompleteDialog;
    /**
     * Layout style 1 to 3, read once in initData; it decides which header, which bottom bar and
     * which apply button every later step touches.
     */
    int mStyle;
    /**
     * The loaded posting; it is null until the detail reply arrives, and almost every click
     * handler and observer reads it.
     */
    JobDetailBean mJobDetailBean;
    /**
     * Set when the status or apply reply says the user has applied; send() then does nothing and
     * the apply button is disabled.
     */
    boolean hasApply;
    /**
     * Expanded state of the description. It is shared by the toggles of all three headers, which
     * works because only one header is on screen.
     */
    private boolean isOpen;
    private UiSettings mUiSettings;
    /**
     * Map view and its controller are set only when a style 1 or style 3 header shows a map; the
     * lifecycle overrides skip forwarding while mMapView is null.
     */
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Favourite state; the bookmark click unstars when it is true and stars when it is false, and
     * the status, star and unstar replies update it.
     */
    boolean hasStar;
    /**
     * Dialog that lists resume problems; both of its buttons dismiss it through this field.
     */
    private AlertDialog mResumePrivacyDialog;
    /**
     * Request code used when the user has no resume at all and is sent to BasicPersonInfoActivity.
     */
    public static final int REQUEST_RESUME = 3;
    /**
     * Values for mGetResumeTarget; they tell the shared resume observer whether to continue into
     * chat or into applying.
     */
    public static final int RESUME_TARGET_CHAT = 1001;
    public static final int RESUME_TARGET_APPLY_JOB = 1002;
    /**
     * Which flow asked for the resume; chat() and send() set it right before getResume, and the
     * resume observer branches on it.
     */
    int mGetResumeTarget;
    /**
     * Job id stored by applyJobCheck before it starts the resume check.
     */
    int mApplyJobCheckId;

    /**
     * Reads the job id, builds the list and the style backgrounds, registers one observer per
     * LiveData, then calls loadData. The savedInstanceState captured here is handed through the
     * related-job observer to MapView.onCreate.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras mId keeps its default of 0.
            mId = bundle.getInt(ID);
        }
        mInterestAdapter = new BinderAdapter();
        mInterestAdapter.addItemBinder(JobDetailInterestBean.Items.class, new JobDetailInterestBinder());
        // Keeps the header and footers visible when the related list is empty, so the job details
        // still show with zero related items.
        mInterestAdapter.setHeaderWithEmptyEnable(true);
        mInterestAdapter.setFooterWithEmptyEnable(true);
        binding.rl.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rl.setAdapter(mInterestAdapter);
        mHeaderJobDetailBinding = HeaderJobDetailBinding.inflate(getLayoutInflater());
        mHeaderJobDetail2Binding = HeaderJobDetail2Binding.inflate(getLayoutInflater());
        mHeaderJobDetail3Binding = HeaderJobDetail3Binding.inflate(getLayoutInflater());
        mFooterJobDetailBinding = FooterJobDetailBinding.inflate(getLayoutInflater());
        mFooterJobDetailLineBinding = FooterJobDetailLineBinding.inflate(getLayoutInflater());
        // The style comes from app-wide settings, not from the launch extras.
        mStyle = SystemConst.getJobDetailStyle();
        // Only styles 1 to 3 have a case; any other value keeps the default backgrounds and later
        // builds no header at all.
        switch (mStyle) {
            case 1:
                binding.titleJobDetail.getRoot().setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                binding.getRoot().setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                break;
            case 2:
                binding.titleJobDetail.getRoot().setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                binding.getRoot().setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                break;
            case 3:

                binding.titleJobDetail.getRoot().setBackgroundColor(getResources().getColor(R.color.color_F4F5F8));
                binding.getRoot().setBackgroundColor(getResources().getColor(R.color.color_F4F5F8));
                break;
        }

        // On success the reply is stored and the related-job request follows, using the job's id,
        // company, education, region, trading area and work years; the header is drawn only when
        // that second reply arrives.
        mViewModel.getJobDetailLiveData().observe(this, jobDetailBeanResource -> jobDetailBeanResource.handler(new OnCallback<JobDetailBean>() {
            @Override
            public void onSuccess(JobDetailBean data) {
                mJobDetailBean = data;
                mViewModel.getJobDetailInterest(mStyle, mJobDetailBean.getId(), mJobDetailBean.getCompany_id(), mJobDetailBean.getEdu(), mJobDetailBean.getRegion(), mJobDetailBean.getTrading_area_id(), mJobDetailBean.getWork_years(), mPageIndex, mPageSize);
            }

            @Override
            public void onFail(@NonNull Resource<JobDetailBean> resource) {
                super.onFail(resource);
                // Any failure closes the screen; only code 404, a deleted posting, shows a toast
                // before finishing.
                if (resource.code == 404) ToastUtils.showShort("职位被删除啦！");
                finish();
            }
        }));
        // Only the first status item is read, and it is applied only when its id matches the
        // current job, so a reply for another id or an empty list changes nothing.
        mViewModel.getJobStatusLiveData().observe(this, jobStatusBeanResource -> jobStatusBeanResource.handler(new OnCallback<JobStatusBean>() {
            @Override
            public void onSuccess(JobStatusBean data) {
                List<JobStatusBean.Items> items = data.getItems();
                if (items.size() > 0) {
                    JobStatusBean.Items item = items.get(0);
                    if (item.getId() == mJobDetailBean.getId()) {
                        hasStar = item.isCollect();
                        hasApply = item.isScreened();
                        // All three styles set the same bookmark icon but update their own apply
                        // button: disabled with "已投递" once applied, otherwise enabled with the
                        // style's normal label.
                        switch (mStyle) {
                            case 1:
                                if (item.isCollect()) {
                                    Glide.with(getContext()).load(R.drawable.collect_yes).into(binding.titleJobDetail.ivRight3);
                                } else {
                                    Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
                                }
                                binding.bottomJobDetail.btJobBottom.setEnabled(!hasApply);
                                if (item.isScreened()) {
                                    binding.bottomJobDetail.btJobBottom.setText("已投递");
                                } else {
                                    binding.bottomJobDetail.btJobBottom.setText("申请职位");
                                }
                                break;
                            case 2:
                                if (item.isCollect()) {
                                    Glide.with(getContext()).load(R.drawable.collect_yes).into(binding.titleJobDetail.ivRight3);
                                } else {
                                    Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
                                }
                                binding.bottomJobDetail.btJobBottomSend2.setEnabled(!hasApply);
                                if (item.isScreened()) {
                                    binding.bottomJobDetail.btJobBottomSend2.setText("已投递");
                                } else {
                                    binding.bottomJobDetail.btJobBottomSend2.setText("投简历");
                                }
                                break;
                            case 3:
                                if (item.isCollect()) {
                                    Glide.with(getContext()).load(R.drawable.collect_yes).into(binding.titleJobDetail.ivRight3);
                                } else {
                                    Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
                                }
                                binding.bottomJobDetail.btJobBottomSend3.setEnabled(!hasApply);
                                if (item.isScreened()) {
                                    binding.bottomJobDetail.btJobBottomSend3.setText("已投递");
                                } else {
                                    binding.bottomJobDetail.btJobBottomSend3.setText("投简历");
                                }
                                break;
                        }

                    }
                }
            }
        }));
        // Star success sets hasStar and the filled bookmark icon; all three cases load the same
        // drawable into the same view.
        mViewModel.getStarJobLiveData().observe(this, resource -> resource.handler(new OnCallback<StarJobBean>() {
            @Override
            public void onSuccess(StarJobBean data) {
                hasStar = true;
                switch (mStyle) {
                    case 1:
                        Glide.with(getContext()).load(R.drawable.collect_yes).into(binding.titleJobDetail.ivRight3);
                        break;
                    case 2:
                        Glide.with(getContext()).load(R.drawable.collect_yes).into(binding.titleJobDetail.ivRight3);
                        break;
                    case 3:
                        Glide.with(getContext()).load(R.drawable.collect_yes).into(binding.titleJobDetail.ivRight3);
                        break;
                }
                ToastUtils.showShort("收藏成功");
            }
        }));
        // Unstar success clears hasStar and restores the empty bookmark icon, then confirms with a
        // toast.
        mViewModel.getUnStarJobLiveData().observe(this, resumeDeliveryDeleteBeanResource -> resumeDeliveryDeleteBeanResource.handler(new OnCallback<ResumeDeliveryDeleteBean>() {
            @Override
            public void onSuccess(ResumeDeliveryDeleteBean data) {
                hasStar = false;
                switch (mStyle) {
                    case 1:
                        Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
                        break;
                    case 2:
                        Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
                        break;
                    case 3:
                        Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
                        break;
                }
                ToastUtils.showShort("取消收藏成功");
            }
        }));
        // Handles the resume check before applying. With auto-send switched on it applies straight
        // away with source 1; otherwise it opens ApplyConditionActivity with a screening request
        // for this job and the current user, under request code 2.
        mViewModel.getApplyJobRefreshResumeCheckLiveData().observe(this, resource -> resource.handler(new OnCallback<Resource>() {
            @Override
            public void onSuccess(Resource data) {
                if (SystemConst.isIsAutoSend()) {
                    mViewModel.applyJob(new int[]{mJobDetailBean.getId()}, 1);
                } else {
                    ScreeningRequest request = new ScreeningRequest();
                    request.setSource(1);
                    request.setUser_id(mViewModel.getAccountBean().getUser_id());
                    request.setJobs(new int[]{mJobDetailBean.getId()});
                    ApplyConditionActivity.skipTo(JobDetailActivity.this, request, 2);
                }
            }

            @Override
            public void onFail(@NonNull Resource resource) {
                // A RESUME_CHECK_FAIL reply shows the server's message in the resume-problem
                // dialog and hides the loading dialog itself instead of using the base handling;
                // every other code goes to the base onFail.
                if (resource.code == ConstInterface.RESUME_CHECK_FAIL) {
                    showChangeResumeStatus("您的简历有如下问题", resource.msg);
                    hideLoadingDialog();
                } else {
                    super.onFail(resource);
                }
            }
        }));
        // A non-empty processed array means the application was accepted; an empty array leaves
        // the button as it was and shows no dialog.
        mViewModel.getApplyJobLiveData().observe(this, applyJobBeanResource -> applyJobBeanResource.handler(new OnCallback<ApplyJobBean>() {
            @Override
            public void onSuccess(ApplyJobBean data) {
                if (data.getProcessed().length > 0) {
                    hasApply = true;
                    switch (mStyle) {
                        case 1:
                            binding.bottomJobDetail.btJobBottom.setText("已投递");
                            binding.bottomJobDetail.btJobBottom.setEnabled(false);
                            break;
                        case 2:
                            binding.bottomJobDetail.btJobBottomSend2.setText("已投递");
                            binding.bottomJobDetail.btJobBottomSend2.setEnabled(false);
                            break;
                        case 3:
                            binding.bottomJobDetail.btJobBottomSend3.setText("已投递");
                            binding.bottomJobDetail.btJobBottomSend3.setEnabled(false);
                            break;
                    }

                    // The success dialog gets the email of the default resume held by the view
                    // model and the job id.
                    JobApplySucDialog.show(JobDetailActivity.this, mViewModel.getResumeBean().getDefault_resume().getEmail(), mJobDetailBean.getId());
                }
            }
        }));
        // The related-job reply drives the header build; it can run again on a later delivery, so
        // each showStyle method clears the adapter's headers and footers before attaching its own.
        mViewModel.getJobDetailInterestLiveData().observe(this, jobDetailInterestBeanResource -> jobDetailInterestBeanResource.handler(new OnCallback<JobDetailInterestBean>() {
            @Override
            public void onSuccess(JobDetailInterestBean data) {
                switch (mStyle) {
                    case 1:
                        showStyle1(savedInstanceState, data);
                        break;
                    case 2:
                        showStyle2(savedInstanceState, data);
                        break;
                    case 3:
                        showStyle3(savedInstanceState, data);
                        break;
                }
            }
        }));
        // Countdown ticks update the expiry text of the privacy dialog, and completion also
        // disables its call button; this reads mPrivacyCallBinding, so it relies on call() having
        // inflated it.
        mViewModel.getCountTimeLiveData().observe(this, countDownBean -> {
            if (countDownBean.isCompleted()) {
                mPrivacyCallBinding.tvPrivacyExpire.setText("有效期 " + countDownBean.getMsg());
                mPrivacyCallBinding.btDialogCall.setEnabled(false);
                mPrivacyCallBinding.btDialogCall.setText("已过期");
            } else {
                mPrivacyCallBinding.tvPrivacyExpire.setText("有效期 " + countDownBean.getMsg());
            }
        });
        // A non-zero id with a numeric tel means a privacy number was issued: its expiry row is
        // shown, the dialog opens with that number and the countdown starts from ctime. Any other
        // reply hides the expiry row and shows either a warning or a dialog without a number.
        mViewModel.getInfoContactLiveData().observe(this, infoContactBeanResource -> infoContactBeanResource.handler(new OnCallback<InfoContactBean>() {
            @Override
            public void onSuccess(InfoContactBean data) {
                if (data.getId() != 0 && NumberUtils.isNumber(data.getTel())) {
                    mPrivacyCallBinding.tvPrivacyExpire.setVisibility(View.VISIBLE);
                    // Passing null makes showPrivacyCall read the number from this same LiveData's
                    // current value.
                    showPrivacyCall(null);
                    mViewModel.countTime(data.getCtime());
                    // When the reply is limited, r is the count left today: 0 shows the used-up
                    // notice and disables the call button, 3 shows "今日剩余可联系次数：3家".
                    if (data.isLimit()) {
                        mPrivacyCallBinding.tvPrivacyTips.setVisibility(View.VISIBLE);
                        if (data.getR() == 0) {
                            mPrivacyCallBinding.tvPrivacyTips.setText("今日可联系次数已用完");
                            mPrivacyCallBinding.btDialogCall.setEnabled(false);
                        } else {
                            mPrivacyCallBinding.tvPrivacyTips.setText("今日剩余可联系次数：" + data.getR() + "家");
                        }

                    } else {
                        mPrivacyCallBinding.tvPrivacyTips.setVisibility(View.GONE);
                    }
                } else {
                    mPrivacyCallBinding.tvPrivacyExpire.setVisibility(View.GONE);
                    if (data.isLimit()) {
                        mPrivacyCallBinding.tvPrivacyTips.setVisibility(View.VISIBLE);
                        if (data.getR() == 0) {
                            mPrivacyCallBinding.tvPrivacyTips.setText("今日可联系次数已用完");
                            mPrivacyCallBinding.btDialogCall.setEnabled(false);
                        } else {
                            mPrivacyCallBinding.tvPrivacyTips.setText("今日剩余可联系次数：" + data.getR() + "家");
                        }
                    } else {
                        mPrivacyCallBinding.tvPrivacyTips.setVisibility(View.GONE);
                    }
                    // A non-numeric tel with a non-zero id only shows the "手机号异常" toast and opens
                    // no dialog; id 0 falls through to a dialog with an empty number.
                    if (!NumberUtils.isNumber(data.getTel()) && data.getId() != 0) {
                        ToastUtils.showShort("手机号异常");
                        return;
                    }
                    showPrivacyCall("");
                    return;
                }

            }
        }));

        // After the IM account is known, its chat profile is updated with a password built from
        // the reply's password and uuid joined by Constants.KEY. Response code 0 opens the chat
        // with the company, job, recruiter and order id; other codes are logged and reported with
        // a toast, and the loading dialog is hidden in both cases.
        mViewModel.getIMUserIdLiveData().observe(this, imUserIdResource -> imUserIdResource.handler(new OnCallback<IMUserIdBean>() {
            @Override
            public void onSuccess(IMUserIdBean data) {
                JMessageClient.updateUserInfo(data.getEasemob_username(), data.getEasemob_password() + Constants.KEY + data.getEasemob_uuid(), new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (responseCode == 0) {
                            ChatHelper.checkAndStartChat(JobDetailActivity.this, mJobDetailBean.getCompany(), mJobDetailBean, mJobDetailBean.getUser(), mJobDetailBean.getOrder_id(), 0);
                        } else {
                            LogUtils.eTag("JMessageClient", responseCode + "-" + responseMessage);
                            ToastUtils.showShort("聊天界面打开异常");
                        }
                        mViewModel.hideLoadingDialog();
                    }
                });
            }
        }));

        // One resume reply serves two flows: for chat it goes on to fetch the IM account, for
        // applying it checks the default resume; any other mGetResumeTarget value does nothing.
        mViewModel.getResumeLiveData().observe(JobDetailActivity.this, resumeBeanResource -> resumeBeanResource.handler(new OnCallback<ResumeBean>() {
            @Override
            public void onSuccess(ResumeBean data) {
                if (mGetResumeTarget == RESUME_TARGET_CHAT) {
                    mViewModel.getIMUserId();
                } else if (mGetResumeTarget == RESUME_TARGET_APPLY_JOB) {
                    // Without a default resume the user confirms basic info first, under request
                    // code 2; otherwise loading is shown and the default resume is checked by its
                    // id.
                    if (data.getDefault_resume() == null) {
                        ConfirmBasicPersonInfoActivity.skipTo(JobDetailActivity.this, data, 2);
                    } else {
                        showLoading("");
                        mViewModel.refreshResumeCheck(data.getDefault_resume().getId());
                    }
                }
            }

            @Override
            public void onFail(@NonNull Resource<ResumeBean> resource) {
                // RESUME_NONE means no resume exists yet, so the user is sent to create one under
                // REQUEST_RESUME; other failures use the base handling.
                if (resource.code == ConstInterface.RESUME_NONE)
                    BasicPersonInfoActivity.skipTo(getActivity(), JobDetailActivity.this, REQUEST_RESUME);
                else
                    super.onFail(resource);
            }
        }));

        // The banner reply is handled by a separate callback class that reads the style and
        // bindings from this activity.
        mViewModel.getBannerLiveData().observe(this, bannerBeanResource -> bannerBeanResource.handler(new JobDetailBannerCallback(this)));
        // Runs last, after every observer is registered.
        loadData();
    }

    /**
     * Builds style 1: shows its bottom bar, sets the expired or active state, fills the header,
     * folds the description, shows a plain address or a static map, then attaches the header, both
     * footers and the related items.
     */
    public void showStyle1(Bundle savedInstanceState, JobDetailInterestBean data) {
        binding.bottomJobDetail.style1.setVisibility(View.VISIBLE);
        binding.bottomJobDetail.stlye2.setVisibility(View.GONE);
        binding.bottomJobDetail.stlye3.setVisibility(View.GONE);
        // An expired posting hides the title actions and bottom dial and chat, makes the recruiter
        // call and chat icons INVISIBLE so they keep their space, and turns the apply button into
        // a disabled "职位已过期"; no status request is sent.
        if (FormatDateUtils.isExpire(mJobDetailBean.getExpired_at())) {
            binding.titleJobDetail.ivRight1.setVisibility(View.GONE);
            binding.titleJobDetail.ivRight2.setVisibility(View.GONE);
            binding.titleJobDetail.ivRight3.setVisibility(View.GONE);
            mHeaderJobDetailBinding.ivJobRecruiterCall.setVisibility(View.INVISIBLE);
            mHeaderJobDetailBinding.ivJobRecruiterChat.setVisibility(View.INVISIBLE);
            binding.bottomJobDetail.cslDial.setVisibility(View.GONE);
            binding.bottomJobDetail.cslChat.setVisibility(View.GONE);
            binding.bottomJobDetail.btJobBottom.setBackground(getResources().getDrawable(R.drawable.shape_button_job_expired_bg));
            binding.bottomJobDetail.btJobBottom.setText("职位已过期");
            binding.bottomJobDetail.btJobBottom.setEnabled(false);
        } else {
            // Status is requested only for a logged-in user; its reply may then switch the
            // bookmark icon and the apply button set just below.
            if (isLogin()) {
                List<Integer> ids = new ArrayList<>();
                ids.add(mJobDetailBean.getId());
                mViewModel.getJobStatus(ids);
            }


            // The active state resets to the empty bookmark icon and an enabled apply button; a
            // later status reply corrects both if the job is already saved or applied.
            Glide.with(getContext()).load(R.drawable.share).into(binding.titleJobDetail.ivRight1);
            Glide.with(getContext()).load(R.drawable.report).into(binding.titleJobDetail.ivRight2);
            Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
            binding.titleJobDetail.ivRight1.setVisibility(View.VISIBLE);
            binding.titleJobDetail.ivRight2.setVisibility(View.VISIBLE);
            binding.titleJobDetail.ivRight3.setVisibility(View.VISIBLE);

            mHeaderJobDetailBinding.ivJobRecruiterCall.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.ivJobRecruiterChat.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.cslDial.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.cslChat.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.btJobBottom.setBackground(getResources().getDrawable(R.drawable.shape_button_job_bg));
            binding.bottomJobDetail.btJobBottom.setText("申请职位");
            binding.bottomJobDetail.btJobBottom.setEnabled(true);

        }
        mHeaderJobDetailBinding.tvJobName.setText(mJobDetailBean.getTitle());
        mHeaderJobDetailBinding.tvJobSalary.setText(mJobDetailBean.getSalary_display());
        // Region text with the trading area appended: region "R" and area "T" give "R·T"; a null
        // area or empty area name keeps just "R".
        String region = SystemConst.getResumeRegionName(mJobDetailBean.getRegion());
        if (mJobDetailBean.getTrading_area() != null) {
            if (!TextUtils.isEmpty(mJobDetailBean.getTrading_area().getName())) {
                region = region + "·" + mJobDetailBean.getTrading_area().getName();
            }
        }
        mHeaderJobDetailBinding.jobRegion.tvJobRegion.setText(region);
        Glide.with(getContext()).load(R.drawable.job_region).into(mHeaderJobDetailBinding.jobRegion.ivJobRegion);
        String workYear = mJobDetailBean.getWork_years_value();
        // An empty work-years value hides the row; the value "不限" gets a prefix and becomes
        // "经验不限", any other value is shown as is.
        if (!TextUtils.isEmpty(workYear)) {
            mHeaderJobDetailBinding.jobWork.csl.setVisibility(View.VISIBLE);
            if (workYear.equals("不限")) workYear = "经验" + workYear;
            mHeaderJobDetailBinding.jobWork.tvJobRegion.setText(workYear);
            Glide.with(getContext()).load(R.drawable.job_work_exp).into(mHeaderJobDetailBinding.jobWork.ivJobRegion);
        } else {
            mHeaderJobDetailBinding.jobWork.csl.setVisibility(View.GONE);
        }
        String edu = mJobDetailBean.getEdu_value();
        // Same rule for education: empty hides the row, "不限" becomes "学历不限".
        if (!TextUtils.isEmpty(edu)) {
            mHeaderJobDetailBinding.jobEdu.csl.setVisibility(View.VISIBLE);
            if (edu.equals("不限")) edu = "学历" + edu;
            mHeaderJobDetailBinding.jobEdu.tvJobRegion.setText(edu);
            Glide.with(getContext()).load(R.drawable.job_edu).into(mHeaderJobDetailBinding.jobEdu.ivJobRegion);
        } else {
            mHeaderJobDetailBinding.jobEdu.csl.setVisibility(View.GONE);
        }
        mHeaderJobDetailBinding.tvJobTime.setText("更新于：" + FormatDateUtils.getYearMonthDayTime(mJobDetailBean.getUpdated_at()));
        mHeaderJobDetailBinding.tvJobViews.setText("浏览：" + mJobDetailBean.getViews() + "次");

        // Logo URL, or an empty string when the company has no logo; the same value is used for
        // the recruiter avatar and the company logo below.
        String userLogo = mJobDetailBean.getCompany().getLogo() != null ? mJobDetailBean.getCompany().getLogo().getUrl() : "";
        ImgUtils.loadCircle(getContext(), userLogo, mHeaderJobDetailBinding.ivJobRecruiterAvatar);
        mHeaderJobDetailBinding.tvJobRecruiterName.setText(mJobDetailBean.getContact_name());
        String name = mJobDetailBean.getCompany().getShort_name();
        // Falls back to the full company name when the short name is empty.
        if (TextUtils.isEmpty(name)) {
            name = mJobDetailBean.getCompany_name();
        }
        mHeaderJobDetailBinding.tvJobRecruiterCompany.setText(name);

        // The welfare row is made visible only when the welfare value is non-null; otherwise the
        // layout's own visibility stays.
        if (mJobDetailBean.getWelfare_value() != null) {
            mHeaderJobDetailBinding.jobLine2.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.tvJobWelfareTitle.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.lvWelfare.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.lvWelfare.setLabels(SystemConst.getWelfare(mJobDetailBean.getWelfare_value()), (tagView, position, welfare) -> {
                return welfare.getValue();
            });
        }

        mHeaderJobDetailBinding.tvJobContent.setText(mJobDetailBean.getContent());

        // The line count is known only after layout, so the fold check runs in a global layout
        // listener that removes itself after the first pass, leaving later expand and collapse
        // taps free to change maxLines.
        mHeaderJobDetailBinding.tvJobContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHeaderJobDetailBinding.tvJobContent.getLineCount() > FOLD_LINES) {
                    mHeaderJobDetailBinding.tvJobContent.setMaxLines(FOLD_LINES);
                    mHeaderJobDetailBinding.tvJobContentAll.setVisibility(View.VISIBLE);
                    mHeaderJobDetailBinding.ivJobContentAll.setVisibility(View.VISIBLE);
                    MyThemeUtils.setTextViewColor(mHeaderJobDetailBinding.tvJobContentAll);
                    MyThemeUtils.setImageViewColor(mHeaderJobDetailBinding.ivJobContentAll);
                } else {
                    mHeaderJobDetailBinding.tvJobContentAll.setVisibility(View.GONE);
                    mHeaderJobDetailBinding.ivJobContentAll.setVisibility(View.GONE);
                }
                mHeaderJobDetailBinding.tvJobContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // When the check flag is set the map is never shown; the plain address text is used
        // instead.
        if (SystemConst.isCheckFlag()) {
            mHeaderJobDetailBinding.mapView.setVisibility(View.GONE);
            mHeaderJobDetailBinding.tvJobAddressTitle.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.ivJobLoc.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.tvJobAddress.setVisibility(View.VISIBLE);
            mHeaderJobDetailBinding.tvJobAddress.setText(mJobDetailBean.getAddress());
        } else {
            // A map needs address info with at least two location entries; without them the plain
            // address text is shown.
            if (mJobDetailBean.getAddressInfo() == null || mJobDetailBean.getAddressInfo().getLocation() == null || mJobDetailBean.getAddressInfo().getLocation().size() < 2) {
                mHeaderJobDetailBinding.tvJobAddressTitle.setVisibility(View.VISIBLE);
                mHeaderJobDetailBinding.ivJobLoc.setVisibility(View.VISIBLE);
                mHeaderJobDetailBinding.tvJobAddress.setVisibility(View.VISIBLE);
                mHeaderJobDetailBinding.mapView.setVisibility(View.GONE);
                mHeaderJobDetailBinding.tvJobAddress.setText(mJobDetailBean.getAddress());
            } else {
                mHeaderJobDetailBinding.tvJobAddressTitle.setVisibility(View.GONE);
                mHeaderJobDetailBinding.ivJobLoc.setVisibility(View.GONE);
                mHeaderJobDetailBinding.tvJobAddress.setVisibility(View.GONE);
                mHeaderJobDetailBinding.mapView.setVisibility(View.VISIBLE);
                mMapView = mHeaderJobDetailBinding.mapView;
                // The AMap view needs onCreate before its map is used; it gets the state captured
                // by initData.
                mMapView.onCreate(savedInstanceState);
                // An existing controller is kept when this method runs again.
                if (mAMap == null) {
                    mAMap = mMapView.getMap();
                }
                mUiSettings = mAMap.getUiSettings();
                mUiSettings.setLogoBottomMargin(-60);
                // The map is a static preview: no zoom buttons and no gestures, and a tap opens
                // the full map screen instead.
                mUiSettings.setZoomControlsEnabled(false);
                mUiSettings.setAllGesturesEnabled(false);
                // The location list holds longitude first: index 1 is passed as latitude and index
                // 0 as longitude to LatLng, at zoom level 14.
                LatLng latLng = new LatLng(mJobDetailBean.getAddressInfo().getLocation().get(1), mJobDetailBean.getAddressInfo().getLocation().get(0));
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                //设置地图中心点针对地图控件位置点
                mAMap.setPointToCenter(DensityUtil.dp2px(getContext(), 335 / 2f), DensityUtil.dp2px(getContext(), 180 / 2f));
                // The info window is replaced entirely by an inflated view showing the marker's
                // snippet, which is the display address; returning null from getInfoContents
                // leaves the contents to getInfoWindow.
                mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        InfoWindowJobDetailBinding infoWindowJobDetailBinding = InfoWindowJobDetailBinding.inflate(getLayoutInflater());
                        infoWindowJobDetailBinding.tvInfoAddress.setText(marker.getSnippet());
                        return infoWindowJobDetailBinding.getRoot();
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                Marker marker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_loc)).position(latLng).title(mJobDetailBean.getCompany_name()).snippet(mJobDetailBean.getAddressInfo().getDisplay_address()));
                // The info window opens at once, so the address shows without a tap on the marker.
                marker.showInfoWindow();
                // A tap anywhere on the map opens MapActivity with the job, company, address and
                // the same latitude and longitude order as above.
                mAMap.setOnMapClickListener(point -> {
                    MapActivity.skipTo(JobDetailActivity.this, mJobDetailBean.getId(), mJobDetailBean.getCompany_id(), mJobDetailBean.getCompany_name(), mJobDetailBean.getAddressInfo().getDisplay_address(), mJobDetailBean.getAddressInfo().getLocation().get(1), mJobDetailBean.getAddressInfo().getLocation().get(0));
                });
            }
        }
        Glide.with(getContext()).load(userLogo).placeholder(R.drawable.avatat_default_company).into(mHeaderJobDetailBinding.ivJobCompanyLogo);
        mHeaderJobDetailBinding.tvJobCompanyName.setText(mJobDetailBean.getCompany_name());
        // The service badge shows only when is_service is 1, the verified badge only for a VIP
        // company.
        mHeaderJobDetailBinding.service.cslService.setVisibility(mJobDetailBean.getIs_service() == 1 ? View.VISIBLE : View.GONE);
        mHeaderJobDetailBinding.auth.cslAuth.setVisibility(mJobDetailBean.getCompany().isIs_vip() ? View.VISIBLE : View.GONE);
        // Labels are mapped through SystemConst.getLabel only when non-empty; an empty result
        // hides the label badge.
        String labelName = mJobDetailBean.getCompany().getLabels();
        if (!TextUtils.isEmpty(labelName)) labelName = SystemConst.getLabel(labelName);
        if (TextUtils.isEmpty(labelName)) {
            mHeaderJobDetailBinding.company.cslCompany.setVisibility(View.GONE);
        } else {
            mHeaderJobDetailBinding.company.tvLabel.setText(labelName);
            mHeaderJobDetailBinding.company.cslCompany.setVisibility(View.VISIBLE);
        }

        // The badge visibilities are read back here, so they must be set above before the name's
        // maximum width is computed.
        mHeaderJobDetailBinding.tvJobCompanyName.setMaxWidth(CompanyWidthUtils.getJobMaxWidth(getContext(), 118, mHeaderJobDetailBinding.service.cslService.getVisibility() == View.VISIBLE, mHeaderJobDetailBinding.auth.cslAuth.getVisibility() == View.VISIBLE, mHeaderJobDetailBinding.company.cslCompany.getVisibility() == View.VISIBLE, mHeaderJobDetailBinding.company.getRoot().getWidth()));

        // Same joining rule as getCompanyInfo: scale "S" and area "A" give "S·A", either one alone
        // is shown by itself, both empty give "".
        String scale = mJobDetailBean.getCompany().getScale_value();
        String areaName = mJobDetailBean.getCompany().getSubarea() == null ? "" : mJobDetailBean.getCompany().getSubarea().getName();
        String info = "";
        if (TextUtils.isEmpty(scale)) {
            if (!TextUtils.isEmpty(areaName)) info = areaName;
        } else {
            if (TextUtils.isEmpty(areaName)) {
                info = scale;
            } else {
                info = scale + "·" + areaName;
            }
        }
        mHeaderJobDetailBinding.tvJobCompanyInfo.setText(info);
        // Clearing first keeps a repeated build from stacking duplicate headers and footers.
        mInterestAdapter.removeAllHeaderView();
        mInterestAdapter.removeAllFooterView();
        mInterestAdapter.setHeaderView(mHeaderJobDetailBinding.getRoot());
        mInterestAdapter.setFooterView(mFooterJobDetailBinding.getRoot());
        mInterestAdapter.addFooterView(mFooterJobDetailLineBinding.getRoot());
        mInterestAdapter.setList(data.getItems());
        // An empty related list hides the section title and makes its divider invisible.
        if (data.getItems().size() == 0) {
            mHeaderJobDetailBinding.jobLine6.setVisibility(View.INVISIBLE);
            mHeaderJobDetailBinding.tvJobInterestTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds style 2 the same way as style 1, but region, experience and education share one line
     * from getRegion, there is no map, and an anti-fraud alert with a report link is added.
     */
    public void showStyle2(Bundle savedInstanceState, JobDetailInterestBean data) {
        binding.bottomJobDetail.style1.setVisibility(View.GONE);
        binding.bottomJobDetail.stlye2.setVisibility(View.VISIBLE);
        binding.bottomJobDetail.stlye3.setVisibility(View.GONE);
        // An expired posting hides the title actions, chat and dial and turns the send button into
        // a disabled "职位已过期".
        if (FormatDateUtils.isExpire(mJobDetailBean.getExpired_at())) {
            binding.titleJobDetail.ivRight1.setVisibility(View.GONE);
            binding.titleJobDetail.ivRight2.setVisibility(View.GONE);
            binding.titleJobDetail.ivRight3.setVisibility(View.GONE);
            binding.bottomJobDetail.cslChat2.setVisibility(View.GONE);
            binding.bottomJobDetail.btJobBottomDial2.setVisibility(View.GONE);
            binding.bottomJobDetail.btJobBottomSend2.setBackground(getResources().getDrawable(R.drawable.shape_button_job_expired_bg));
            binding.bottomJobDetail.btJobBottomSend2.setText("职位已过期");
            binding.bottomJobDetail.btJobBottomSend2.setEnabled(false);
        } else {
            // Status is requested only for a logged-in user; its reply may switch the icon and the
            // send button just reset below.
            if (isLogin()) {
                List<Integer> ids = new ArrayList<>();
                ids.add(mJobDetailBean.getId());
                mViewModel.getJobStatus(ids);
            }

            Glide.with(getContext()).load(R.drawable.share).into(binding.titleJobDetail.ivRight1);
            Glide.with(getContext()).load(R.drawable.report).into(binding.titleJobDetail.ivRight2);
            Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
            binding.titleJobDetail.ivRight1.setVisibility(View.VISIBLE);
            binding.titleJobDetail.ivRight2.setVisibility(View.VISIBLE);
            binding.titleJobDetail.ivRight3.setVisibility(View.VISIBLE);

            binding.bottomJobDetail.cslChat2.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.btJobBottomDial2.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.btJobBottomSend2.setBackground(getResources().getDrawable(R.drawable.shape_button_job_send2));
            binding.bottomJobDetail.btJobBottomSend2.setText("投简历");
            binding.bottomJobDetail.btJobBottomSend2.setEnabled(true);

        }

        mHeaderJobDetail2Binding.tvJobName.setText(mJobDetailBean.getTitle());
        mHeaderJobDetail2Binding.tvJobSalary.setText(mJobDetailBean.getSalary_display());
        // One line such as "R·T·经验不限·本科", built by getRegion.
        mHeaderJobDetail2Binding.tvJobInfo.setText(getRegion());

        String userLogo = mJobDetailBean.getCompany().getLogo() != null ? mJobDetailBean.getCompany().getLogo().getUrl() : "";
        Glide.with(getContext()).load(userLogo).placeholder(R.drawable.avatat_default_company).into(mHeaderJobDetail2Binding.ivJobCompanyLogo);
        mHeaderJobDetail2Binding.tvJobCompanyName.setText(mJobDetailBean.getCompany_name());
        mHeaderJobDetail2Binding.service.cslService.setVisibility(mJobDetailBean.getIs_service() == 1 ? View.VISIBLE : View.GONE);
        mHeaderJobDetail2Binding.auth.cslAuth.setVisibility(mJobDetailBean.getCompany().isIs_vip() ? View.VISIBLE : View.GONE);
        String labelName = mJobDetailBean.getCompany().getLabels();
        if (!TextUtils.isEmpty(labelName)) labelName = SystemConst.getLabel(labelName);
        if (TextUtils.isEmpty(labelName)) {
            mHeaderJobDetail2Binding.company.cslCompany.setVisibility(View.GONE);
        } else {
            mHeaderJobDetail2Binding.company.tvLabel.setText(labelName);
            mHeaderJobDetail2Binding.company.cslCompany.setVisibility(View.VISIBLE);
        }
        // The badge visibilities set above feed the width calculation, so that order must stay.
        mHeaderJobDetail2Binding.tvJobCompanyName.setMaxWidth(CompanyWidthUtils.getJobMaxWidth(getContext(), 134, mHeaderJobDetail2Binding.service.cslService.getVisibility() == View.VISIBLE, mHeaderJobDetail2Binding.auth.cslAuth.getVisibility() == View.VISIBLE, mHeaderJobDetail2Binding.company.cslCompany.getVisibility() == View.VISIBLE, mHeaderJobDetail2Binding.company.getRoot().getWidth()));
        mHeaderJobDetail2Binding.tvJobCompanyInfo.setText(getCompanyInfo());

        // Welfare labels show only when the welfare value is non-null.
        if (mJobDetailBean.getWelfare_value() != null) {
            mHeaderJobDetail2Binding.lvWelfare.setVisibility(View.VISIBLE);
            mHeaderJobDetail2Binding.lvWelfare.setLabels(SystemConst.getWelfare(mJobDetailBean.getWelfare_value()), (tagView, position, welfare) -> {
                return welfare.getValue();
            });
        }

        mHeaderJobDetail2Binding.tvJobContent.setText(mJobDetailBean.getContent());

        // Same one-shot fold check as style 1, run after the content is laid out.
        mHeaderJobDetail2Binding.tvJobContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHeaderJobDetail2Binding.tvJobContent.getLineCount() > FOLD_LINES) {
                    mHeaderJobDetail2Binding.tvJobContent.setMaxLines(FOLD_LINES);
                    mHeaderJobDetail2Binding.tvJobContentAll.setVisibility(View.VISIBLE);
                    mHeaderJobDetail2Binding.ivJobContentAll.setVisibility(View.VISIBLE);
                    MyThemeUtils.setTextViewColor(mHeaderJobDetail2Binding.tvJobContentAll);
                    MyThemeUtils.setImageViewColor(mHeaderJobDetail2Binding.ivJobContentAll);
                } else {
                    mHeaderJobDetail2Binding.tvJobContentAll.setVisibility(View.GONE);
                    mHeaderJobDetail2Binding.ivJobContentAll.setVisibility(View.GONE);
                }
                mHeaderJobDetail2Binding.tvJobContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mHeaderJobDetail2Binding.tvJobAddress.setText(mJobDetailBean.getAddress());
        // The alert title starts with the configured name, and setAlert makes the end of the alert
        // text a report link.
        mHeaderJobDetail2Binding.tvJobAlertTitle.setText(SystemConst.getConfig().getName() + "提醒：");
        setAlert(mHeaderJobDetail2Binding.tvJobAlert);

        mInterestAdapter.removeAllHeaderView();
        mInterestAdapter.removeAllFooterView();
        mInterestAdapter.setHeaderView(mHeaderJobDetail2Binding.getRoot());
        mInterestAdapter.setFooterView(mFooterJobDetailBinding.getRoot());
        mInterestAdapter.addFooterView(mFooterJobDetailLineBinding.getRoot());
        mInterestAdapter.setList(data.getItems());
        // An empty related list also hides the second divider of this header.
        if (data.getItems().size() == 0) {
            mHeaderJobDetail2Binding.jobLine6.setVisibility(View.INVISIBLE);
            mHeaderJobDetail2Binding.tvJobInterestTitle.setVisibility(View.GONE);
            mHeaderJobDetail2Binding.jobLine7.setVisibility(View.GONE);
        }
    }

    /**
     * Builds style 3: like style 2 for the header text, plus the same optional static map as style
     * 1, while the address text stays visible; only the ad footer is attached.
     */
    public void showStyle3(Bundle savedInstanceState, JobDetailInterestBean data) {
        binding.bottomJobDetail.style1.setVisibility(View.GONE);
        binding.bottomJobDetail.stlye2.setVisibility(View.GONE);
        binding.bottomJobDetail.stlye3.setVisibility(View.VISIBLE);
        // An expired posting hides the title actions, chat and dial and disables the send button
        // with the expired label.
        if (FormatDateUtils.isExpire(mJobDetailBean.getExpired_at())) {
            binding.titleJobDetail.ivRight1.setVisibility(View.GONE);
            binding.titleJobDetail.ivRight2.setVisibility(View.GONE);
            binding.titleJobDetail.ivRight3.setVisibility(View.GONE);
            binding.bottomJobDetail.cslChat3.setVisibility(View.GONE);
            binding.bottomJobDetail.btJobBottomDial3.setVisibility(View.GONE);
            binding.bottomJobDetail.btJobBottomSend3.setBackground(getResources().getDrawable(R.drawable.shape_button_job_expired_bg));
            binding.bottomJobDetail.btJobBottomSend3.setText("职位已过期");
            binding.bottomJobDetail.btJobBottomSend3.setEnabled(false);
        } else {


            // Status is requested only for a logged-in user, so the bookmark icon and send button
            // can be corrected afterwards.
            if (isLogin()) {
                List<Integer> ids = new ArrayList<>();
                ids.add(mJobDetailBean.getId());
                mViewModel.getJobStatus(ids);
            }
            Glide.with(getContext()).load(R.drawable.share).into(binding.titleJobDetail.ivRight1);
            Glide.with(getContext()).load(R.drawable.report).into(binding.titleJobDetail.ivRight2);
            Glide.with(getContext()).load(R.drawable.collect).into(binding.titleJobDetail.ivRight3);
            binding.titleJobDetail.ivRight1.setVisibility(View.VISIBLE);
            binding.titleJobDetail.ivRight2.setVisibility(View.VISIBLE);
            binding.titleJobDetail.ivRight3.setVisibility(View.VISIBLE);

            binding.bottomJobDetail.cslChat3.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.btJobBottomDial3.setVisibility(View.VISIBLE);
            binding.bottomJobDetail.btJobBottomSend3.setBackground(getResources().getDrawable(R.drawable.shape_button_job_send3));
            binding.bottomJobDetail.btJobBottomSend3.setText("投简历");
            binding.bottomJobDetail.btJobBottomSend3.setEnabled(true);

        }

        mHeaderJobDetail3Binding.tvJobName.setText(mJobDetailBean.getTitle());
        mHeaderJobDetail3Binding.tvJobInfo.setText(getRegion());
        mHeaderJobDetail3Binding.tvJobSalary.setText(mJobDetailBean.getSalary_display());

        if (mJobDetailBean.getWelfare_value() != null) {
            mHeaderJobDetail3Binding.lvWelfare.setVisibility(View.VISIBLE);
            mHeaderJobDetail3Binding.lvWelfare.setLabels(SystemConst.getWelfare(mJobDetailBean.getWelfare_value()), (tagView, position, welfare) -> {
                return welfare.getValue();
            });
        }

        String userLogo = mJobDetailBean.getCompany().getLogo() != null ? mJobDetailBean.getCompany().getLogo().getUrl() : "";
        Glide.with(getContext()).load(userLogo).placeholder(R.drawable.avatat_default_company).into(mHeaderJobDetail3Binding.ivJobCompanyLogo);
        mHeaderJobDetail3Binding.tvJobCompanyName.setText(mJobDetailBean.getCompany_name());
        mHeaderJobDetail3Binding.service.cslService.setVisibility(mJobDetailBean.getIs_service() == 1 ? View.VISIBLE : View.GONE);
        mHeaderJobDetail3Binding.auth.cslAuth.setVisibility(mJobDetailBean.getCompany().isIs_vip() ? View.VISIBLE : View.GONE);
        String labelName = mJobDetailBean.getCompany().getLabels();
        if (!TextUtils.isEmpty(labelName)) labelName = SystemConst.getLabel(labelName);
        if (TextUtils.isEmpty(labelName)) {
            mHeaderJobDetail3Binding.company.cslCompany.setVisibility(View.GONE);
        } else {
            mHeaderJobDetail3Binding.company.tvLabel.setText(labelName);
            mHeaderJobDetail3Binding.company.cslCompany.setVisibility(View.VISIBLE);
        }
        mHeaderJobDetail3Binding.tvJobCompanyName.setMaxWidth(CompanyWidthUtils.getJobMaxWidth(getContext(), 128, mHeaderJobDetail3Binding.service.cslService.getVisibility() == View.VISIBLE, mHeaderJobDetail3Binding.auth.cslAuth.getVisibility() == View.VISIBLE, mHeaderJobDetail3Binding.company.cslCompany.getVisibility() == View.VISIBLE, mHeaderJobDetail3Binding.company.getRoot().getWidth()));
        mHeaderJobDetail3Binding.tvJobCompanyInfo.setText(getCompanyInfo());

        mHeaderJobDetail3Binding.tvJobContent.setText(mJobDetailBean.getContent());

        mHeaderJobDetail3Binding.tvJobContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHeaderJobDetail3Binding.tvJobContent.getLineCount() > FOLD_LINES) {
                    mHeaderJobDetail3Binding.tvJobContent.setMaxLines(FOLD_LINES);
                    mHeaderJobDetail3Binding.tvJobContentAll.setVisibility(View.VISIBLE);
                    mHeaderJobDetail3Binding.ivJobContentAll.setVisibility(View.VISIBLE);
                    MyThemeUtils.setTextViewColor(mHeaderJobDetail3Binding.tvJobContentAll);
                    MyThemeUtils.setImageViewColor(mHeaderJobDetail3Binding.ivJobContentAll);
                } else {
                    mHeaderJobDetail3Binding.tvJobContentAll.setVisibility(View.GONE);
                    mHeaderJobDetail3Binding.ivJobContentAll.setVisibility(View.GONE);
                }
                mHeaderJobDetail3Binding.tvJobContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mHeaderJobDetail3Binding.tvJobAddress.setText(mJobDetailBean.getAddress());
        // With the check flag set, or with fewer than two location entries, only the address text
        // is shown and the map stays hidden.
        if (SystemConst.isCheckFlag()) {
            mHeaderJobDetail3Binding.mapView.setVisibility(View.GONE);
        } else {
            if (mJobDetailBean.getAddressInfo() == null || mJobDetailBean.getAddressInfo().getLocation() == null || mJobDetailBean.getAddressInfo().getLocation().size() < 2) {
                mHeaderJobDetail3Binding.mapView.setVisibility(View.GONE);
            } else {
                mHeaderJobDetail3Binding.mapView.setVisibility(View.VISIBLE);
                mMapView = mHeaderJobDetail3Binding.mapView;
                // The map view gets onCreate with the state captured in initData before its map is
                // read.
                mMapView.onCreate(savedInstanceState);
                if (mAMap == null) {
                    mAMap = mMapView.getMap();
                }
                mUiSettings = mAMap.getUiSettings();
                mUiSettings.setLogoBottomMargin(-60);
                mUiSettings.setZoomControlsEnabled(false);
                mUiSettings.setAllGesturesEnabled(false);
                // Index 1 of the location list is latitude and index 0 is longitude, the same
                // order style 1 uses.
                LatLng latLng = new LatLng(mJobDetailBean.getAddressInfo().getLocation().get(1), mJobDetailBean.getAddressInfo().getLocation().get(0));
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                //设置地图中心点针对地图控件位置点
                mAMap.setPointToCenter(DensityUtil.dp2px(getContext(), 315 / 2f), DensityUtil.dp2px(getContext(), 180 / 2f));
                // The whole info window is an inflated view that shows the marker's snippet, the
                // display address.
                mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        InfoWindowJobDetailBinding infoWindowJobDetailBinding = InfoWindowJobDetailBinding.inflate(getLayoutInflater());
                        infoWindowJobDetailBinding.tvInfoAddress.setText(marker.getSnippet());
                        return infoWindowJobDetailBinding.getRoot();
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                Marker marker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_loc)).position(latLng).title(mJobDetailBean.getCompany_name()).snippet(mJobDetailBean.getAddressInfo().getDisplay_address()));
                marker.showInfoWindow();
                // A tap on the preview opens MapActivity with the job, company, address and
                // coordinates.
                mAMap.setOnMapClickListener(point -> {
                    MapActivity.skipTo(JobDetailActivity.this, mJobDetailBean.getId(), mJobDetailBean.getCompany_id(), mJobDetailBean.getCompany_name(), mJobDetailBean.getAddressInfo().getDisplay_address(), mJobDetailBean.getAddressInfo().getLocation().get(1), mJobDetailBean.getAddressInfo().getLocation().get(0));
                });
            }
        }

        mHeaderJobDetail3Binding.tvJobAlertTitle.setText(SystemConst.getConfig().getName() + "提醒：");
        setAlert(mHeaderJobDetail3Binding.tvJobAlert);
        mInterestAdapter.removeAllHeaderView();
        mInterestAdapter.removeAllFooterView();
        mInterestAdapter.setHeaderView(mHeaderJobDetail3Binding.getRoot());
        mInterestAdapter.setFooterView(mFooterJobDetailBinding.getRoot());
        // Style 3 attaches the ad footer alone, without the line footer the other styles add.
        mInterestAdapter.setList(data.getItems());
        // An empty related list hides the section title and the divider below it.
        if (data.getItems().size() == 0) {
            mHeaderJobDetail3Binding.tvJobInterestTitle.setVisibility(View.GONE);
            mHeaderJobDetail3Binding.jobLine7.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches to the style builder in the same way as the related-job observer.
     */
    public void show(Bundle savedInstanceState, JobDetailInterestBean data) {
        switch (mStyle) {
            case 1:
                showStyle1(savedInstanceState, data);
                break;
            case 2:
                showStyle2(savedInstanceState, data);
                break;
            case 3:
                showStyle3(savedInstanceState, data);
                break;
        }
    }

    /**
     * Joins region, trading area, work years and education with "·", skipping empty parts: region
     * "R", area "T", work years "不限" and education "不限" give "R·T·经验不限·学历不限".
     */
    public String getRegion() {
        String region = SystemConst.getResumeRegionName(mJobDetailBean.getRegion());
        if (mJobDetailBean.getTrading_area() != null) {
            if (!TextUtils.isEmpty(mJobDetailBean.getTrading_area().getName())) {
                region = region + "·" + mJobDetailBean.getTrading_area().getName();
            }
        }


        String workYear = mJobDetailBean.getWork_years_value();
        if (!TextUtils.isEmpty(workYear)) {
            if (workYear.equals("不限")) workYear = "经验" + workYear;
            region = region + "·" + workYear;
        }
        String edu = mJobDetailBean.getEdu_value();
        if (!TextUtils.isEmpty(edu)) {
            if (edu.equals("不限")) edu = "学历" + edu;
            region = region + "·" + edu;
        }
        return region;
    }

    /**
     * Joins company scale and subarea with "·": "S" and "A" give "S·A", a single non-empty part is
     * returned alone, and both empty give "".
     */
    public String getCompanyInfo() {
        String scale = mJobDetailBean.getCompany().getScale_value();
        String areaName = mJobDetailBean.getCompany().getSubarea() == null ? "" : mJobDetailBean.getCompany().getSubarea().getName();
        String info = "";
        if (TextUtils.isEmpty(scale)) {
            if (!TextUtils.isEmpty(areaName)) info = areaName;
        } else {
            if (TextUtils.isEmpty(areaName)) {
                info = scale;
            } else {
                info = scale + "·" + areaName;
            }
        }
        return info;
    }

    /**
     * Shows the resume-problem dialog with the title and the server's tips; its button sends the
     * user to fix basic info under REQUEST_ACCOUNT.
     */
    final void showChangeResumeStatus(String title, String tips) {
        DialogPicBinding dialogPicBinding = DialogPicBinding.inflate(getLayoutInflater());
        Glide.with(getContext()).load(R.drawable.resume_complete).into(dialogPicBinding.ivDialogPic);
        dialogPicBinding.tvDialogContent.setText(title);
        dialogPicBinding.tvDialogTips.setVisibility(View.VISIBLE);
        dialogPicBinding.tvDialogTips.setText(tips);
        dialogPicBinding.btDialog.setText("立即修改");
        MyThemeUtils.setButtonBackground(dialogPicBinding.btDialog);
        // The listeners read mResumePrivacyDialog when tapped, so it is fine that the dialog is
        // assigned only below.
        dialogPicBinding.btDialog.setOnClickListener(view -> {
            BasicPersonInfoActivity.skipTo(JobDetailActivity.this, REQUEST_ACCOUNT, REQUEST_ACCOUNT);
            mResumePrivacyDialog.dismiss();
        });
        dialogPicBinding.ivDialogClose.setOnClickListener(view -> mResumePrivacyDialog.dismiss());
        mResumePrivacyDialog = new AlertDialog.Builder(getContext()).setView(dialogPicBinding.getRoot()).create();
        // A transparent window background lets only the inflated layout's own background show.
        mResumePrivacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mResumePrivacyDialog.show();
    }

    /**
     * Sets the anti-fraud alert text with a clickable report link at its end.
     */
    public void setAlert(TextView textView) {
        String text = "求职过程中请勿缴纳费用，保持谨慎，防止诈骗。如有不实，请立即举报！";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(text);
        // The span is set on indices 27 to 33, the last six characters of the 33-character text;
        // changing the text means moving these offsets.
        ClickableSpan clickableSpanJob = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Reporting needs a logged-in user; otherwise a login prompt is shown.
                if (isLogin()) {
                    ReportActivity.skipTo(JobDetailActivity.this, mJobDetailBean.getTitle(), mJobDetailBean.getId(), mJobDetailBean.getCompany_name(), mJobDetailBean.getCompany_id());
                } else {
                    showLogin("提示", "请先登录后再进行此操作");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn without underline in the highlight colour.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_F39B13));
            }
        };
        // 末尾“请立即举报！”可点击
        stringBuilder.setSpan(clickableSpanJob, 27, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the span gets no taps; the transparent highlight colour hides
        // the press background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00FFFFFF"));
        textView.setText(stringBuilder);
    }

    /**
     * Shows the privacy-number dialog: null shows the number just issued, "" shows none. Its call
     * button dials the number.
     */
    final void showPrivacyCall(String phone) {
        // With null, the LiveData's current value is the contact reply that triggered this call,
        // so null is valid only from that observer.
        String tel = phone != null ? phone : mViewModel.getInfoContactLiveData().getValue().data.getTel();
        mPrivacyCallBinding.tvPrivacyPhone.setText(tel);
        // A new dialog wraps the binding's root each time; call() inflates a fresh binding before
        // every contact request, so that root has no earlier dialog as parent.
        mCallDialog = new AlertDialog.Builder(getContext()).setView(mPrivacyCallBinding.getRoot()).create();
        mPrivacyCallBinding.btDialogCall.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            mCallDialog.dismiss();
        });
        mPrivacyCallBinding.ivDialogClose.setOnClickListener(view -> mCallDialog.dismiss());
        mCallDialog.show();
    }

    /**
     * Shows loading and requests the job detail with "1" and the id, plus banners for slots 36 and
     * 37; the banner reply fills its slots on its own, apart from the detail chain.
     */
    @Override
    public void loadData() {
        showLoading("");
        mViewModel.getJobDetail("1", mId);
        mViewModel.getBanner("36,37");
    }

    /**
     * Results from started screens are left to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds every control, including those of all three headers and bottom bars whatever the
     * style; hidden views never receive taps.
     */
    @Override
    protected void setListener() {
        binding.titleJobDetail.ivLeft.setOnClickListener(view -> finish());
        // Share title joins the company name, the configured name and the job title; the
        // description is the job content, and the icon is the logo URL or an empty string.
        ClickUtils.viewClick(binding.titleJobDetail.ivRight1, view -> {
            String title = mJobDetailBean.getCompany_name() + "正在" + SystemConst.getConfig().getName() + "招聘【" + mJobDetailBean.getTitle() + "】";
            String description = "岗位职责：" + "\n" + mJobDetailBean.getContent();
            String icon = mJobDetailBean.getCompany().getLogo() == null ? "" : mJobDetailBean.getCompany().getLogo().getUrl();
            DialogUtils.INSTANCE.showShareDetailPopup(this, "", String.valueOf(mJobDetailBean.getId()), title, description, icon);
        });
        // Report from the title bar needs login; otherwise a login prompt is shown.
        binding.titleJobDetail.ivRight2.setOnClickListener(view -> {
            if (isLogin()) {
                ReportActivity.skipTo(this, mJobDetailBean.getTitle(), mJobDetailBean.getId(), mJobDetailBean.getCompany_name(), mJobDetailBean.getCompany_id());
            } else {
                showLogin("提示", "请先登录后再进行此操作");
            }
        });
        // Same report action from the style 1 header.
        mHeaderJobDetailBinding.tvJobReport.setOnClickListener(view -> {
            if (isLogin()) {
                ReportActivity.skipTo(this, mJobDetailBean.getTitle(), mJobDetailBean.getId(), mJobDetailBean.getCompany_name(), mJobDetailBean.getCompany_id());
            } else {
                showLogin("提示", "请先登录后再进行此操作");
            }
        });
        // Bookmark toggle: logged-in personal accounts star or unstar by hasStar, company accounts
        // get a prompt to switch to a personal account.
        binding.titleJobDetail.ivRight3.setOnClickListener(view -> {
            if (isLogin()) {
                if (isCompanyAccount()) {
                    showLogin("提示", "当前为企业账号，请登录个人账号");
                    return;
                }
                if (hasStar) {
                    mViewModel.unStarJob(mJobDetailBean.getId());
                } else {
                    mViewModel.starJob(mJobDetailBean.getId());
                }
            } else {
                showLogin("提示", "请先登录后再进行此操作");
            }
        });
        // Expand toggle: 99999 lines shows the whole description, FLAG_LINES folds it back; style
        // 1 shows "查看全部" when folded, styles 2 and 3 show "更多".
        mHeaderJobDetailBinding.tvJobContentAll.setOnClickListener(view -> {
            if (isOpen) {
                mHeaderJobDetailBinding.tvJobContent.setMaxLines(FOLD_LINES);
                mHeaderJobDetailBinding.tvJobContentAll.setText("查看全部");
                Glide.with(this).load(R.drawable.job_content_down).into(mHeaderJobDetailBinding.ivJobContentAll);
                isOpen = false;
            } else {
                mHeaderJobDetailBinding.tvJobContent.setMaxLines(99999);
                mHeaderJobDetailBinding.tvJobContentAll.setText("收起");
                Glide.with(this).load(R.drawable.job_content_up).into(mHeaderJobDetailBinding.ivJobContentAll);
                isOpen = true;
            }
        });
        mHeaderJobDetail2Binding.tvJobContentAll.setOnClickListener(view -> {
            if (isOpen) {
                mHeaderJobDetail2Binding.tvJobContent.setMaxLines(FOLD_LINES);
                mHeaderJobDetail2Binding.tvJobContentAll.setText("更多");
                Glide.with(this).load(R.drawable.job_content_down).into(mHeaderJobDetail2Binding.ivJobContentAll);
                isOpen = false;
            } else {
                mHeaderJobDetail2Binding.tvJobContent.setMaxLines(99999);
                mHeaderJobDetail2Binding.tvJobContentAll.setText("收起");
                Glide.with(this).load(R.drawable.job_content_up).into(mHeaderJobDetail2Binding.ivJobContentAll);
                isOpen = true;
            }
        });
        mHeaderJobDetail3Binding.tvJobContentAll.setOnClickListener(view -> {
            if (isOpen) {
                mHeaderJobDetail3Binding.tvJobContent.setMaxLines(FOLD_LINES);
                mHeaderJobDetail3Binding.tvJobContentAll.setText("更多");
                Glide.with(this).load(R.drawable.job_content_down).into(mHeaderJobDetail3Binding.ivJobContentAll);
                isOpen = false;
            } else {
                mHeaderJobDetail3Binding.tvJobContent.setMaxLines(99999);
                mHeaderJobDetail3Binding.tvJobContentAll.setText("收起");
                Glide.with(this).load(R.drawable.job_content_up).into(mHeaderJobDetail3Binding.ivJobContentAll);
                isOpen = true;
            }
        });
        // Company block in each header opens the company detail with -1 as the last argument.
        mHeaderJobDetailBinding.cslJobCompany.setOnClickListener(view -> {
            CompanyDetailActivity.Companion.skipTo(this, mJobDetailBean.getCompany_id(), -1);
        });
        mHeaderJobDetail2Binding.cslJobCompany.setOnClickListener(view -> {
            CompanyDetailActivity.Companion.skipTo(this, mJobDetailBean.getCompany_id(), -1);
        });
        mHeaderJobDetail3Binding.cslJobCompany.setOnClickListener(view -> {
            CompanyDetailActivity.Companion.skipTo(this, mJobDetailBean.getCompany_id(), -1);
        });
        // A tap on a related job opens another detail screen for that item's id under REQUEST_JOB.
        ClickUtils.adapterItemClick(mInterestAdapter, adapterItemClickBean -> {
            JobDetailInterestBean.Items items = (JobDetailInterestBean.Items) adapterItemClickBean.adapter.getItem(adapterItemClickBean.position);
            skipTo(this, items.getId(), REQUEST_JOB);
        });
        // Every dial control, bottom bar or header icon, goes through call().
        ClickUtils.viewClick(binding.bottomJobDetail.cslDial, view -> {
            call();
        });
        ClickUtils.viewClick(binding.bottomJobDetail.btJobBottomDial2, view -> {
            call();
        });
        ClickUtils.viewClick(binding.bottomJobDetail.btJobBottomDial3, view -> {
            call();
        });
        // Every chat control goes through chat().
        ClickUtils.viewClick(binding.bottomJobDetail.cslChat, view -> {
            chat();
        });
        ClickUtils.viewClick(binding.bottomJobDetail.cslChat2, view -> {
            chat();
        });
        ClickUtils.viewClick(binding.bottomJobDetail.cslChat3, view -> {
            chat();
        });
        ClickUtils.viewClick(mHeaderJobDetailBinding.ivJobRecruiterCall, view -> {
            call();
        });
        ClickUtils.viewClick(mHeaderJobDetailBinding.ivJobRecruiterChat, view -> {
            chat();
        });
        // The apply or send button of each style goes through send().
        binding.bottomJobDetail.btJobBottom.setOnClickListener(view -> {
            send();
        });
        binding.bottomJobDetail.btJobBottomSend2.setOnClickListener(view -> {
            send();
        });
        binding.bottomJobDetail.btJobBottomSend3.setOnClickListener(view -> {
            send();
        });
    }

    /**
     * Stores the job id and starts the resume check whose reply the apply-check observer handles.
     */
    final void applyJobCheck(int applyJobId) {
        mApplyJobCheckId = applyJobId;
        mViewModel.applyJobRefreshResumeCheck();
    }


    /**
     * Needs a logged-in personal account; company accounts are told to switch and nothing is
     * requested.
     */
    public void call() {
        if (isLogin()) {
            if (isCompanyAccount()) {
                showLogin("提示", "当前为企业账号，请登录个人账号");
                return;
            }
            // The contact reply decides whether a privacy number dialog appears; see the
            // info-contact observer, which fills this fresh dialog view.
            mPrivacyCallBinding = DialogJobDetailPrivacyCallBinding.inflate(getLayoutInflater());
            mViewModel.getInfoContact(mJobDetailBean.getId());
        } else {
            showLogin("提示", "请先登录后再进行此操作");
        }
    }

    /**
     * Chat first fetches the resume with the chat target; the resume observer then gets the IM
     * account and opens the chat.
     */
    public void chat() {
        if (isLogin()) {
            if (isCompanyAccount()) {
                showLogin("提示", "当前为企业账号，请登录个人账号");
                return;
            }
            mGetResumeTarget = RESUME_TARGET_CHAT;
            mViewModel.getResume();
        } else {
            showLogin("提示", "请先登录后再进行此操作");
        }
    }

    /**
     * Applies only while hasApply is false; the resume reply then leads to basic-info confirmation
     * or to the resume check.
     */
    public void send() {
        if (isLogin()) {
            if (isCompanyAccount()) {
                showLogin("提示", "当前为企业账号，请登录个人账号");
                return;
            }
            if (!hasApply) {
                mGetResumeTarget = RESUME_TARGET_APPLY_JOB;
                mViewModel.getResume();
            }
        } else {
            showLogin("提示", "请先登录后再进行此操作");
        }
    }


    @Override
    protected ActivityJobDetailBinding getViewBinding() {
        return ActivityJobDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * After super, a created map view is detached, added to the container, destroyed, detached
     * again, its markers cleared and the controller dropped; an exception in these steps is caught
     * so closing continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
//        在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        try {
            if (mMapView != null) {
                removeFromSuperview(mMapView);
                ((ViewGroup) findViewById(R.id.container)).addView(mMapView);
                mMapView.onDestroy();
                removeFromSuperview(mMapView);
                mAMap.clear();
                mAMap = null;
            }
        } catch (final Exception e) {

        }
    }

    /**
     * Map lifecycle calls are forwarded only when a map was created, which happens only in styles
     * 1 and 3 with a valid location.
     */
    @Override
    protected void onResume() {
        super.onResume();
//        在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
//        在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
//        在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
