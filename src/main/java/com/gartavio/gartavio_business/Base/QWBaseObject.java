package com.gartavio.gartavio_business.Base;

import com.gartavio.gartavio_sdk.http.BaseResponseObject;

/**
 * Common type of the engine answers. It declares no data field: each response declares its own
 * data and overrides getData.
 */
public class QWBaseObject extends BaseResponseObject {
    private String message;

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return null;
    }
}
