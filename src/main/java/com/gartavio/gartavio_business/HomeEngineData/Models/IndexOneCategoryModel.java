/*
 * A named first level whose twoCategory array holds TwoCategoryModel entries.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class IndexOneCategoryModel {
    private String name;
    private TwoCategoryModel[] twoCategory;

    public String getName() {
        return name;
    }

    public TwoCategoryModel[] getTwoCategory() {
        return twoCategory;
    }
}
