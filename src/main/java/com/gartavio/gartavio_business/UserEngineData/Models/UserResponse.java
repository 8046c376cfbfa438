/*
 * Answer carrying token at the top level; its getData is the inherited one and returns null.
 */
package com.gartavio.gartavio_business.UserEngineData.Models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;

public class UserResponse extends QWBaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
