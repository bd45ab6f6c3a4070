/*
 * Launchers for the screens opened from the detail screens. Each companion skipTo hands
 * startScreen an extras block, and startScreen builds the Intent and starts it. @JvmStatic lets
 * Java callers write ReportActivity.skipTo(...) without going through Companion. The extra keys
 * are the contract with whatever reads the Intent, such as the tests that check "company_id",
 * "lat" and "lng".
 */
package com.zendetor.job.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zendetor.job.bean.ResumeBean
import com.zendetor.job.bean.request.ScreeningRequest

// Screens that the two detail screens only open: each shows its name; the values it was started with stay in its intent.
abstract class OpenedScreen(private val label: String) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // Padding is in raw pixels, not dp, so the margin looks smaller on denser screens.
            setPadding(48, 48, 48, 48)
            text = label
        })
    }
}

/** A negative requestCode starts without a result. */
fun Activity.startScreen(cls: Class<*>, requestCode: Int = -1, extras: Intent.() -> Unit) =
    startActivityForResult(Intent(this, cls).apply(extras), requestCode)

class ReportActivity : OpenedScreen("举报职位") {
    companion object {
        @JvmStatic
        fun skipTo(activity: Activity, title: String?, jobId: Int, companyName: String?, companyId: Int) =
            activity.startScreen(ReportActivity::class.java) {
                // A null title or company name is stored as a null extra, and the reader gets null
                // back for that key.
                putExtra("title", title)
                putExtra("job_id", jobId)
                putExtra("company_name", companyName)
                putExtra("company_id", companyId)
            }
    }
}

class MapActivity : OpenedScreen("地图") {
    companion object {
        @JvmStatic
        fun skipTo(activity: Activity, jobId: Int, companyId: Int, companyName: String?, address: String?, lat: Double, lng: Double) =
            activity.startScreen(MapActivity::class.java) {
                putExtra("job_id", jobId)
                putExtra("company_id", companyId)
                putExtra("company_name", companyName)
                putExtra("address", address)
                // Stored as doubles, so readers must use getDoubleExtra; getIntExtra on these keys
                // returns its default.
                putExtra("lat", lat)
                putExtra("lng", lng)
            }
    }
}

/**
 * The caller passes requestCode here, so a value of zero or more sends this screen's result back
 * to activity.
 */
class ApplyConditionActivity : OpenedScreen("投递条件") {
    companion object {
        @JvmStatic
        fun skipTo(activity: Activity, request: ScreeningRequest, requestCode: Int) =
            activity.startScreen(ApplyConditionActivity::class.java, requestCode) { putExtra("request", request) }
    }
}

class ConfirmBasicPersonInfoActivity : OpenedScreen("确认基本信息") {
    companion object {
        @JvmStatic
        fun skipTo(activity: Activity, resume: ResumeBean, requestCode: Int) =
            activity.startScreen(ConfirmBasicPersonInfoActivity::class.java, requestCode) { putExtra("resume", resume) }
    }
}

/**
 * Its two skipTo overloads differ by the second argument. An Activity starts the screen from that
 * Activity with no extras. An int is sent as the type extra, and the screen starts from activity.
 */
class BasicPersonInfoActivity : OpenedScreen("基本信息") {
    companion object {
        /** The result goes back to caller. */
        @JvmStatic
        fun skipTo(activity: Activity, caller: Activity, requestCode: Int) =
            caller.startScreen(BasicPersonInfoActivity::class.java, requestCode) {}

        @JvmStatic
        fun skipTo(activity: Activity, type: Int, requestCode: Int) =
            activity.startScreen(BasicPersonInfoActivity::class.java, requestCode) { putExtra("type", type) }
    }
}
