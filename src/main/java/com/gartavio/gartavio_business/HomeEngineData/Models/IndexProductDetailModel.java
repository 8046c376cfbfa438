/*
 * Gson-filled product entry. Both prices are kept as strings, so parse them before comparing or
 * computing; absent keys stay null.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class IndexProductDetailModel {
    private String imgurl;
    private String productName;
    private String vipPice;
    private String oldPrice;
    private String uuid;

    public String getImgurl() {
        return imgurl;
    }

    public String getProductName() {
        return productName;
    }

    public String getVipPice() {
        return vipPice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getUuid() {
        return uuid;
    }
}
