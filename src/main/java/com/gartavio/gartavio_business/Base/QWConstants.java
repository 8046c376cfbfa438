package com.gartavio.gartavio_business.Base;

public class QWConstants {
    /** The version name whose guide was last shown. */
    public static final String STORAGE_KEY_VERSION = "storage_key_version";
}
