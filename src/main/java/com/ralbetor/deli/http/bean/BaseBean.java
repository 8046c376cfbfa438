package com.ralbetor.deli.http.bean;

import java.io.Serializable;

/**
 * The envelope of every answer: return_code "1" is success. Each subclass declares its own data.
 */
public class BaseBean implements Serializable {
    private String return_code;
    private String message;

    public String getReturn_code() {
        return return_code;
    }

    public String getMessage() {
        return message;
    }
}
