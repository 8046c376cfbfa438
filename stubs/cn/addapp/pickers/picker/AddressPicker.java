// Stand-in for the cn.addapp.pickers API (not served by any registry here): a dialog with linked province / city / county wheels.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

/** Every province must hold at least one city and every city at least one county. */
public class AddressPicker {

    private final Activity activity;
    private final List<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private OnLinkageListener listener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Names to start on; each wheel starts on the first entry whose name begins with its name (an empty name: the first). */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker provinceWheel = new NumberPicker(activity);
        final NumberPicker cityWheel = new NumberPicker(activity);
        final NumberPicker countyWheel = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, countyWheel}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        fill(provinceWheel, names, selectedProvince);
        fillCities(provinceWheel, cityWheel, countyWheel, selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinceWheel, cityWheel, countyWheel, "", "");
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(provinces.get(provinceWheel.getValue()).getCities().get(newVal), countyWheel, "");
            }
        });

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Province province = provinces.get(provinceWheel.getValue());
                        City city = province.getCities().get(cityWheel.getValue());
                        County county = hideCounty ? null : city.getCounties().get(countyWheel.getValue());
                        if (listener != null) {
                            listener.onAddressPicked(province, city, county);
                        }
                    }
                })
                .show();
    }

    private void fillCities(NumberPicker provinceWheel, NumberPicker cityWheel, NumberPicker countyWheel,
                            String city, String county) {
        List<City> cities = provinces.get(provinceWheel.getValue()).getCities();
        List<String> names = new ArrayList<>();
        for (City item : cities) {
            names.add(item.getAreaName());
        }
        fill(cityWheel, names, city);
        fillCounties(cities.get(cityWheel.getValue()), countyWheel, county);
    }

    private static void fillCounties(City city, NumberPicker countyWheel, String county) {
        List<String> names = new ArrayList<>();
        for (County item : city.getCounties()) {
            names.add(item.getAreaName());
        }
        fill(countyWheel, names, county);
    }

    private static void fill(NumberPicker wheel, List<String> names, String selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        int index = 0;
        for (int i = 0; i < names.size(); i++) {
            if (!selected.isEmpty() && names.get(i).startsWith(selected)) {
                index = i;
                break;
            }
        }
        wheel.setValue(index);
    }
}
