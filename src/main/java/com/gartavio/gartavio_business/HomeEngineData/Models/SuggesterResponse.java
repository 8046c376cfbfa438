/*
 * Carries a list of strings as response data; getData overrides QWBaseResponse, and both it and
 * setData use the raw List type.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;

import java.util.List;

public class SuggesterResponse extends QWBaseResponse {

    private List<String> data;

    @Override
    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

}
