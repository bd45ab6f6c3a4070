/*
 * Subscription state parsed by Gson; it has only a getter.
 */
package com.zendetor.job.bean;

public class CheckSubscribeCompanyBean {
    private boolean subscribe;

    public boolean isSubscribe() {
        return subscribe;
    }
}
