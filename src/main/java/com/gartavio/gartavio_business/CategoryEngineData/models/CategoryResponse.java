/*
 * Carries a server reply whose data is an array of QWDataModels, overriding the inherited getData
 * to return the field that setData fills.
 */
package com.gartavio.gartavio_business.CategoryEngineData.models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;
import com.gartavio.gartavio_business.Base.QWDataModels;

public class CategoryResponse extends QWBaseResponse {

    private QWDataModels[] data;

    @Override
    public QWDataModels[] getData() {
        return data;
    }

    public void setData(QWDataModels[] data) {
        this.data = data;
    }
}
