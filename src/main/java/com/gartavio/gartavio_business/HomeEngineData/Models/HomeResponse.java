/*
 * Carries response data as a QWDataModels value: setData stores it, and the overridden getData
 * from QWBaseResponse returns that same reference.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;
import com.gartavio.gartavio_business.Base.QWDataModels;

public class HomeResponse extends QWBaseResponse {

    private QWDataModels data;

    @Override
    public QWDataModels getData() {
        return data;
    }

    public void setData(QWDataModels data) {
        this.data = data;
    }

}
