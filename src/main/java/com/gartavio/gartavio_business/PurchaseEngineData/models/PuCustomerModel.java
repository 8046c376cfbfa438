/*
 * Plain data holder for the customer pricing attached to an invite-purchase SKU. The two prices
 * are ints here, while PuSkuListModel keeps its own customerPrice as a String. Each field has a
 * matching getter and setter, and protocol is read through getProtocol rather than isProtocol.
 */
package com.gartavio.gartavio_business.PurchaseEngineData.models;

/**
 * Description:邀请采购customer模型
 */
public class PuCustomerModel  {

    /**
     * 客户价格
     */
    private int customerPrice;
    /**
     * 最低活动价格
     */
    private int lowestPromotionPrice;
    /**
     * 是否同意协议(true:同意协议)
     */
    private boolean protocol;

    public void setCustomerPrice(int customerPrice) {
        this.customerPrice = customerPrice;
    }

    public int getCustomerPrice() {
        return customerPrice;
    }

    public void setLowestPromotionPrice(int lowestPromotionPrice) {
        this.lowestPromotionPrice = lowestPromotionPrice;
    }

    public int getLowestPromotionPrice() {
        return lowestPromotionPrice;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }

    public boolean getProtocol() {
        return protocol;
    }
}
