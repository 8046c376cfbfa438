// Stand-in for the cn.addapp.pickers API (not served by any registry here): a city and its counties (filled from JSON by Gson).
package cn.addapp.pickers.entity;

import java.util.List;

public class City {

    private String areaId;
    private String areaName;
    private List<County> counties;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
