/*
 * Holds the job and company screens' network results as LiveData. Each public loader builds a
 * Retrofit call through Net.api() and hands it, with its target LiveData, to request, which posts
 * either the server's Resource or a failure built here. Every finished call, good or bad, also
 * posts to hideLoadingLiveData, so one observer can close the loading dialog for all requests.
 * getResumeBean and applyJobRefreshResumeCheck reuse the last value in resumeLiveData, so
 * getResume must have answered first. countTime drives a separate main-thread countdown into
 * countTimeLiveData, and onCleared stops it.
 */
package com.zendetor.job.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zendetor.job.base.Resource;
import com.zendetor.job.base.SystemConst;
import com.zendetor.job.bean.ApplyJobBean;
import com.zendetor.job.bean.BannerBean;
import com.zendetor.job.bean.CheckSubscribeCompanyBean;
import com.zendetor.job.bean.CompanyDetailBean;
import com.zendetor.job.bean.CountDownBean;
import com.zendetor.job.bean.IMUserIdBean;
import com.zendetor.job.bean.InfoContactBean;
import com.zendetor.job.bean.JobBean;
import com.zendetor.job.bean.JobDetailBean;
import com.zendetor.job.bean.JobDetailInterestBean;
import com.zendetor.job.bean.JobStatusBean;
import com.zendetor.job.bean.LoginBean;
import com.zendetor.job.bean.ResumeBean;
import com.zendetor.job.bean.ResumeDeliveryDeleteBean;
import com.zendetor.job.bean.StarJobBean;
import com.zendetor.job.bean.request.ScreeningRequest;
import com.zendetor.job.bean.request.SubscribeCompanyRequest;
import com.zendetor.job.net.Net;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainViewModel extends ViewModel {
    // how long an issued privacy number stays valid
    private static final long PRIVACY_VALID_MS = 30 * 60 * 1000;

    /**
     * Each LiveData keeps only its latest Resource, so a new call of the same kind replaces what
     * observers see.
     */
    private final MutableLiveData<Resource<JobDetailBean>> jobDetailLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<BannerBean>> bannerLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<JobDetailInterestBean>> jobDetailInterestLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<JobStatusBean>> jobStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<StarJobBean>> starJobLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<ResumeDeliveryDeleteBean>> unStarJobLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<ApplyJobBean>> applyJobLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Resource>> applyJobRefreshResumeCheckLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<InfoContactBean>> infoContactLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<IMUserIdBean>> imUserIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<ResumeBean>> resumeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<CompanyDetailBean>> companyDetailLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<JobBean>> companyJobListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<CheckSubscribeCompanyBean>> checkSubscribeCompanyLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<CheckSubscribeCompanyBean>> subscribeCompanyResultLiveData = new MutableLiveData<>();
    /**
     * Not wrapped in Resource: countTime fills it, not the network.
     */
    private final MutableLiveData<CountDownBean> countTimeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hideLoadingLiveData = new MutableLiveData<>();
    /**
     * Bound to the main looper, so every countdown tick after the first runs on the main thread,
     * where setValue is allowed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The countdown now scheduled; each countTime call replaces it, and onCleared removes it.
     */
    private Runnable mTick;

    /**
     * Posts the answer (or a failure with a non-200 code) to live, then hides the loading dialog.
     */
    private <T> void request(Call<Resource<T>> call, MutableLiveData<Resource<T>> live) {
        // enqueue returns at once and answers later; postValue is used because it may be called
        // off the main thread, and it keeps only the last of values posted in quick succession.
        call.enqueue(new Callback<Resource<T>>() {
            @Override
            public void onResponse(Call<Resource<T>> call, Response<Resource<T>> response) {
                Resource<T> body = response.body();
                // Retrofit gives a null body for non-2xx responses, so an HTTP 500, for example,
                // becomes a Resource with code 500 and the server-error message.
                live.postValue(body != null ? body : fail(response.code(), "服务器异常"));
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Resource<T>> call, Throwable t) {
                // Transport and conversion failures get code -1, which no HTTP status uses, so
                // observers can tell them from server answers.
                live.postValue(fail(-1, "网络异常，请稍后重试"));
                hideLoadingDialog();
            }
        });
    }

    /**
     * Only code and msg are set here, so observers should check code before reading data.
     */
    private static <T> Resource<T> fail(int code, String msg) {
        Resource<T> resource = new Resource<>();
        resource.code = code;
        resource.msg = msg;
        return resource;
    }

    public void getJobDetail(String type, int id) {
        request(Net.api().jobDetail(type, id), jobDetailLiveData);
    }

    public void getBanner(String position) {
        request(Net.api().banner(position), bannerLiveData);
    }

    public void getJobDetailInterest(int style, int id, int companyId, int edu, int region, int tradingAreaId, int workYears, int page, int pageSize) {
        // All nine arguments pass through unchanged, in this order.
        request(Net.api().jobInterest(style, id, companyId, edu, region, tradingAreaId, workYears, page, pageSize), jobDetailInterestLiveData);
    }

    public void getJobStatus(List<Integer> ids) {
        // The ids travel as one comma-separated string: [3, 5, 8] becomes "3,5,8", and an empty
        // list becomes an empty string.
        request(Net.api().jobStatus(TextUtils.join(",", ids)), jobStatusLiveData);
    }

    public void starJob(int id) {
        request(Net.api().starJob(id), starJobLiveData);
    }

    public void unStarJob(int id) {
        request(Net.api().unStarJob(id), unStarJobLiveData);
    }

    public void applyJob(int[] ids, int source) {
        // The user id comes from getAccountBean, which reads SystemConst.loginBean, so a login
        // must be in place before this is called.
        ScreeningRequest request = new ScreeningRequest();
        request.setSource(source);
        request.setUser_id(getAccountBean().getUser_id());
        request.setJobs(ids);
        request(Net.api().applyJob(request), applyJobLiveData);
    }

    public void refreshResumeCheck(int resumeId) {
        // Answers land in the same LiveData that applyJobRefreshResumeCheck feeds.
        request(Net.api().resumeCheck(resumeId), applyJobRefreshResumeCheckLiveData);
    }

    public void applyJobRefreshResumeCheck() {
        // Uses the default resume from the last getResume answer, and getResumeBean returns null
        // when none has loaded, so getResume must have delivered a resume first.
        refreshResumeCheck(getResumeBean().getDefault_resume().getId());
    }

    public void getInfoContact(int jobId) {
        request(Net.api().infoContact(jobId), infoContactLiveData);
    }

    public void getIMUserId() {
        // Passes null for both ids, leaving chat partner and job unset.
        getIMUserId(null, null);
    }

    /**
     * The logged-in user's IM account, for a chat with userId about jobId.
     */
    public void getIMUserId(String userId, String jobId) {
        request(Net.api().imUser(userId, jobId), imUserIdLiveData);
    }

    public void getResume() {
        request(Net.api().resume(), resumeLiveData);
    }

    public void getCompanyDetail(String id) {
        request(Net.api().companyDetail(id), companyDetailLiveData);
    }

    public void getCompanyJobList(String companyId) {
        request(Net.api().companyJobs(companyId), companyJobListLiveData);
    }

    public void checkSubscribeCompany(String companyId) {
        request(Net.api().checkSubscribe(companyId), checkSubscribeCompanyLiveData);
    }

    /**
     * Answers with the new subscription state.
     */
    public void subscribeCompany(SubscribeCompanyRequest request) {
        request(Net.api().subscribe(request), subscribeCompanyResultLiveData);
    }

    /**
     * Counts down, once a second, to the end of the privacy number issued at ctime (epoch seconds).
     * Ticks run on the uptime clock from the remaining time worked out now.
     */
    public void countTime(long ctime) {
        // Cancels the previous countdown first, so a second call restarts the countdown instead of
        // running two tickers.
        mHandler.removeCallbacks(mTick);
        // Converts the wall-clock end (issue time in ms plus 30 minutes) once into the
        // elapsedRealtime timeline, so later changes to the device clock don't move it. Issued 10
        // minutes ago, end lands 1,200,000 ms ahead and the first tick shows 20:00. Issued over 30
        // minutes ago, end is already past.
        long end = SystemClock.elapsedRealtime() + ctime * 1000 + PRIVACY_VALID_MS - System.currentTimeMillis();
        mTick = new Runnable() {
            @Override
            public void run() {
                // Clamped at 0, so an end already past shows 00:00 and finishes at once.
                long left = Math.max(0, end - SystemClock.elapsedRealtime());
                // Rounds up to whole seconds: 59,001 ms left shows 01:00 and 1 ms shows 00:01, so
                // 00:00 appears only when the time is really up.
                long s = (left + 999) / 1000;
                // The first tick runs on the caller's thread through mTick.run(), and setValue
                // needs the main thread, so countTime must be called there.
                countTimeLiveData.setValue(new CountDownBean(left == 0, String.format(Locale.US, "%02d:%02d", s / 60, s % 60)));
                // Reschedules only while time remains, and waits at most a second. With 400 ms
                // left, 00:01 shows now, and the next tick comes 400 ms later with 00:00 and
                // finished set.
                if (left > 0) mHandler.postDelayed(this, Math.min(left, 1000));
            }
        };
        // Runs the first tick at once, so observers get a value before countTime returns.
        mTick.run();
    }

    /**
     * The resume that getResume() loaded last.
     */
    public ResumeBean getResumeBean() {
        // Null both when getResume has never answered and when its answer carried no data.
        Resource<ResumeBean> resource = resumeLiveData.getValue();
        return resource == null ? null : resource.data;
    }

    public LoginBean getAccountBean() {
        // Reads the app-wide SystemConst.loginBean rather than state held here, so a login change
        // made elsewhere shows at the next call.
        return SystemConst.loginBean;
    }

    public void hideLoadingDialog() {
        // Uses postValue because request calls this from Retrofit callbacks; the value is always
        // true and serves only as a signal.
        hideLoadingLiveData.postValue(true);
    }

    @Override
    protected void onCleared() {
        // Drops a pending tick so the main handler no longer holds this model after it is cleared.
        mHandler.removeCallbacks(mTick);
    }

    public MutableLiveData<Resource<JobDetailBean>> getJobDetailLiveData() {
        return jobDetailLiveData;
    }

    public MutableLiveData<Resource<BannerBean>> getBannerLiveData() {
        return bannerLiveData;
    }

    public MutableLiveData<Resource<JobDetailInterestBean>> getJobDetailInterestLiveData() {
        return jobDetailInterestLiveData;
    }

    public MutableLiveData<Resource<JobStatusBean>> getJobStatusLiveData() {
        return jobStatusLiveData;
    }

    public MutableLiveData<Resource<StarJobBean>> getStarJobLiveData() {
        return starJobLiveData;
    }

    public MutableLiveData<Resource<ResumeDeliveryDeleteBean>> getUnStarJobLiveData() {
        return unStarJobLiveData;
    }

    public MutableLiveData<Resource<ApplyJobBean>> getApplyJobLiveData() {
        return applyJobLiveData;
    }

    public MutableLiveData<Resource<Resource>> getApplyJobRefreshResumeCheckLiveData() {
        return applyJobRefreshResumeCheckLiveData;
    }

    public MutableLiveData<Resource<InfoContactBean>> getInfoContactLiveData() {
        return infoContactLiveData;
    }

    public MutableLiveData<Resource<IMUserIdBean>> getIMUserIdLiveData() {
        return imUserIdLiveData;
    }

    public MutableLiveData<Resource<ResumeBean>> getResumeLiveData() {
        return resumeLiveData;
    }

    public MutableLiveData<Resource<CompanyDetailBean>> getCompanyDetailLiveData() {
        return companyDetailLiveData;
    }

    public MutableLiveData<Resource<JobBean>> getCompanyJobListLiveData() {
        return companyJobListLiveData;
    }

    public MutableLiveData<Resource<CheckSubscribeCompanyBean>> getCheckSubscribeCompanyLiveData() {
        return checkSubscribeCompanyLiveData;
    }

    public MutableLiveData<Resource<CheckSubscribeCompanyBean>> getSubscribeCompanyResultLiveData() {
        return subscribeCompanyResultLiveData;
    }

    public MutableLiveData<CountDownBean> getCountTimeLiveData() {
        return countTimeLiveData;
    }

    public MutableLiveData<Boolean> getHideLoadingLiveData() {
        return hideLoadingLiveData;
    }
}
