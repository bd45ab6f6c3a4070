/*
 * Gson model of one job's detail, with its company summary and map address. NameBean, UrlBean and
 * AddressInfo are small holders that CompanyDetailBean also uses.
 */
package com.zendetor.job.bean

class JobDetailBean {
    var id = 0
    var title: String? = null
    var company_id = 0
    var company_name: String? = null
    var salary_display: String? = null
    /**
     * Region key, looked up in the config's region dictionary to get a display name.
     */
    var region = 0
    var trading_area_id = 0
    var trading_area: NameBean? = null
    var edu = 0
    var edu_value: String? = null
    var work_years = 0
    var work_years_value: String? = null
    var welfare_value: Map<String, String>? = null
    var content: String? = null
    var address: String? = null
    var addressInfo: AddressInfo? = null
    var expired_at: String? = null
    var updated_at: String? = null
    var views = 0
    var contact_name: String? = null
    /**
     * JvmName pins the Java getter name to getIs_service.
     */
    @get:JvmName("getIs_service")
    var is_service = 0
    var order_id = 0
    var company: Company? = null
    // the company's recruiter, the chat peer
    var user: NameBean? = null

    class Company {
        var id = 0
        var name: String? = null
        var short_name: String? = null
        var logo: UrlBean? = null
        var scale_value: String? = null
        var subarea: NameBean? = null
        /**
         * JvmName makes Java read this through isIs_vip().
         */
        @get:JvmName("isIs_vip")
        var is_vip = false
        var labels: String? = null
    }
}

class NameBean {
    var id = 0
    var name: String? = null
}

class UrlBean {
    var url: String? = null
}

class AddressInfo {
    var address: String? = null
    var display_address: String? = null
    var display_name: String? = null
    // [longitude, latitude]
    var location: List<Double>? = null
}
