package com.zendetor.job;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.zendetor.job.base.Resource;
import com.zendetor.job.base.SystemConst;
import com.zendetor.job.bean.ConfigBean;
import com.zendetor.job.bean.LoginBean;
import com.zendetor.job.net.Net;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        load();
    }

    /**
     * Reads the stored login (SharedPreferences "login", key "login": a LoginBean as JSON) and
     * fetches the config and dictionaries from Net.baseUrl before returning. Tests and the start call
     * it again once they have pointed Net.baseUrl at the stand-in.
     */
    public static void load() {
        String login = Utils.getApp().getSharedPreferences("login", Context.MODE_PRIVATE).getString("login", null);
        SystemConst.loginBean = login == null ? new LoginBean() : new Gson().fromJson(login, LoginBean.class);
        Thread thread = new Thread(() -> {
            try {
                Resource<ConfigBean> resource = Net.api().config().execute().body();
                if (resource != null && resource.code == 200) SystemConst.config = resource.data;
            } catch (Exception ignored) {
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
    }
}
