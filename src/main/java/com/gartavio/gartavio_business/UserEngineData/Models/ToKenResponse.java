/*
 * Answer whose data is a plain JSON string, returned by the narrowed getData.
 */
package com.gartavio.gartavio_business.UserEngineData.Models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;

public class ToKenResponse extends QWBaseResponse {
    private String data;

    @Override
    public String getData() {
        return data;
    }
}
