package com.zendetor.job.net;

import com.zendetor.job.base.SystemConst;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Net {
    /**
     * The backend's base URL, ending in "/": the deployment's setting, unset here; tests and the
     * start point it at the stand-in before App.load().
     */
    public static String baseUrl;
    private static Api sApi;
    private static String sApiUrl;

    public static synchronized Api api() {
        if (sApi == null || !baseUrl.equals(sApiUrl)) {
            // the stored login's token goes with every call
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                String token = SystemConst.loginBean.getToken();
                Request.Builder request = chain.request().newBuilder();
                if (token != null) request.header("token", token);
                return chain.proceed(request.build());
            }).build();
            sApi = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
            sApiUrl = baseUrl;
        }
        return sApi;
    }
}
