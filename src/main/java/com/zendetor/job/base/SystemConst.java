package com.zendetor.job.base;

import com.zendetor.job.bean.ConfigBean;
import com.zendetor.job.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Config and dictionaries from the backend, and the stored login; both are loaded by App.load().
 */
public class SystemConst {
    public static ConfigBean config;
    // an empty token means not logged in
    public static LoginBean loginBean = new LoginBean();

    public static ConfigBean getConfig() {
        return config;
    }

    public static int getJobDetailStyle() {
        return config.getSystem_app_layout() == null ? 1 : config.getSystem_app_layout().getJob_detail_style();
    }

    public static boolean isCheckFlag() {
        return config.getCheck_flag();
    }

    public static boolean isIsAutoSend() {
        return config.getAuto_send();
    }

    public static String getResumeRegionName(int region) {
        String name = config.getDict().getRegion().get(String.valueOf(region));
        return name == null ? "" : name;
    }

    public static List<Map.Entry<String, String>> getWelfare(Map<String, String> welfare) {
        return new ArrayList<>(welfare.entrySet());
    }

    /**
     * Comma-separated label keys to their names joined with "·"; unknown keys are left out.
     */
    public static String getLabel(String labels) {
        StringBuilder sb = new StringBuilder();
        for (String key : labels.split(",")) {
            String name = config.getDict().getLabel().get(key.trim());
            if (name != null) sb.append(sb.length() > 0 ? "·" : "").append(name);
        }
        return sb.toString();
    }
}
