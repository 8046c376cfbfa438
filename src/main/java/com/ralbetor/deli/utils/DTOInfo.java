package com.ralbetor.deli.utils;

/**
 * A key/value row of the spec table; SmartTable reads the fields "key" and "value" by name.
 */
public class DTOInfo {
    public String key;
    public String value;

    public DTOInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
