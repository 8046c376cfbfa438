/*
 * Models one attribute category as a tree of up to three levels and more. The category holds an
 * array of AttrValuesModel, each of which holds a List of AttrValues, and each AttrValues can hold
 * a further AttrValues array. Every level has its own position and selectedValue, so a selection
 * can be recorded at whichever level the caller works on. Array and list references are kept as
 * given and never copied.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;
import java.util.List;

public class NoSpecAttrDTOList implements Serializable {

    /**
     * The constructor does not set this, so it reads 0 until setPosition is called; selectedValue
     * likewise starts as null.
     */
    private int position;
    private String categoryName;
    private String categoryUuid;
    private String selectedValue;   //选中的值

    private AttrValuesModel[] attrValues;

    /**
     * Sets only the name, uuid and attribute array. The array is kept by reference and cannot be
     * replaced later, because it has no setter.
     */
    public NoSpecAttrDTOList(String categoryName,String categoryUuid,AttrValuesModel[] attrValues){
        this.categoryName = categoryName;
        this.categoryUuid = categoryUuid;
        this.attrValues = attrValues;
    }

    /**
     * Returns the constructor's array itself, so changing an element here changes this object.
     */
    public AttrValuesModel[] getAttrValuesModel() {
        return attrValues;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    //标签对象
    public class AttrValuesModel implements Serializable {

        /**
         * AttrValuesModel is a non-static inner class, so creating one needs an enclosing
         * instance, as in outer.new AttrValuesModel(), and serializing it also writes that
         * enclosing NoSpecAttrDTOList.
         */
        private String attributeUuid;
        private String attributeName;
        private String selectedValue;   //选中的值
        private String attrShowName;
        private int position;
        /**
         * This level uses a List where the other levels use arrays; it is null until setAttrValues
         * is called.
         */
        private List<AttrValues> attrValues;

        public void setAttrShowName(String attrShowName) {
            this.attrShowName = attrShowName;
        }

        public String getAttrShowName() {
            return attrShowName;
        }

        public void setAttrValues(List<AttrValues> attrValues) {
            this.attrValues = attrValues;
        }

        public List<AttrValues> getAttrValues() {
            return attrValues;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeUuid(String attributeUuid) {
            this.attributeUuid = attributeUuid;
        }

        public String getAttributeUuid() {
            return attributeUuid;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }

        public String getSelectedValue() {
            return selectedValue;
        }
    }

    //标签值
    public static class AttrValues implements Serializable {

        /**
         * Its nested attrValues array has a getter but no setter, so it stays null unless written
         * directly.
         */
        private String valueName;
        private String valueUuid;
        private int position;
        private String selectedValue; //选中时值
        /**
         * Lets a value nest child values of the same type, so the tree can be any depth; code that
         * walks it has to stop where this is null.
         */
        private AttrValues[] attrValues;

        public AttrValues[] getAttrValues() {
            return attrValues;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public String getValueName() {
            return valueName;
        }

        public void setValueUuid(String valueUuid) {
            this.valueUuid = valueUuid;
        }

        public String getValueUuid() {
            return valueUuid;
        }
    }

}
