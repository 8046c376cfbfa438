// Stand-in for the cn.addapp.pickers API (not served by any registry here): a province and its cities (filled from JSON by Gson).
package cn.addapp.pickers.entity;

import java.util.List;

public class Province {

    private String areaId;
    private String areaName;
    private List<City> cities;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
