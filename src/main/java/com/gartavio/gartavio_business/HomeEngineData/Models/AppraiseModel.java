/*
 * One appraisal entry filled by Gson.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.util.ArrayList;

public class AppraiseModel {
    private String operName;
    private String createOpeTime;
    /**
     * An int, so a missing score reads as 0.
     */
    private int goodsScore;
    private String appraiseContent;
    /**
     * An ArrayList<String>, the type ImageBrowseIntent.showUrlImageBrowse takes; it is null when
     * the JSON has no list.
     */
    private ArrayList<String> picList;

    public String getOperName() {
        return operName;
    }

    public String getCreateOpeTime() {
        return createOpeTime;
    }

    public int getGoodsScore() {
        return goodsScore;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }
}
