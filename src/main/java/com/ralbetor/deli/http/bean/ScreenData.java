/*
 * Response of Api.getGypFirstCategory: two arrays of name-and-uuid entries, one array per category
 * group. FilterData.Category extends Attribute, so sub-categories have the same shape.
 */
package com.ralbetor.deli.http.bean;

/**
 * The first-level categories of the filter: office goods and the industrial ones.
 */
public class ScreenData extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Attribute[] officeGoodsList;
        private Attribute[] gYPList;

        public Attribute[] getOfficeGoodsList() {
            return officeGoodsList;
        }

        /**
         * The getter keeps the field's lower-case g; Gson matches the JSON key to the field
         * gYPList, not to this method.
         */
        public Attribute[] getgYPList() {
            return gYPList;
        }
    }

    public static class Attribute {
        private String categoryName;
        private String uuid;

        public String getCategoryName() {
            return categoryName;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
