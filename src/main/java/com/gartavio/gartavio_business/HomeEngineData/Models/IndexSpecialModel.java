/*
 * Gson-filled entry with two strings, specialImg and url.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class IndexSpecialModel {
    private String specialImg;
    private String url;

    public String getSpecialImg() {
        return specialImg;
    }

    public String getUrl() {
        return url;
    }
}
