/*
 * Result of Api.getExpectedDays, whose answer arrives as one string in data.
 */
package com.ralbetor.deli.http.bean;

public class ExpectedDaysData extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
