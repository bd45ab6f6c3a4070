/*
 * Retrofit interface for the backend's endpoints, with paths resolved against the base URL that
 * Net.api() builds it with. Every method returns a Call whose body is a Resource envelope around a
 * Gson-parsed bean. The caller chooses whether to run each call synchronously or queue it, as
 * App.load runs config synchronously on a worker thread.
 */
package com.zendetor.job.net;

import com.zendetor.job.base.Resource;
import com.zendetor.job.bean.ApplyJobBean;
import com.zendetor.job.bean.BannerBean;
import com.zendetor.job.bean.CheckSubscribeCompanyBean;
import com.zendetor.job.bean.CompanyDetailBean;
import com.zendetor.job.bean.ConfigBean;
import com.zendetor.job.bean.IMUserIdBean;
import com.zendetor.job.bean.InfoContactBean;
import com.zendetor.job.bean.JobBean;
import com.zendetor.job.bean.JobDetailBean;
import com.zendetor.job.bean.JobDetailInterestBean;
import com.zendetor.job.bean.JobStatusBean;
import com.zendetor.job.bean.ResumeBean;
import com.zendetor.job.bean.ResumeDeliveryDeleteBean;
import com.zendetor.job.bean.StarJobBean;
import com.zendetor.job.bean.request.ScreeningRequest;
import com.zendetor.job.bean.request.SubscribeCompanyRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {
    @GET("config")
    Call<Resource<ConfigBean>> config();

    /**
     * type goes as a String and id as an int, both as query parameters.
     */
    @GET("job/detail")
    Call<Resource<JobDetailBean>> jobDetail(@Query("type") String type, @Query("id") int id);

    @GET("ads")
    Call<Resource<BannerBean>> banner(@Query("position") String position);

    /**
     * Nine query parameters, each sent under its annotated name, carrying the current job's
     * attributes together with the page and page size.
     */
    @GET("job/interest")
    Call<Resource<JobDetailInterestBean>> jobInterest(@Query("style") int style, @Query("id") int id, @Query("company_id") int companyId,
                                                      @Query("edu") int edu, @Query("region") int region, @Query("trading_area_id") int tradingAreaId,
                                                      @Query("work_years") int workYears, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * All ids travel as one String query value.
     */
    @GET("job/status")
    Call<Resource<JobStatusBean>> jobStatus(@Query("ids") String ids);

    /**
     * POST with the id in the query string and no body.
     */
    @POST("job/collect")
    Call<Resource<StarJobBean>> starJob(@Query("id") int id);

    @POST("job/uncollect")
    Call<Resource<ResumeDeliveryDeleteBean>> unStarJob(@Query("id") int id);

    /**
     * The request object is serialized by the Gson converter into a JSON body.
     */
    @POST("job/apply")
    Call<Resource<ApplyJobBean>> applyJob(@Body ScreeningRequest request);

    @GET("resume")
    Call<Resource<ResumeBean>> resume();

    /**
     * The data is itself a raw Resource, so its inner code and msg arrive nested, and its own data
     * has no declared type.
     */
    @GET("resume/check")
    Call<Resource<Resource>> resumeCheck(@Query("id") int resumeId);

    @GET("job/contact")
    Call<Resource<InfoContactBean>> infoContact(@Query("id") int jobId);

    @GET("im/user")
    Call<Resource<IMUserIdBean>> imUser(@Query("user_id") String userId, @Query("job_id") String jobId);

    /**
     * Takes the id as a String, unlike jobDetail, which takes an int.
     */
    @GET("company/detail")
    Call<Resource<CompanyDetailBean>> companyDetail(@Query("id") String id);

    @GET("company/jobs")
    Call<Resource<JobBean>> companyJobs(@Query("company_id") String companyId);

    /**
     * Same path as subscribe: the GET reads the current state, and the POST below changes it.
     */
    @GET("company/subscribe")
    Call<Resource<CheckSubscribeCompanyBean>> checkSubscribe(@Query("company_id") String companyId);

    @POST("company/subscribe")
    Call<Resource<CheckSubscribeCompanyBean>> subscribe(@Body SubscribeCompanyRequest request);
}
