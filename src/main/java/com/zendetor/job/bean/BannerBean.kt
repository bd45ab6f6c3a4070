/*
 * Gson shape of the ads response: two position lists of image-and-link ads.
 */
package com.zendetor.job.bean

class BannerBean {
    var ads = Ads()

    class Ads {
        var ad36: List<AdBean>? = null
        var ad37: List<AdBean>? = null
    }

    class AdBean {
        var image: String? = null
        var link: String? = null
    }
}
