/*
 * Result of Api.createProductWish; declares no fields beyond BaseBean's.
 */
package com.ralbetor.deli.http.bean;

public class ProductWishData extends BaseBean {
}
