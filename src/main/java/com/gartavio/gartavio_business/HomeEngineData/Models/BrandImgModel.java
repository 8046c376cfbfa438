/*
 * Gson-filled brand entry with three strings; absent keys stay null.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class BrandImgModel {
    private String imgurl;
    private String brandName;
    private String uuid;

    public String getImgurl() {
        return imgurl;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getUuid() {
        return uuid;
    }
}
