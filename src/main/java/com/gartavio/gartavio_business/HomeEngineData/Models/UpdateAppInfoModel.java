/*
 * Gson-filled update info. All four fields are strings, so the version and flag must be compared
 * as text or parsed first. Absent keys stay null.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

public class UpdateAppInfoModel {
    private String currentVersion;
    private String updateDesc;
    private String downloadUrl;
    private String updateFlag;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }
}
