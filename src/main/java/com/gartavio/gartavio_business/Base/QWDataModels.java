/*
 * Gson fills this class from JSON by matching field names to keys. Keys an answer lacks stay null,
 * or 0 for totalNum. The getters return the stored arrays and strings themselves, so changing a
 * returned array changes the model. brandList nests this same class for each brand entry.
 */
package com.gartavio.gartavio_business.Base;

import com.gartavio.gartavio_business.CategoryEngineData.models.CategorySubCategoryModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.AppraiseModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexBannerModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexFloorModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexNavModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexOneCategoryModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexSpecialModel;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;

/**
 * The data of the engine answers, one model for all: each answer fills the fields it carries.
 */
public class QWDataModels {
    // 首页 (index)
    private IndexBannerModel[] banner;
    private IndexNavModel[] nav;
    private IndexSpecialModel[] special;
    /**
     * goodBrand, heatSingel and floorList are all parsed into the same IndexFloorModel shape, so
     * they differ only in which JSON key fills them.
     */
    private IndexFloorModel[] goodBrand;
    private IndexFloorModel[] heatSingel;
    private IndexFloorModel[] floorList;
    private IndexOneCategoryModel[] oneCategory;

    // 商品列表 (search4Customer, productList)
    private PuSkuListModel[] skuList;
    /**
     * An int, so a missing key and a real count of zero both read as 0.
     */
    private int totalNum;

    // 商品评价 (getProductAppraise, getProductAppraiseStatistics)
    private AppraiseModel[] results;
    /**
     * These totals arrive as strings. Parse them before any arithmetic, and handle null, which is
     * what a missing key gives.
     */
    private String totalGoodScore;
    private String productAppraiseTotalNum;
    private String totalAppendNum;
    private String totalPicNum;

    // 分类树 (getCategory, getPurchanseCategoryTree); brandList entries carry brandUuid, brandImageUrl
    private String categoryName;
    private String categoryUuid;
    private CategorySubCategoryModel[] subCategoryList;
    /**
     * Each entry is parsed as a whole QWDataModels. Only the fields its JSON object sends are set,
     * and the rest of the entry stays null, or 0 for totalNum.
     */
    private QWDataModels[] brandList;
    private String brandUuid;
    private String brandImageUrl;

    // 组织抬头 (getOrgAccountTitleByCustomerUuid)
    private String accountTitle;
    private String accountTitleCode;

    public IndexBannerModel[] getBanner() {
        return banner;
    }

    public IndexNavModel[] getNav() {
        return nav;
    }

    public IndexSpecialModel[] getSpecial() {
        return special;
    }

    public IndexFloorModel[] getGoodBrand() {
        return goodBrand;
    }

    public IndexFloorModel[] getHeatSingel() {
        return heatSingel;
    }

    public IndexFloorModel[] getFloorList() {
        return floorList;
    }

    public IndexOneCategoryModel[] getOneCategory() {
        return oneCategory;
    }

    public PuSkuListModel[] getSkuList() {
        return skuList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public AppraiseModel[] getResults() {
        return results;
    }

    public String getTotalGoodScore() {
        return totalGoodScore;
    }

    public String getProductAppraiseTotalNum() {
        return productAppraiseTotalNum;
    }

    public String getTotalAppendNum() {
        return totalAppendNum;
    }

    public String getTotalPicNum() {
        return totalPicNum;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public CategorySubCategoryModel[] getSubCategoryList() {
        return subCategoryList;
    }

    public QWDataModels[] getBrandList() {
        return brandList;
    }

    public String getBrandUuid() {
        return brandUuid;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getAccountTitleCode() {
        return accountTitleCode;
    }
}
