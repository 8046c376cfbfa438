/*
 * Holds a QWDataModels payload in data, on top of the fields inherited from BaseBean.
 */
package com.ralbetor.deli.http.bean;

import com.gartavio.gartavio_business.Base.QWDataModels;

public class HomeData extends BaseBean{
    private QWDataModels data;

    public QWDataModels getData() {
        return data;
    }

    public void setData(QWDataModels data) {
        this.data = data;
    }
}
