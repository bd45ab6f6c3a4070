package com.zendetor.job.ui

import android.view.View
import android.view.ViewGroup

// In package ui so that CompanyDetailActivity's `mMapView?.removeFromSuperview()` resolves without an import.
fun View.removeFromSuperview() {
    (parent as? ViewGroup)?.removeView(this)
}
