/*
 * Gson-filled banner entry holding two strings, imgurl and bannerUrl.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class IndexBannerModel {
    private String imgurl;
    private String bannerUrl;

    public String getImgurl() {
        return imgurl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
