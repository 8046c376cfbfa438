/*
 * An answer envelope whose data is one string, read through getData.
 */
package com.ralbetor.deli.http.bean;

public class CheckBuyPermissionData extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
