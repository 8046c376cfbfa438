/*
 * Login result record holding the customer type, ids, token, error text, two flags and the entered
 * user and password, all read through getters only.
 */
package com.gartavio.gartavio_business.UserEngineData.Models;

import java.io.Serializable;

/**
 * Implements Serializable so the whole object can be written with Java object serialization; every
 * field is a String or a boolean, which serialize as they are.
 */
public class UserModel implements Serializable {

    /**
     * customerType :
     * uuid :
     * token :
     * errorMsg :
     * needValidateCode: false
     * success: true
     * user :
     * password :
     */

    private String customerType;
    private String uuid;
    private String token;
    private String errorMsg;
    private boolean needValidateCode;
    private boolean success;
    private String user;
    private String password;

    public String getCustomerType() {
        return customerType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isNeedValidateCode() {
        return needValidateCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
