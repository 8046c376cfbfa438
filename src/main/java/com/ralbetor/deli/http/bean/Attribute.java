package com.ralbetor.deli.http.bean;

/**
 * One chosen attribute value, sent in the product list's body.
 */
public class Attribute {
    private String specName;
    private String specValueName;

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setSpecValueName(String specValueName) {
        this.specValueName = specValueName;
    }
}
