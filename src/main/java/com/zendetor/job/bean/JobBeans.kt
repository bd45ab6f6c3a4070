/*
 * Gson models for job lists, job actions, and contact and IM data. JobItem holds the fields that
 * two list item types share, which lets one info formatter serve both. Several Boolean properties
 * fix their Java getter names with JvmName, so Java code calls isCollect, isScreened, isLimit or
 * isCompleted.
 */
package com.zendetor.job.bean

import java.io.Serializable

open class JobItem {
    var id = 0
    var title: String? = null
    var salary_display: String? = null
    var company_name: String? = null
    // region key: SystemConst.getResumeRegionName(region)
    var region = 0
    var edu_value: String? = null
    var work_years_value: String? = null
}

class JobDetailInterestBean {
    /**
     * Stays an empty list when the JSON has no items key.
     */
    var items: List<Items> = emptyList()
    class Items : JobItem()
}

class JobBean {
    var items: List<Items> = emptyList()
    class Items : JobItem()
}

class JobStatusBean {
    var items: List<Items> = emptyList()

    class Items {
        var id = 0
        @get:JvmName("isCollect")
        var collect = false
        @get:JvmName("isScreened")
        var screened = false
    }
}

/**
 * Has no fields, so only the envelope's code and msg carry meaning for this call.
 */
class StarJobBean

/**
 * Has no fields; unStarJob returns it as its data type.
 */
class ResumeDeliveryDeleteBean

class ApplyJobBean {
    var processed = IntArray(0)
}

class ResumeBean : Serializable {
    var default_resume: Resume? = null

    class Resume : Serializable {
        var id = 0
        var email: String? = null
    }
}

class InfoContactBean {
    // non-zero once a privacy number is issued
    var id = 0
    var tel: String? = null
    // issue time, epoch seconds
    var ctime = 0L
    @get:JvmName("isLimit")
    var limit = false
    // contacts left today
    var r = 0
}

class IMUserIdBean {
    var easemob_username: String? = null
    var easemob_password: String? = null
    var easemob_uuid: String? = null
}

/**
 * Built in code rather than parsed; both values are fixed at construction.
 */
class CountDownBean(@get:JvmName("isCompleted") val completed: Boolean, val msg: String)
