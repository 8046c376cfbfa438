/*
 * Pairs the fields inherited from BaseBean with a QWProDataModels payload, read and written
 * through getData and setData.
 */
package com.ralbetor.deli.http.bean;

import com.gartavio.gartavio_business.HomeEngineData.Models.QWProDataModels;

public class ProductData extends BaseBean {
    private QWProDataModels data;

    public QWProDataModels getData() {
        return data;
    }

    public void setData(QWProDataModels data) {
        this.data = data;
    }
}
