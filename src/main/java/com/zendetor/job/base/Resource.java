/*
 * Gson-parsed response envelope; handler passes it to onSuccess or onFail.
 */
package com.zendetor.job.base;

/**
 * The backend's envelope: code 200 is success.
 */
public class Resource<T> {
    public int code;
    public String msg;
    public T data;

    public void handler(BaseActivity<?, ?>.OnCallback<T> callback) {
        if (code == 200) callback.onSuccess(data);
        else callback.onFail(this);
    }
}
