/*
 * Declares no members; every behaviour comes from BaseBinderAdapter.
 */
package com.zendetor.job.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;

public class BinderAdapter extends BaseBinderAdapter {
}
