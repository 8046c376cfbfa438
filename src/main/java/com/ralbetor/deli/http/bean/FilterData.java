/*
 * Response of Api.getGypFilterCondition, which Gson fills from the JSON through the converter. One
 * data object holds three arrays: sub-categories that reuse ScreenData.Attribute's name and uuid,
 * brands with a picture and uuid, and attributes that each list their value names.
 */
package com.ralbetor.deli.http.bean;

/**
 * The filter of one category: its sub-categories, brands and attributes with their values.
 */
public class FilterData extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Gson leaves a field unset when the response omits it, so any of these three arrays can
         * be null and readers should check before iterating.
         */
        private Category[] categoryList;
        private Brand[] brandList;
        private Properties[] propertiesDTOList;

        public Category[] getCategoryList() {
            return categoryList;
        }

        public Brand[] getBrandList() {
            return brandList;
        }

        public Properties[] getPropertiesDTOList() {
            return propertiesDTOList;
        }
    }

    /** A sub-category: the same name and uuid as a first-level one. */
    public static class Category extends ScreenData.Attribute {
    }

    public static class Brand {
        private String pic;
        private String brandUuid;

        public String getPic() {
            return pic;
        }

        public String getBrandUuid() {
            return brandUuid;
        }
    }

    public static class Properties {
        private String attrShowName;
        private String attributeName;
        /**
         * Each Value carries only a name, so an attribute's choices are matched by name text.
         */
        private Value[] valueNameList;

        public String getAttrShowName() {
            return attrShowName;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public Value[] getValueNameList() {
            return valueNameList;
        }
    }

    public static class Value {
        private String name;

        public String getName() {
            return name;
        }
    }
}
