/*
 * Data holder for one SKU row of an invite-purchase list: images at three sizes, prices, sales
 * count, a favourite flag and a nested PuCustomerModel. Most fields have only getters; only
 * searchSwitch, skuNo and smPic can be set from code.
 */
package com.gartavio.gartavio_business.PurchaseEngineData.models;

/**
 * Description:邀请采购SkuList模型
 */
public class PuSkuListModel {
    /**
     * 大图片
     */
    private String bigPic;
    /**
     * 中图片
     */
    private String centerPic;
    /**
     * 如果true，就显示已收藏，如果false显示添加收藏
     */
    private boolean collectFlag;
    /**
     * 邀请采购要用到的customer
     */
    private PuCustomerModel customer;
    /**
     * 客户价格
     */
    private String customerPrice;
    /**
     * 原始价格
     */
    private String originalPrice;
    /**
     * 商品ID
     */
    private String productId;
    /**
     * 产品名
     */
    private String productName;
    /**
     * 推荐语
     */
    private String recommendation;
    /**
     * 销量
     */
    private int saleNum;
    /**
     * 销售价格
     */
    private String salePrice;
    /**
     * 是否搜索开关(true:是搜索开关)
     */
    private boolean searchSwitch;
    /**
     * SKU编号
     */
    private String skuNo;
    /**
     * 小图片
     */
    private String smPic;


    public String getBigPic() {
        return bigPic;
    }

    public String getCenterPic() {
        return centerPic;
    }

    public boolean getCollectFlag() {
        return collectFlag;
    }

    /**
     * Null unless something has filled the field, as it has no setter and no initial value; check
     * it before reading its prices.
     */
    public PuCustomerModel getCustomer() {
        return customer;
    }

    /**
     * Prices here are Strings, unlike the int prices in PuCustomerModel, so compare or add them
     * only after parsing.
     */
    public String getCustomerPrice() {
        return customerPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecommendation() {
        return recommendation;
    }

    /**
     * saleNum is an int and reads 0 when never filled.
     */
    public int getSaleNum() {
        return saleNum;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSearchSwitch(boolean searchSwitch) {
        this.searchSwitch = searchSwitch;
    }

    public boolean getSearchSwitch() {
        return searchSwitch;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSmPic(String smPic) {
        this.smPic = smPic;
    }

    public String getSmPic() {
        return smPic;
    }
}
