/*
 * Request bodies serialized by Gson: job application batch and company subscribe toggle.
 */
package com.zendetor.job.bean.request

import java.io.Serializable

class ScreeningRequest : Serializable {
    var source = 0
    var user_id = 0
    var jobs: IntArray? = null
}

class SubscribeCompanyRequest {
    var subscribe = false
    var company_id = 0
}
