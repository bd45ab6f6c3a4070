/*
 * Fragment base with the same type parameters as BaseActivity. Its only helper starts an activity
 * for a result with the given extras.
 */
package com.zendetor.job.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<VM extends ViewModel, VB extends ViewBinding> extends Fragment {

    public void skipIntentForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(getContext(), cls).putExtras(bundle), requestCode);
    }
}
