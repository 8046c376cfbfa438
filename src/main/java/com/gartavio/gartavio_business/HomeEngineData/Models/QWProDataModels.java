/*
 * Holds the full detail record of one product: identifiers, prices, stock, dimensions, image keys,
 * brand, totals, and several arrays describing its attributes and SKU variants. Almost every field
 * is read-only through its getter. selectAttrModel is the only field with a setter and acts as
 * mutable state for the current attribute selection. That map starts empty and keeps insertion
 * order, so callers can add, replace or read selections keyed by string while the rest of the
 * record stays unchanged.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class QWProDataModels implements Serializable {

    private String afterServiceInfo;
    private String appraiseTotalNum;
    private String brandName;
    private String brandUuid;
    /**
     * Every price here is a String, so any arithmetic needs parsing first, and parsing fails on
     * null or non-numeric text.
     */
    private String customerPrice;
    //客户价格
    private String customerUnitPrice;
    private String favoriteTotalNum;
    private String goodsAttrName;
    //商品标准价
    private String goodsPrice;
    private String goodsStatus;

    private String goodsUuid;
    private String hasFavorite;
    private String height;
    private String isOverSellConsumer;
    private String isRestrictItem;
    private String itemNum;
    /**
     * This is a primitive boolean, so a record with no value for it reads false; the same holds
     * for signPrice.
     */
    private boolean joindPromotion;
    private String length;
    private String mainImageBigKey;
    private String mainImageCenterKey;
    private String mainImageSmallKey;
    /**
     * 图片信息
     */
    private MultiIamgeKeyList[] multiIamgeKeyList;
    /**
     * "attrValues": "标签值",
     * "attrName": "标签",
     * "attrShowName": "显示名称",
     * "position":"位置"
     */
    private NoSpecAttrDTOList[] noSpecAttrDTOList;
    //原价
    private String originalPrice;

    /**
     * None of the arrays has an initializer, so each is null until filled; check before iterating.
     */
    private OtherSkuModel[] otherSkuList;
    private String platCategoryUuid;

    private String productBarcode;
    private String productDesc;
    private String productId;
    private String productName;
    private String recommendation;
    private String saleTotalNum;
    private String sapNo;
    //是否签约
    private boolean signPrice;
    private String skuNo;
    /**
     * "attrValues": "标签值",
     * "attrName": "标签",
     * "attrShowName": "显示名称",
     * "position":"位置"
     * "attrValuePosition": "标签值位置"，
     * "attrValueUuid": "标签值主键",
     * "attrUuid": "标签主键"，
     * "canColor": "是否需要颜色（Y or N）"，
     */
    private ProSpecAttrDTOList[] specAttrDTOList;
    /**
     * specAttrList lists each attribute with its values, while specAttrDTOList above holds
     * flattened attribute and value pairs; suAttrList below ties spec attributes to SKU numbers.
     */
    private ProSpecAttrList[] specAttrList;

    /**
     * The stock fields stock, virtualStock and stockShowWay are all Strings, returned as held;
     * this class does not choose between them.
     */
    private String stock;//	总库存
    private String stockShowWay;//	库存的显示方式
    private ProSuAttrList[] suAttrList;
    private String unitName;
    private String virtualStock;//	修正的库存值
    private String weight;
    private String width;


    /**
     * Initialized to an empty LinkedHashMap, so getSelectAttrModel is non-null unless the setter
     * is given null. Iteration follows first insertion: put color=a, put size=b, then put color=c
     * yields color=c followed by size=b, because replacing a key keeps its slot.
     */
    private LinkedHashMap<String,AttrValues> selectAttrModel = new LinkedHashMap<>();//当前选中的属性集合



    public String getAfterServiceInfo() {
        return afterServiceInfo;
    }

    public String getAppraiseTotalNum() {
        return appraiseTotalNum;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandUuid() {
        return brandUuid;
    }

    public String getCustomerUnitPrice() {
        return customerUnitPrice;
    }

    public String getFavoriteTotalNum() {
        return favoriteTotalNum;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsUuid() {
        return goodsUuid;
    }

    public String getHasFavorite() {
        return hasFavorite;
    }

    public String getHeight() {
        return height;
    }

    public String getIsOverSellConsumer() {
        return isOverSellConsumer;
    }

    public String getIsRestrictItem() {
        return isRestrictItem;
    }

    public String getItemNum() {
        return itemNum;
    }

    public boolean isJoindPromotion() {
        return joindPromotion;
    }

    public String getLength() {
        return length;
    }

    public String getMainImageBigKey() {
        return mainImageBigKey;
    }

    public String getMainImageCenterKey() {
        return mainImageCenterKey;
    }

    public String getMainImageSmallKey() {
        return mainImageSmallKey;
    }

    public MultiIamgeKeyList[] getMultiIamgeKeyList() {
        return multiIamgeKeyList;
    }

    public NoSpecAttrDTOList[] getNoSpecAttrDTOList() {
        return noSpecAttrDTOList;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public OtherSkuModel[] getOtherSkuList() {
        return otherSkuList;
    }

    public String getPlatCategoryUuid() {
        return platCategoryUuid;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public String getSaleTotalNum() {
        return saleTotalNum;
    }

    public String getSapNo() {
        return sapNo;
    }

    public boolean isSignPrice() {
        return signPrice;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public ProSpecAttrDTOList[] getSpecAttrDTOList() {
        return specAttrDTOList;
    }

    public ProSpecAttrList[] getSpecAttrList() {
        return specAttrList;
    }

    public String getStock() {
        return stock;
    }

    public String getStockShowWay() {
        return stockShowWay;
    }

    public ProSuAttrList[] getSuAttrList() {
        return suAttrList;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getVirtualStock() {
        return virtualStock;
    }

    public String getWeight() {
        return weight;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Replaces the whole map reference and drops the old map; null is stored as given.
     */
    public void setSelectAttrModel(LinkedHashMap<String, AttrValues> selectAttrModel) {
        this.selectAttrModel = selectAttrModel;
    }

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes this model's selection
     * directly.
     */
    public LinkedHashMap<String, AttrValues> getSelectAttrModel() {
        return selectAttrModel;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Reads the customerPrice field, which is separate from customerUnitPrice; the two hold
     * independent values.
     */
    public String getCustomerPrice(){
        return customerPrice;
    }
}
