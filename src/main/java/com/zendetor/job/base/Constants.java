package com.zendetor.job.base;

public class Constants {
    // appended to the IM password
    public static final String KEY = "zd";
}
