/*
 * Result of Api.getUserLoginInfo, carried as one string in data.
 */
package com.ralbetor.deli.http.bean;

public class UserLoginData extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
