package com.gartavio.gartavio_sdk.http;

import com.gartavio.gartavio_sdk.Utils.JSONModel;

/**
 * The answer envelope: return_code "1" is success ("51": not logged in).
 */
public class BaseResponseObject extends JSONModel {
    private String return_code;

    public String getReturn_code() {
        return return_code;
    }
}
