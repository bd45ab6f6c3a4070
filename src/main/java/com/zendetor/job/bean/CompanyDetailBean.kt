/*
 * Company detail parsed from JSON. The nested video and album holders are the item types of the
 * company album binders.
 */
package com.zendetor.job.bean

class CompanyDetailBean {
    var id: Int? = null
    var name: String? = null
    var intro: String? = null
    var address: String? = null
    var scale_value: String? = null
    var logo: UrlBean? = null
    var subarea: NameBean? = null
    // 0/3 checking, 1 verified
    var auth = 0
    var is_service = 0
    var is_vip: Boolean? = null
    var welfare_value: Map<String, String>? = null
    /**
     * Each element is one CompanyAlbumBinder item.
     */
    var elegantDemeanour: List<CompanyAlbumBean>? = null
    var default_video: DefaultVideoBean? = null
    var addressInfo: AddressInfo? = null
    /**
     * Starts as an empty NameBean, which stays in place when the response lacks the field.
     * imUserIdCallback passes it as the chat peer.
     */
    var userInfo = NameBean()

    class DefaultVideoBean {
        var url: String? = null
    }

    class CompanyAlbumBean {
        var url: String? = null
    }
}
