/*
 * Launches the chat screen with user_id, name and job_id extras and no requestCode, so no result
 * comes back. @JvmStatic makes it ChatActivity.skipTo from Java.
 */
package com.zendetor.job.ui.chat

import android.app.Activity
import com.zendetor.job.ui.OpenedScreen
import com.zendetor.job.ui.startScreen

class ChatActivity : OpenedScreen("聊天") {
    companion object {
        /** jobId is 0 for a chat not about a job. */
        @JvmStatic
        fun skipTo(activity: Activity, userId: Int, name: String?, jobId: Int) =
            activity.startScreen(ChatActivity::class.java) {
                putExtra("user_id", userId)
                putExtra("name", name)
                putExtra("job_id", jobId)
            }
    }
}
