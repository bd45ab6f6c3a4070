/*
 * Base for screens built from a view binding and a view model. onCreate calls getViewBinding and
 * shows its root, then reads the first type argument of the subclass's generic superclass and
 * fetches that view model from a provider scoped to this activity. Only after that does it call
 * initData and then setListener, so both can use binding and mViewModel. If the view model is a
 * MainViewModel, its hide-loading signal closes the single loading dialog this class keeps. The
 * login and account-type checks all read the shared SystemConst.loginBean.
 */
package com.zendetor.job.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.zendetor.job.ui.MainViewModel;
import com.zendetor.job.ui.ViewExtKt;

import java.lang.reflect.ParameterizedType;

/**
 * Creates the binding and the view model named by the subclass's type arguments, then runs initData and setListener.
 */
public abstract class BaseActivity<VM extends ViewModel, VB extends ViewBinding> extends AppCompatActivity {
    // account types of LoginBean.type
    private static final int PERSON = 1, COMPANY = 2;

    public VB binding;
    public VM mViewModel;
    /**
     * Holds at most one dialog; showLoading closes any previous one before showing a new one.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * Called once in onCreate, before setContentView, and must return an inflated binding.
     */
    protected abstract VB getViewBinding();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListener();

    public abstract void loadData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewBinding();
        setContentView(binding.getRoot());
        // This works only when the subclass extends BaseActivity directly with concrete type
        // arguments, for example BaseActivity<MainViewModel, ActivityXBinding>. A class one level
        // further down has a plain Class as its generic superclass, and the cast then fails.
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(vmClass);
        if (mViewModel instanceof MainViewModel) {
            ((MainViewModel) mViewModel).getHideLoadingLiveData().observe(this, hide -> hideLoadingDialog());
        }
        initData(savedInstanceState);
        setListener();
    }

    /**
     * Result of one request; the default failure hides the loading dialog and toasts the message.
     */
    public abstract class OnCallback<T> {
        public abstract void onSuccess(T data);

        /**
         * Receives the whole envelope, so an override can read code as well as msg.
         */
        public void onFail(@NonNull Resource<T> resource) {
            hideLoadingDialog();
            ToastUtils.showShort(resource.msg);
        }
    }

    public void showLoading(String message) {
        // Closing first means a second call does not leave the earlier dialog on screen with no
        // reference to it.
        hideLoadingDialog();
        mLoadingDialog = ProgressDialog.show(this, null, message);
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        // Clearing the reference makes repeated calls do nothing.
        mLoadingDialog = null;
    }

    public boolean isLogin() {
        // A null or empty token both count as logged out.
        return !TextUtils.isEmpty(SystemConst.loginBean.getToken());
    }

    public boolean isCompanyAccount() {
        // Type 2 is a company account and 1 is a personal one; any other value, including a fresh
        // LoginBean's 0, matches neither check.
        return SystemConst.loginBean.getType() == COMPANY;
    }

    public boolean isPersonAccount() {
        return SystemConst.loginBean.getType() == PERSON;
    }

    /**
     * This program has no login screen, so "登录" only closes the prompt.
     */
    public void showLogin(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("登录", null).setNegativeButton("取消", null).show();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void skipIntentForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
    }

    public void removeFromSuperview(View view) {
        // Delegates to the Kotlin extension of the same name.
        ViewExtKt.removeFromSuperview(view);
    }
}
