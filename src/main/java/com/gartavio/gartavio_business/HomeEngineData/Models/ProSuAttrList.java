/*
 * Holds one SKU entry: a goods status string, a SKU number and an array of SpecAttrDTOListModel
 * entries. There are only getters, so the fields are filled by direct field writes.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;

/**
 * [{
 "specAttrDTOList": [{"attrUuid":"标签主键","attrValuePosition": 标签值位置","attrValueUuid":"标签值主键",}]，
 "skuNo":"仓库码"，
 "goodsStatus":"商品状态（0正常，1停用，2删除）"，
 }]
 */
public class ProSuAttrList implements Serializable{
    private String goodsStatus;
    private String skuNo;


    private SpecAttrDTOListModel[] specAttrDTOList;

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public SpecAttrDTOListModel[] getSpecAttrDTOList() {
        return specAttrDTOList;
    }
}
