package com.zendetor.job.bean

class ConfigBean {
    var name: String? = null
    var check_flag = false
    var auto_send = false
    // 0: album for all, 1: VIP only
    var company_photo_album_show = 0
    // share link = share_url + "job/<id>" or "company/<id>"
    var share_url: String? = null
    var system_app_layout: Layout? = null
    var dict: Dict? = null

    class Layout {
        var job_detail_style = 1
        var company_detail_style = 1
    }

    class Dict {
        var region: Map<String, String>? = null
        var label: Map<String, String>? = null
    }
}

class LoginBean {
    // person: the user id; company account: the company id
    var id = 0
    var token: String? = null
    // 1 person, 2 company
    var type = 0
    var user_id = 0
}
