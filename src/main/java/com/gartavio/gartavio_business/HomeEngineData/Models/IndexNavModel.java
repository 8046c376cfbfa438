/*
 * Gson-filled nav entry of three strings: name, img and url; absent keys stay null.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class IndexNavModel {
    private String name;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
