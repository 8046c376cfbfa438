/*
 * Describes one floor of an index page: an advertisement image URL, a floor image URL and name,
 * and arrays of product details and brand images. Arrays are kept and returned as the same
 * references, not copied.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class IndexFloorModel {

    //广告图
    private String adImgurl;

    //楼层图片
    private String floorImageUrl;

    //楼层名称
    private String floorName;

    private IndexProductDetailModel[] productDetail;

    //品牌图片 (goodBrand)
    private BrandImgModel[] brandImg;


    public String getAdImgurl() {
        return adImgurl;
    }

    public void setAdImgurl(String adImgurl) {
        this.adImgurl = adImgurl;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * This field has no setter, and neither does floorImageUrl, so both stay null unless the field
     * is written directly.
     */
    public BrandImgModel[] getBrandImg() {
        return brandImg;
    }

    public IndexProductDetailModel[] getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(IndexProductDetailModel[] productDetail) {
        this.productDetail = productDetail;
    }

    public String getFloorImageUrl() {
        return floorImageUrl;
    }
}
