/*
 * One node of the category tree as Gson fills it. Absent keys stay null.
 */
package com.gartavio.gartavio_business.CategoryEngineData.models;

public class CategorySubCategoryModel {
    private String categoryName;
    private String categoryUuid;
    private String imgUrl;
    /**
     * Holds the same type, so the tree can nest to any depth; it is null when a node has no
     * children in the JSON.
     */
    private CategorySubCategoryModel[] subCategoryList;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public CategorySubCategoryModel[] getSubCategoryList() {
        return subCategoryList;
    }
}
