/*
 * Starts the video screen with a url extra; without @JvmStatic, Java calls go through
 * VideoActivity.Companion.skipTo.
 */
package com.zendetor.job.ui.company

import android.app.Activity
import com.zendetor.job.ui.OpenedScreen
import com.zendetor.job.ui.startScreen

class VideoActivity : OpenedScreen("视频") {
    companion object {
        fun skipTo(activity: Activity, url: String?) = activity.startScreen(VideoActivity::class.java) { putExtra("url", url) }
    }
}
