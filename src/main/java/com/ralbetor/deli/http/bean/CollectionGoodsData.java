/*
 * Result of Api's collect and cancel-collect calls; declares no fields beyond BaseBean's.
 */
package com.ralbetor.deli.http.bean;

public class CollectionGoodsData extends BaseBean {
}
