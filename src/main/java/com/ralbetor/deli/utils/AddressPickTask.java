/*
 * AsyncTask that parses the bundled address list with Gson off the main thread, then builds the
 * picker on the main thread in onPostExecute. The hide flags and the callback are read only in
 * onPostExecute, so set them before execute. The callback also serves as the picker's linkage
 * listener. It must not be null, because the failure path calls it directly.
 */
package com.ralbetor.deli.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

/**
 * Loads the address data (assets/city.json) in the background, then shows the address picker
 * starting on the province, city and county names given to execute (an empty name starts on the
 * first entry). Without data it calls onAddressInitFailed.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // All three names are needed. With one or two arguments every selection stays empty; for
        // example, execute("A", "B") starts on the first entries.
        if (params.length > 2) {
            selectedProvince = params[0];
            selectedCity = params[1];
            selectedCounty = params[2];
        }
        // try-with-resources closes the reader, and with it the asset stream, on every path.
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (IOException | JsonParseException e) {
            // A missing asset and malformed JSON both end as null, which onPostExecute treats as
            // failure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // An empty list in the file also counts as failure, so the picker never opens with nothing
        // to choose.
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnLinkageListener(callback);
        picker.show();
    }

    /**
     * One object handles both the picker's linkage events and the load failure.
     */
    public interface Callback extends OnLinkageListener {
        void onAddressInitFailed();
    }
}
