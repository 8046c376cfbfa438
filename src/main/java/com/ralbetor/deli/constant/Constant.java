/*
 * Holds shared string constants: a city code, the three product sort field names for shelve time,
 * sales and sale price, and a search type value.
 */
package com.ralbetor.deli.constant;

public class Constant {
    public final static String CITY_CODE = "1";

    /**商品排序 字段名称*/
    public static final String TYPE_STRING_SORT_NAME_SHELVE_TIME = "shelveTime";//上架时间
    public static final String TYPE_STRING_SORT_NAME_SALES= "sales"; //销量
    public static final String TYPE_STRING_SORT_NAME_SALE_PRICE= "salePrice"; // 价格

    /***搜索类型*/
    public static final String TYPE_STRING_SEARCH_TYPE_SEARCH= "4";
}
