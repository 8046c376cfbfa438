/*
 * Holds one attribute with its possible values: name, display name, uuid, a canColor string, a
 * position and an AttrValues array. Every field has a plain getter and setter.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;

public class ProSpecAttrList implements Serializable{
    /**
     "attrValues": "标签值",
     "attrName": "标签",
     "attrShowName": "显示名称",
     "position":"位置"
     "attrUuid": "标签主键"，
     "canColor": "是否需要颜色（Y or N）"，
     **/
    private String attrName;
    private String attrShowName;
    private String attrUuid;
    /**
     * Kept as a String, not a boolean, so callers have to compare it as text.
     */
    private String canColor;
    private int position;


    private AttrValues[] attrValues;


    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrShowName(String attrShowName) {
        this.attrShowName = attrShowName;
    }

    public String getAttrShowName() {
        return attrShowName;
    }

    public void setAttrUuid(String attrUuid) {
        this.attrUuid = attrUuid;
    }

    public String getAttrUuid() {
        return attrUuid;
    }

    public void setCanColor(String canColor) {
        this.canColor = canColor;
    }

    public String getCanColor() {
        return canColor;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public AttrValues[] getAttrValues() {
        return attrValues;
    }

    /**
     * Stores the given array reference without copying and accepts null, so getAttrValues can
     * return null.
     */
    public void setAttrValues(AttrValues[] attrValues) {
        this.attrValues = attrValues;
    }
}
