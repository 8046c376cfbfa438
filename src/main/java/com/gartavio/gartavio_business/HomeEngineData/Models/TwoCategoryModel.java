/*
 * A named second level holding IndexProductDetailModel entries in productDetail.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class TwoCategoryModel {
    private String name;
    private IndexProductDetailModel[] productDetail;

    public String getName() {
        return name;
    }

    public IndexProductDetailModel[] getProductDetail() {
        return productDetail;
    }
}
