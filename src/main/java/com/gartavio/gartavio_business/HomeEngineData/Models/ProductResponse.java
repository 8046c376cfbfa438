/*
 * Answer whose data Gson reads as QWProDataModels, returned by the narrowed getData.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;

public class ProductResponse extends QWBaseResponse {
    private QWProDataModels data;

    @Override
    public QWProDataModels getData() {
        return data;
    }
}
