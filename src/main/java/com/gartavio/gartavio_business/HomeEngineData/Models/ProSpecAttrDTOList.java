/*
 * Holds one attribute paired with one chosen value in flat form: the attribute's name, display
 * name and uuid, the value's name, uuid and position, a canColor flag kept as a String, and the
 * attribute's own position. Every field has a getter and a setter, and unset ints read 0.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;

public class ProSpecAttrDTOList implements Serializable{
    private String attrName;
    private String attrShowName;
    private String attrUuid;
    private String attrValueName;
    /**
     * Stored separately from position further down; neither is derived from the other, and both
     * read 0 until set.
     */
    private int attrValuePosition;
    private String attrValueUuid;
    private String canColor;
    private int position;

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

    public void setAttrValueName(String attrValueName) {
        this.attrValueName = attrValueName;
    }

    public String getAttrValueName() {
        return attrValueName;
    }

    public void setAttrValuePosition(int attrValuePosition) {
        this.attrValuePosition = attrValuePosition;
    }

    public int getAttrValuePosition() {
        return attrValuePosition;
    }

    public void setAttrValueUuid(String attrValueUuid) {
        this.attrValueUuid = attrValueUuid;
    }

    public String getAttrValueUuid() {
        return attrValueUuid;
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

}
