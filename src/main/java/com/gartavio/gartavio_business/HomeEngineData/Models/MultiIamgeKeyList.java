/*
 * Holds one image entry: four string image keys for the basic, big, center and small variants,
 * plus an int position. There are only getters, so values stay null or 0 unless the fields are
 * written directly.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;

public class MultiIamgeKeyList implements Serializable{
    private String basicImageKey;
    private String bigImageKey;
    private String centerImageKey;
    private int position;
    private String smallImageKey;

    public String getBasicImageKey() {
        return basicImageKey;
    }

    public String getBigImageKey() {
        return bigImageKey;
    }

    public String getCenterImageKey() {
        return centerImageKey;
    }

    public int getPosition() {
        return position;
    }

    public String getSmallImageKey() {
        return smallImageKey;
    }
}
