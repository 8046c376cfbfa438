/*
 * Reply type for invite-purchase queries: the base response with its data overridden as
 * QWDataModels, read through getData and set through setData.
 */
package com.gartavio.gartavio_business.PurchaseEngineData.models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;
import com.gartavio.gartavio_business.Base.QWDataModels;

/**
 * Description:邀请采购返回响应参数
 */
public class PurchaseResponse extends QWBaseResponse{
    private QWDataModels data;

    @Override
    public QWDataModels getData() {
        return data;
    }

    public void setData(QWDataModels data) {
        this.data = data;
    }
}
