// Stand-in for the cn.addapp.pickers API (not served by any registry here): a county with the id of its city (filled from JSON by Gson).
package cn.addapp.pickers.entity;

public class County {

    private String cityId;
    private String areaName;

    public String getCityId() {
        return cityId;
    }

    public String getAreaName() {
        return areaName;
    }
}
